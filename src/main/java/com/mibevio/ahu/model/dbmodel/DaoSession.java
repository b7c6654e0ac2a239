/*
 * Builds one session from DaoMaster's config map. For each entity it makes its own copy of the DAO
 * config, gives the copy the requested identity scope, then creates the DAO and registers it for
 * the entity class. All four DAOs work on the database passed to the constructor.
 */
package com.mibevio.ahu.model.dbmodel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, all sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final UserDao userDao;
    private final TaskDao taskDao;
    private final TaskPicDao taskPicDao;
    private final CourseDao courseDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope inside this session, and the master's map stays shared
        // and untouched across sessions.
        DaoConfig userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        DaoConfig taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);
        DaoConfig taskPicDaoConfig = daoConfigMap.get(TaskPicDao.class).clone();
        taskPicDaoConfig.initIdentityScope(type);
        DaoConfig courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        taskDao = new TaskDao(taskDaoConfig, this);
        taskPicDao = new TaskPicDao(taskPicDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);

        // Registration lets the session's generic methods, such as insert(entity), find the right
        // DAO from the entity's class.
        registerDao(User.class, userDao);
        registerDao(Task.class, taskDao);
        registerDao(TaskPic.class, taskPicDao);
        registerDao(Course.class, courseDao);
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public TaskPicDao getTaskPicDao() {
        return taskPicDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }
}
