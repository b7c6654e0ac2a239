/*
 * greenDAO mapping between Task and the TASK table. Only id, tranId, ext, content and topic are
 * columns; the picture list and the state field are not stored. Properties gives each column's
 * position and name, and bindValues and readEntity use the same positions, so adding a field means
 * changing them together with createTable.
 */
package com.mibevio.ahu.model.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TASK".
 */
public class TaskDao extends AbstractDao<Task, Long> {

    public static final String TABLENAME = "TASK";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is "_id"; index 0 here is offset + 0 in readKey and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TranId = new Property(1, Long.class, "tranId", false, "TRAN_ID");
        public final static Property Ext = new Property(2, String.class, "ext", false, "EXT");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Topic = new Property(4, String.class, "topic", false, "TOPIC");
    }

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never hand out again the id of a row that was deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TRAN_ID\" INTEGER," +
                "\"EXT\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"TOPIC\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Task entity) {
        // The statement is reused between entities; clearing first means each null field skipped
        // below is stored as NULL, not as the previous task's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves the key NULL, so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long tranId = entity.getTranId();
        if (tranId != null) {
            stmt.bindLong(2, tranId);
        }
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(3, ext);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(5, topic);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Task readEntity(Cursor cursor, int offset) {
        Task entity = new Task();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        // NULL columns come back as null, not as the "" defaults a new Task starts with, so
        // callers may see a null ext, content or topic.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTranId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTopic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Task entity, long rowId) {
        // Inserts store the new row id into the task, so a saved task has its id without being
        // reloaded.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Task entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the base DAO refresh an existing Task from a row with the three-argument
        // readEntity.
        return true;
    }
}
