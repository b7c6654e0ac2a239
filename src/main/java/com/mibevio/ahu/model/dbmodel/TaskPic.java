/*
 * Bean for one picture of an outbox task, tied to its task by taskId; isUpload reads the upload
 * state from the path prefix described above.
 */
package com.mibevio.ahu.model.dbmodel;

/**
 * 发送任务的一张图片。path未上传时为"path="+本地地址，上传后为"name="+服务器文件名
 */
public class TaskPic {

	private Long id;
	private String path;
	private int defination;
	/**
	 * The id of the owning Task row; Task.getTaskPicList and DbTask.delete select pictures by it.
	 */
	private long taskId;

	public TaskPic() {
	}

	public TaskPic(String path, int defination, long taskId) {
		this.path = path;
		this.defination = defination;
		this.taskId = taskId;
	}

	public boolean isUpload() {
		// A null path, or one still starting with "path=", counts as not uploaded.
		return path != null && path.startsWith("name=");
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getDefination() {
		return defination;
	}

	public void setDefination(int defination) {
		this.defination = defination;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
}
