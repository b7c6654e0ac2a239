/*
 * Singleton around the session's TaskPicDao, used to insert or overwrite one task picture and get
 * its row id back.
 */
package com.mibevio.ahu.model.db;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.F;
import com.mibevio.ahu.model.dbmodel.TaskPic;
import com.mibevio.ahu.model.dbmodel.TaskPicDao;

/**
 * 发送任务图片表的存取
 */
public class DbTaskPic {

	private static DbTaskPic instance;

	private TaskPicDao taskPicDao;

	private DbTaskPic() {
		taskPicDao = AppManager.getDaoSession(F.AppContext).getTaskPicDao();
	}

	public static synchronized DbTaskPic getInstance() {
		if (instance == null) {
			instance = new DbTaskPic();
		}
		return instance;
	}

	public long saveOne(TaskPic taskPic) {
		// With a null id a new row is added and its id is stored into taskPic; with an id set,
		// that row is replaced.
		return taskPicDao.insertOrReplace(taskPic);
	}
}
