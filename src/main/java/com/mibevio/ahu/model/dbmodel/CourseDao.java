/*
 * greenDAO mapping between Course objects and the COURSE table. Properties fixes each field's
 * column position and name, bindValues writes those positions into a statement, and readEntity
 * reads them back from a cursor, so these parts must change together with createTable. The unit
 * list has no column type of its own; it goes through fastjson as JSON text in UNIT_LIST.
 */
package com.mibevio.ahu.model.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;
import com.mibevio.ahu.model.CourseUnit;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COURSE". The unit list is kept as JSON text.
 */
public class CourseDao extends AbstractDao<Course, Long> {

    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, matching both the CREATE TABLE
         * order and offset + n in readEntity.
         */
        public final static Property CourseId = new Property(0, Long.class, "courseId", true, "COURSE_ID");
        public final static Property Groupkey = new Property(1, long.class, "groupkey", false, "GROUPKEY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Block = new Property(3, boolean.class, "block", false, "BLOCK");
        public final static Property UnitList = new Property(4, String.class, "unitList", false, "UNIT_LIST");
    }

    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // COURSE_ID is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one
        // when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE\" (" +
                "\"COURSE_ID\" INTEGER PRIMARY KEY ," +
                "\"GROUPKEY\" INTEGER NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"BLOCK\" INTEGER NOT NULL ," +
                "\"UNIT_LIST\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Course entity) {
        // The statement is reused between entities, so old bindings are cleared first; a field
        // skipped below is then written as NULL rather than as the previous course's value.
        stmt.clearBindings();
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(1, courseId);
        }
        stmt.bindLong(2, entity.getGroupkey());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // SQLite has no boolean type, so block is stored as 1 or 0 and read back with != 0.
        stmt.bindLong(4, entity.getBlock() ? 1L : 0L);
        // The unit list is serialised with fastjson into the TEXT column as a JSON array.
        stmt.bindString(5, JSON.toJSONString(entity.getUnitList()));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Course readEntity(Cursor cursor, int offset) {
        Course entity = new Course();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupkey(cursor.getLong(offset + 1));
        // A NULL name is read as "" to match the field's default rather than as null.
        entity.setName(cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2));
        entity.setBlock(cursor.getShort(offset + 3) != 0);
        // A NULL column passes null to setUnitList, which swaps in an empty list; otherwise the
        // JSON array is parsed back into CourseUnit objects.
        entity.setUnitList(cursor.isNull(offset + 4) ? null : JSON.parseArray(cursor.getString(offset + 4), CourseUnit.class));
    }

    @Override
    protected Long updateKeyAfterInsert(Course entity, long rowId) {
        // Copies the new row id into courseId; for this table it is the same value as COURSE_ID.
        entity.setCourseId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Course entity) {
        return entity == null ? null : entity.getCourseId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the base DAO refresh an existing Course object from a row through the
        // three-argument readEntity.
        return true;
    }
}
