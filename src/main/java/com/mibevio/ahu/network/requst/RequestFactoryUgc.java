/*
 * Builds the blog, comment, like, topic, card-list and blog-message requests, all posted with
 * HttpEncrypt.TK. Several methods are plain aliases or overloads of others and send exactly the
 * same parameters. Paged lists send a lastId cursor and a count. Null Long arguments go out as
 * empty values, because RequestFactory.post turns any null into "".
 */
package com.mibevio.ahu.network.requst;

import com.mibevio.ahu.network.HttpEncrypt;
import com.mibevio.ahu.network.Request;

/**
 * 微博、评论、赞、话题、卡片列表、微博消息
 */
public class RequestFactoryUgc extends RequestFactory {

	/** tranId 为 0 表示新发，否则为转发的 blogId；pics 为已上传图片名的 JSON 数组 */
	public static Request BlogAddWithExt(Long tranId, String ext, String content, String pics, String topic) {
		// The short overload sends empty videoName and videoThumbnail, so a plain blog carries the
		// same parameter set as a video blog.
		return BlogAddWithExt(tranId, ext, content, pics, "", "", topic);
	}

	/** videoName、videoThumbnail 为七牛上传用的 key */
	public static Request BlogAddWithExt(Long tranId, String ext, String content, String pics, String videoName,
			String videoThumbnail, String topic) {
		// A null tranId is sent as an empty value, not as 0.
		return post("blog/add", HttpEncrypt.TK, "tranId", tranId, "ext", ext, "content", content, "pics", pics,
				"videoName", videoName, "videoThumbnail", videoThumbnail, "topic", topic);
	}

	/** objCmtId 为 0 表示评论微博本身；data 为新评论的 id */
	public static Request BlogCommentAdd(long objUserId, long blogId, long objCmtId, String content) {
		return post("blog/comment/add", HttpEncrypt.TK, "objUserId", objUserId, "blogId", blogId, "objCmtId", objCmtId,
				"content", content);
	}

	public static Request BlogCommentListGet(long blogId, long lastId, int count) {
		return post("blog/comment/list", HttpEncrypt.TK, "blogId", blogId, "lastId", lastId, "count", count);
	}

	/**
	 * Sends the same request as BlogCommentListGet, with identical parameters.
	 */
	public static Request DCBlogCommentListGet(long blogId, long lastId, int count) {
		return BlogCommentListGet(blogId, lastId, count);
	}

	public static Request BlogDelete(Long blogId) {
		return post("blog/delete", HttpEncrypt.TK, "blogId", blogId);
	}

	public static Request BlogDetailGet(Long blogId) {
		return post("blog/detail", HttpEncrypt.TK, "blogId", blogId);
	}

	public static Request BlogMsgListGet(long lastId, int count) {
		return post("blog/msg/list", HttpEncrypt.TK, "lastId", lastId, "count", count);
	}

	/**
	 * lastId may be null and is then sent as an empty value.
	 */
	public static Request BlogTopicHotListGet(Long lastId, int count) {
		return post("blog/topic/hot", HttpEncrypt.TK, "lastId", lastId, "count", count);
	}

	public static Request BlogZanAdd(Long blogId) {
		return post("blog/zan/add", HttpEncrypt.TK, "blogId", blogId);
	}

	public static Request BlogZanDelete(Long blogId) {
		return post("blog/zan/delete", HttpEncrypt.TK, "blogId", blogId);
	}

	/** type 1 最新、2 热门、3 关注的人、4 话题、5 某人 */
	public static Request CardListGet(int type, long lastBlogId, int count, String topicName) {
		return post("card/list", HttpEncrypt.TK, "type", type, "lastId", lastBlogId, "count", count, "topic", topicName);
	}

	public static Request CardListGetPerson(int type, long lastBlogId, int count, Long userId) {
		// Uses the same path as CardListGet but sends userId where that method sends topic, so the
		// topic key is absent rather than empty.
		return post("card/list", HttpEncrypt.TK, "type", type, "lastId", lastBlogId, "count", count, "userId", userId);
	}

	public static Request DCCardListGet(int type, long lastBlogId, int count, String topicName) {
		// Plain alias of CardListGet with the same parameters.
		return CardListGet(type, lastBlogId, count, topicName);
	}

	public static Request TopicGet(String topicName) {
		return post("topic/get", HttpEncrypt.TK, "name", topicName);
	}
}
