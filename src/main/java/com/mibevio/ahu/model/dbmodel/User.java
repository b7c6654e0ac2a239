/*
 * Serializable user bean that is both a row of the USER table, through UserDao, and the shape of
 * server JSON. Most fields start as "" or as empty Image objects, so display code gets values
 * before any data arrives, and setUser refreshes an existing instance from fetched data. The
 * helper methods derive the display name, the user kind and the relation flags from these fields,
 * and identity is by userId alone.
 */
package com.mibevio.ahu.model.dbmodel;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.model.Image;

import java.io.Serializable;

/**
 * 用户，既是数据库USER表的一行，也是服务器返回的json。
 * userType：0游客 1、4学生 2组织 3老师；followState：1他关注我 2我关注他 3互相关注（组织只取1、3，见RelationManager）
 */
public class User implements Serializable {

	/**
	 * The only identity: equals and hashCode use nothing else, and a User built with the
	 * no-argument constructor has none until setUserId is called.
	 */
	private Long userId;
	private String nickName = "";
	private String realName = "";
	private String remarkName = "";
	private String sex = "";
	/**
	 * Defaults to 0, which isGUEST treats as a guest until a real type is set.
	 */
	private int userType;
	private String majName = "";
	private String enrDate = "";
	private String intro = "";
	private String hometown = "";
	private String constel = "";
	private String loveState = "";
	private String hobby = "";
	private String phoneNumber = "";
	/**
	 * Each new user gets its own empty Image, so reading an image field before data arrives does
	 * not return null.
	 */
	private Image headImage = new Image();
	private Image thumbHeadImage = new Image();
	private Image backgroundImage = new Image();
	private Long lollipopCount = 0L;
	private int followersCount;
	private int followingCount;
	private int userBlogCount;
	/**
	 * These boxed flags can be set to null through their setters; the getters below map null to
	 * false.
	 */
	private Boolean isFollowHim = false;
	private Boolean isFollowMe = false;
	private int followState;
	private String organFormList = "";
	private String noticeList = "";
	private String userSig = "";

	public User() {
	}

	/**
	 * All other fields keep their defaults, and such a user equals any full record with the same
	 * id.
	 */
	public User(Long userId) {
		this.userId = userId;
	}

	/**
	 * 用取到的用户数据更新本对象
	 */
	public void setUser(User u) {
		// Copies references, not contents: the three Image objects end up shared between this user
		// and u.
		userId = u.userId;
		nickName = u.nickName;
		realName = u.realName;
		remarkName = u.remarkName;
		sex = u.sex;
		userType = u.userType;
		majName = u.majName;
		enrDate = u.enrDate;
		intro = u.intro;
		hometown = u.hometown;
		constel = u.constel;
		loveState = u.loveState;
		hobby = u.hobby;
		phoneNumber = u.phoneNumber;
		headImage = u.headImage;
		thumbHeadImage = u.thumbHeadImage;
		backgroundImage = u.backgroundImage;
		lollipopCount = u.lollipopCount;
		followersCount = u.followersCount;
		followingCount = u.followingCount;
		userBlogCount = u.userBlogCount;
		isFollowHim = u.isFollowHim;
		isFollowMe = u.isFollowMe;
		followState = u.followState;
		organFormList = u.organFormList;
		noticeList = u.noticeList;
		userSig = u.userSig;
	}

	/**
	 * 有备注名显示备注名，否则显示昵称
	 */
	public String getShowName() {
		// Example: remarkName "" and nickName "n1" gives "n1"; a null remarkName also falls back
		// to nickName.
		return remarkName != null && remarkName.length() > 0 ? remarkName : nickName;
	}

	public boolean isGUEST() {
		return userType == 0;
	}

	public boolean isORG() {
		return userType == 2;
	}

	public boolean isTeacher() {
		return userType == 3;
	}

	/**
	 * 学生、老师或游客，即普通用户
	 */
	public boolean isSTG() {
		// True for every userType other than 2, including values outside the listed ones.
		return !isORG();
	}

	public boolean isMySelf() {
		// Compares with UserManager.loadUid(); a user without a userId is never treated as the
		// current user.
		return userId != null && userId.equals(UserManager.loadUid());
	}

	@Override
	public boolean equals(Object o) {
		// Two users are equal only when both carry the same non-null userId. Other fields are
		// ignored, so two copies of one user from different loads are equal.
		return o instanceof User && userId != null && userId.equals(((User) o).userId);
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: a null id hashes to 0, and any other id uses the id's own
		// hash.
		return userId == null ? 0 : userId.hashCode();
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getMajName() {
		return majName;
	}

	public void setMajName(String majName) {
		this.majName = majName;
	}

	public String getEnrDate() {
		return enrDate;
	}

	public void setEnrDate(String enrDate) {
		this.enrDate = enrDate;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getConstel() {
		return constel;
	}

	public void setConstel(String constel) {
		this.constel = constel;
	}

	public String getLoveState() {
		return loveState;
	}

	public void setLoveState(String loveState) {
		this.loveState = loveState;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public Image getHeadImage() {
		return headImage;
	}

	public void setHeadImage(Image headImage) {
		this.headImage = headImage;
	}

	public Image getThumbHeadImage() {
		return thumbHeadImage;
	}

	public void setThumbHeadImage(Image thumbHeadImage) {
		this.thumbHeadImage = thumbHeadImage;
	}

	public Image getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public Long getLollipopCount() {
		return lollipopCount;
	}

	public void setLollipopCount(Long lollipopCount) {
		this.lollipopCount = lollipopCount;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(int followersCount) {
		this.followersCount = followersCount;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}

	public int getUserBlogCount() {
		return userBlogCount;
	}

	public void setUserBlogCount(int userBlogCount) {
		this.userBlogCount = userBlogCount;
	}

	public Boolean getIsFollowHim() {
		// Returns false rather than null when the flag is unset, so callers can unbox the result
		// directly.
		return isFollowHim != null && isFollowHim;
	}

	public void setIsFollowHim(Boolean isFollowHim) {
		this.isFollowHim = isFollowHim;
	}

	public Boolean getIsFollowMe() {
		// Uses the same null-to-false rule as getIsFollowHim.
		return isFollowMe != null && isFollowMe;
	}

	public void setIsFollowMe(Boolean isFollowMe) {
		this.isFollowMe = isFollowMe;
	}

	public int getFollowState() {
		// Stored separately from isFollowHim and isFollowMe; setting one does not update the
		// others.
		return followState;
	}

	public void setFollowState(int followState) {
		this.followState = followState;
	}

	public String getOrganFormList() {
		return organFormList;
	}

	public void setOrganFormList(String organFormList) {
		this.organFormList = organFormList;
	}

	public String getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(String noticeList) {
		this.noticeList = noticeList;
	}

	public String getUserSig() {
		return userSig;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}

}
