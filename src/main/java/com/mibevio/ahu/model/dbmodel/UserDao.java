/*
 * Maps User entities to the SQLite table USER for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. bindValues writes an entity into a statement by position, and the
 * readEntity pair rebuilds one from a cursor row. Image fields travel as fastjson JSON text and
 * the two flags as integers 1 or 0. Properties, the CREATE TABLE text, bindValues and readEntity
 * all address columns by position only, so their order must agree. Reading turns NULL into
 * defaults (empty text, a new Image, 0 or false), so a null that was written does not come back as
 * null.
 */
package com.mibevio.ahu.model.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;
import com.mibevio.ahu.model.Image;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER". Image properties are kept as JSON text.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Table name the DAO reports; createTable and dropTable spell the same name out literally, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal is the column's position: NickName at ordinal 1 is bound at index 2 and read at
         * offset + 1. Only UserId is flagged as the key.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property RealName = new Property(2, String.class, "realName", false, "REAL_NAME");
        public final static Property RemarkName = new Property(3, String.class, "remarkName", false, "REMARK_NAME");
        public final static Property Sex = new Property(4, String.class, "sex", false, "SEX");
        /**
         * Properties typed int map to columns declared INTEGER NOT NULL and are read with getInt
         * with no null check; the Long, Boolean and String properties map to nullable columns.
         */
        public final static Property UserType = new Property(5, int.class, "userType", false, "USER_TYPE");
        public final static Property MajName = new Property(6, String.class, "majName", false, "MAJ_NAME");
        public final static Property EnrDate = new Property(7, String.class, "enrDate", false, "ENR_DATE");
        public final static Property Intro = new Property(8, String.class, "intro", false, "INTRO");
        public final static Property Hometown = new Property(9, String.class, "hometown", false, "HOMETOWN");
        public final static Property Constel = new Property(10, String.class, "constel", false, "CONSTEL");
        public final static Property LoveState = new Property(11, String.class, "loveState", false, "LOVE_STATE");
        public final static Property Hobby = new Property(12, String.class, "hobby", false, "HOBBY");
        public final static Property PhoneNumber = new Property(13, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property HeadImage = new Property(14, String.class, "headImage", false, "HEAD_IMAGE");
        public final static Property ThumbHeadImage = new Property(15, String.class, "thumbHeadImage", false, "THUMB_HEAD_IMAGE");
        public final static Property BackgroundImage = new Property(16, String.class, "backgroundImage", false, "BACKGROUND_IMAGE");
        public final static Property LollipopCount = new Property(17, Long.class, "lollipopCount", false, "LOLLIPOP_COUNT");
        public final static Property FollowersCount = new Property(18, int.class, "followersCount", false, "FOLLOWERS_COUNT");
        public final static Property FollowingCount = new Property(19, int.class, "followingCount", false, "FOLLOWING_COUNT");
        public final static Property UserBlogCount = new Property(20, int.class, "userBlogCount", false, "USER_BLOG_COUNT");
        /**
         * Stored as INTEGER: bind writes 1 or 0, and readEntity reads any nonzero value as true
         * and NULL as false.
         */
        public final static Property IsFollowHim = new Property(21, Boolean.class, "isFollowHim", false, "IS_FOLLOW_HIM");
        public final static Property IsFollowMe = new Property(22, Boolean.class, "isFollowMe", false, "IS_FOLLOW_ME");
        public final static Property FollowState = new Property(23, int.class, "followState", false, "FOLLOW_STATE");
        public final static Property OrganFormList = new Property(24, String.class, "organFormList", false, "ORGAN_FORM_LIST");
        public final static Property NoticeList = new Property(25, String.class, "noticeList", false, "NOTICE_LIST");
        public final static Property UserSig = new Property(26, String.class, "userSig", false, "USER_SIG");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER" (...), so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID declared INTEGER PRIMARY KEY is SQLite's alias for the rowid, which
        // updateKeyAfterInsert relies on.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"USER_ID\" INTEGER PRIMARY KEY," +
                "\"NICK_NAME\" TEXT," +
                "\"REAL_NAME\" TEXT," +
                "\"REMARK_NAME\" TEXT," +
                "\"SEX\" TEXT," +
                "\"USER_TYPE\" INTEGER NOT NULL," +
                "\"MAJ_NAME\" TEXT," +
                "\"ENR_DATE\" TEXT," +
                "\"INTRO\" TEXT," +
                "\"HOMETOWN\" TEXT," +
                "\"CONSTEL\" TEXT," +
                "\"LOVE_STATE\" TEXT," +
                "\"HOBBY\" TEXT," +
                "\"PHONE_NUMBER\" TEXT," +
                "\"HEAD_IMAGE\" TEXT," +
                "\"THUMB_HEAD_IMAGE\" TEXT," +
                "\"BACKGROUND_IMAGE\" TEXT," +
                "\"LOLLIPOP_COUNT\" INTEGER," +
                "\"FOLLOWERS_COUNT\" INTEGER NOT NULL," +
                "\"FOLLOWING_COUNT\" INTEGER NOT NULL," +
                "\"USER_BLOG_COUNT\" INTEGER NOT NULL," +
                "\"IS_FOLLOW_HIM\" INTEGER," +
                "\"IS_FOLLOW_ME\" INTEGER," +
                "\"FOLLOW_STATE\" INTEGER NOT NULL," +
                "\"ORGAN_FORM_LIST\" TEXT," +
                "\"NOTICE_LIST\" TEXT," +
                "\"USER_SIG\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first is needed because bind skips nulls; without it, a reused statement would
        // keep the previous entity's value in any column whose new value is null.
        stmt.clearBindings();
        // Bind indices are 1-based, one above each ordinal: index 1 is USER_ID and index 27 is
        // USER_SIG.
        bind(stmt, 1, entity.getUserId());
        bind(stmt, 2, entity.getNickName());
        bind(stmt, 3, entity.getRealName());
        bind(stmt, 4, entity.getRemarkName());
        bind(stmt, 5, entity.getSex());
        bind(stmt, 6, entity.getUserType());
        bind(stmt, 7, entity.getMajName());
        bind(stmt, 8, entity.getEnrDate());
        bind(stmt, 9, entity.getIntro());
        bind(stmt, 10, entity.getHometown());
        bind(stmt, 11, entity.getConstel());
        bind(stmt, 12, entity.getLoveState());
        bind(stmt, 13, entity.getHobby());
        bind(stmt, 14, entity.getPhoneNumber());
        // Image values reach bind's Image branch and are stored as their JSON text.
        bind(stmt, 15, entity.getHeadImage());
        bind(stmt, 16, entity.getThumbHeadImage());
        bind(stmt, 17, entity.getBackgroundImage());
        bind(stmt, 18, entity.getLollipopCount());
        bind(stmt, 19, entity.getFollowersCount());
        bind(stmt, 20, entity.getFollowingCount());
        bind(stmt, 21, entity.getUserBlogCount());
        bind(stmt, 22, entity.getIsFollowHim());
        bind(stmt, 23, entity.getIsFollowMe());
        bind(stmt, 24, entity.getFollowState());
        bind(stmt, 25, entity.getOrganFormList());
        bind(stmt, 26, entity.getNoticeList());
        bind(stmt, 27, entity.getUserSig());
    }

    /**
     * Chooses the binding by runtime type. A String is bound as text, any Number as a long, a
     * Boolean as 1 or 0, and an Image as its JSON string. A null, or any other type, is left
     * unbound and therefore stays NULL after clearBindings. Example: followersCount 12 binds as
     * 12L, and isFollowMe true binds as 1L.
     */
    private static void bind(SQLiteStatement stmt, int index, Object value) {
        if (value instanceof String) {
            stmt.bindString(index, (String) value);
        } else if (value instanceof Number) {
            stmt.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            stmt.bindLong(index, (Boolean) value ? 1L : 0L);
        } else if (value instanceof Image) {
            stmt.bindString(index, JSON.toJSONString(value));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        // Delegates to the three-argument form so that the column mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Each column is read at offset plus its ordinal, so this works when the entity's columns
        // start partway into a joined row. The key stays null when its column is NULL.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNickName(readString(cursor, offset + 1));
        entity.setRealName(readString(cursor, offset + 2));
        entity.setRemarkName(readString(cursor, offset + 3));
        entity.setSex(readString(cursor, offset + 4));
        entity.setUserType(cursor.getInt(offset + 5));
        entity.setMajName(readString(cursor, offset + 6));
        entity.setEnrDate(readString(cursor, offset + 7));
        entity.setIntro(readString(cursor, offset + 8));
        entity.setHometown(readString(cursor, offset + 9));
        entity.setConstel(readString(cursor, offset + 10));
        entity.setLoveState(readString(cursor, offset + 11));
        entity.setHobby(readString(cursor, offset + 12));
        entity.setPhoneNumber(readString(cursor, offset + 13));
        // readImage returns an object even for a NULL column, so readEntity never sets a null
        // image.
        entity.setHeadImage(readImage(cursor, offset + 14));
        entity.setThumbHeadImage(readImage(cursor, offset + 15));
        entity.setBackgroundImage(readImage(cursor, offset + 16));
        // Unlike the key, a NULL lollipop count reads as 0 and not as null.
        entity.setLollipopCount(cursor.isNull(offset + 17) ? 0L : cursor.getLong(offset + 17));
        entity.setFollowersCount(cursor.getInt(offset + 18));
        entity.setFollowingCount(cursor.getInt(offset + 19));
        entity.setUserBlogCount(cursor.getInt(offset + 20));
        // NULL reads as false, and any nonzero stored value reads as true, so 2 also reads as
        // true.
        entity.setIsFollowHim(!cursor.isNull(offset + 21) && cursor.getShort(offset + 21) != 0);
        entity.setIsFollowMe(!cursor.isNull(offset + 22) && cursor.getShort(offset + 22) != 0);
        entity.setFollowState(cursor.getInt(offset + 23));
        entity.setOrganFormList(readString(cursor, offset + 24));
        entity.setNoticeList(readString(cursor, offset + 25));
        entity.setUserSig(readString(cursor, offset + 26));
    }

    private static String readString(Cursor cursor, int index) {
        // A NULL column becomes "", so text read back can be tested with length() directly.
        return cursor.isNull(index) ? "" : cursor.getString(index);
    }

    private static Image readImage(Cursor cursor, int index) {
        // A NULL column and a parse result of null both end in a new default Image.
        Image image = cursor.isNull(index) ? null : JSON.parseObject(cursor.getString(index), Image.class);
        return image == null ? new Image() : image;
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Because USER_ID is the rowid alias, the row id SQLite reports after an insert is the new
        // key, and it is written back into the entity.
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getUserId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that User has setters, so update and refresh may change
        // an existing instance in place.
        return true;
    }
}
