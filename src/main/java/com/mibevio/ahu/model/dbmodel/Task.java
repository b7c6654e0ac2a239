/*
 * Outbox entry for a post waiting to be sent: its text fields are stored in TASK, and its pictures
 * are TASK_PIC rows that point back by taskId. getTaskPicList loads those rows once on demand. The
 * upload helpers, the progress and the status text all read that cached list together with the
 * in-memory state field.
 */
package com.mibevio.ahu.model.dbmodel;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.F;

import java.util.List;

/**
 * 发送箱里待发的一条博文，图片在TaskPic表里
 */
public class Task {

	private Long id;
	private Long tranId;
	private String ext = "";
	private String content = "";
	private String topic = "";

	/**
	 * 发送状态，不存库：大于-1为倒计时秒数，-1上传中，-2已发送，小于等于-3已取消
	 */
	public int state = 5;

	private List<TaskPic> taskPicList;

	public Task() {
	}

	/**
	 * @param sent 新建的任务总是未发送（false），发送成功后整条删除，所以不存库
	 */
	public Task(Long tranId, String ext, String content, String topic, boolean sent) {
		this.tranId = tranId;
		this.ext = ext;
		this.content = content;
		this.topic = topic;
	}

	public synchronized List<TaskPic> getTaskPicList() {
		if (taskPicList == null) {
			// Pictures come back in ascending id order, which is the order they were inserted. The
			// list is cached, so pictures saved after this first call are not seen by this object.
			taskPicList = AppManager.getDaoSession(F.AppContext).getTaskPicDao().queryBuilder()
					.where(TaskPicDao.Properties.TaskId.eq(id)).orderAsc(TaskPicDao.Properties.Id).list();
		}
		return taskPicList;
	}

	/**
	 * 下一张还没上传的图片，全部传完为null
	 */
	public TaskPic getUploadingTaskPic() {
		for (TaskPic pic : getTaskPicList()) {
			if (!pic.isUpload()) {
				return pic;
			}
		}
		return null;
	}

	/**
	 * 下一张待传图片存的路径（"path="开头），全部传完为null
	 */
	public String getUplodingPicPath() {
		TaskPic pic = getUploadingTaskPic();
		return pic == null ? null : pic.getPath();
	}

	public boolean picUploadFinished() {
		return getUploadingTaskPic() == null;
	}

	/**
	 * 进度：每张图片和最后的文字各占一份
	 */
	public int getPercent() {
		if (state == -2) {
			return 100;
		}
		// Example: 3 pictures with 2 uploaded gives 2*100/(3+1) = 50. Integer division rounds
		// down, and a task with no pictures stays at 0 until state becomes -2.
		return uploadedCount() * 100 / (getTaskPicList().size() + 1);
	}

	public String getWords() {
		if (state > -1) {
			return state + "秒后发送";
		} else if (state == -1) {
			if (picUploadFinished()) {
				return "正在发送";
			}
			return "正在上传图片 " + uploadedCount() + "/" + getTaskPicList().size();
		} else if (state == -2) {
			return "发送成功";
		}
		return "已取消";
	}

	private int uploadedCount() {
		int count = 0;
		for (TaskPic pic : getTaskPicList()) {
			if (pic.isUpload()) {
				count++;
			}
		}
		return count;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTranId() {
		return tranId;
	}

	public void setTranId(Long tranId) {
		this.tranId = tranId;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}
}
