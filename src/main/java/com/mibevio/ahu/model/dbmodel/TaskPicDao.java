/*
 * greenDAO mapping between TaskPic and TASK_PIC, with four columns: the key, path, defination and
 * the owning task's id. Properties, createTable, bindValues and readEntity all use column
 * positions 0 to 3, so they must change together. Task and DbTask find a task's pictures through
 * the TaskId property.
 */
package com.mibevio.ahu.model.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TASK_PIC".
 */
public class TaskPicDao extends AbstractDao<TaskPic, Long> {

    public static final String TABLENAME = "TASK_PIC";

    /**
     * Properties of entity TaskPic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Defination = new Property(2, int.class, "defination", false, "DEFINATION");
        /**
         * long.class marks a primitive, which is why the column is NOT NULL and is always bound.
         */
        public final static Property TaskId = new Property(3, long.class, "taskId", false, "TASK_ID");
    }

    public TaskPicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TASK_ID is a plain integer with no foreign key, so deleting a task does not remove its
        // pictures by itself; DbTask.delete removes them first.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_PIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PATH\" TEXT," +
                "\"DEFINATION\" INTEGER NOT NULL ," +
                "\"TASK_ID\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_PIC\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TaskPic entity) {
        // Clearing the reused statement makes a skipped null id or path go in as NULL rather than
        // as the last picture's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        // Both are primitives and are always bound; 0 is written if they were never set.
        stmt.bindLong(3, entity.getDefination());
        stmt.bindLong(4, entity.getTaskId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskPic readEntity(Cursor cursor, int offset) {
        TaskPic entity = new TaskPic();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskPic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // A NULL path is read as null, which isUpload treats as not uploaded.
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDefination(cursor.getInt(offset + 2));
        entity.setTaskId(cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(TaskPic entity, long rowId) {
        // The new row id is written back into the picture, so a later save replaces this row
        // instead of adding another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskPic entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
