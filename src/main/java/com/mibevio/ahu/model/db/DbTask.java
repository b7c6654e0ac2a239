/*
 * Singleton over the shared DaoSession for outbox tasks: list, save and load by id, and delete a
 * task together with its picture rows.
 */
package com.mibevio.ahu.model.db;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.F;
import com.mibevio.ahu.model.dbmodel.DaoSession;
import com.mibevio.ahu.model.dbmodel.Task;
import com.mibevio.ahu.model.dbmodel.TaskPicDao;

import java.util.List;

/**
 * 发送箱任务表的存取
 */
public class DbTask {

	private static DbTask instance;

	private DaoSession session;

	private DbTask() {
		session = AppManager.getDaoSession(F.AppContext);
	}

	public static synchronized DbTask getInstance() {
		if (instance == null) {
			instance = new DbTask();
		}
		return instance;
	}

	public List<Task> loadAll() {
		return session.getTaskDao().loadAll();
	}

	/**
	 * @return 新任务的id
	 */
	public long saveOne(Task task) {
		// With no id this inserts a row, and with an id it replaces that row; the row id is
		// returned and also written back into task.
		return session.getTaskDao().insertOrReplace(task);
	}

	public Task loadOne(long id) {
		return session.getTaskDao().load(id);
	}

	/**
	 * 删除任务和它的图片
	 */
	public void delete(long id) {
		// The picture rows are removed first, in one bulk delete by TaskId; this skips detaching,
		// so TaskPic objects already cached in the session stay there.
		session.getTaskPicDao().queryBuilder().where(TaskPicDao.Properties.TaskId.eq(id))
				.buildDelete().executeDeleteWithoutDetachingEntities();
		session.getTaskDao().deleteByKey(id);
	}
}
