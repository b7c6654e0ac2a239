/*
 * Keeps a cached copy of the signed-in user's database row and reads and writes per-user settings
 * through SpUtil. Account identifiers (uid, key, skey, token, openId) are read from the Account
 * singleton. getSelf fills the cache on demand by calling updateSelf, which looks up the row whose
 * UserId equals loadUid(). clearSelf only drops the cache, so the next getSelf re-reads the
 * database. The password, funId and three reminder switches are stored independently of the cached
 * entity.
 */
package com.mibevio.ahu;

import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Account;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.model.dbmodel.UserDao;
import com.mibevio.ahu.util.SpUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MyUser {

    /**
     * Cached entity shared by every caller of getSelf; null until first loaded or after clearSelf.
     */
    private static User self;

    public static User getSelf() {

        // An empty nickname is treated as incomplete, so the entity is re-read on every call until
        // a row with a nickname is found.
        if (self == null || self.getNickName().length() == 0)
            updateSelf();

        return self;
    }

    /**
     * 从数据库重新读取当前用户实体
     */
    public static void updateSelf() {
        QueryBuilder<User> qb = DbUser.getInstance(F.AppContext)
                .getQueryBuilder();
        // Filters by the uid currently held by Account, so updateSelf has to run again after that
        // uid changes.
        qb.where(UserDao.Properties.UserId.eq(loadUid()));
        List<User> list = qb.list();
        // Takes the first matching row; with no match, self becomes a blank User, so self is
        // non-null after this method returns.
        if (list != null && list.size() > 0)
            self = list.get(0);
        else
            self = new User();
    }


    /**
     * 保存密码
     *
     * @param st
     */
    public static void savePassword(String st) {
        SpUtil.saveString(SpKey.USER_PASSWORD, st);
    }

    /**
     * 获取密码
     */
    public static String loadPassword() {
        return SpUtil.loadString(SpKey.USER_PASSWORD, "");
    }



    /**
     * 保存funId
     *
     * @param st
     */
    public static void saveFunId(String st) {
        SpUtil.saveString(SpKey.USER_FUNID, st);
    }

    /**
     * 获取funId
     */
    public static String loadFunId() {
        return SpUtil.loadString(SpKey.USER_FUNID, "");
    }

    /**
     * 是否启用提醒
     */
    public static void saveEnableRemind(boolean enbale) {
        SpUtil.saveBoolean(SpKey.REMIND_ENABLE_REMIND, enbale);
    }

    public static boolean loadEnableRemind() {
        // Reminders count as enabled until the user has saved a value.
        return SpUtil.loadBoolean(SpKey.REMIND_ENABLE_REMIND, true);
    }

    /**
     * 是否启用提醒声音
     */
    public static void saveEnableRemindSound(boolean enbale) {
        SpUtil.saveBoolean(SpKey.REMIND_ENABLE_SOUND, enbale);
    }

    public static boolean loadEnableRemindSound() {
        // Reminder sound defaults to enabled when no value has been saved.
        return SpUtil.loadBoolean(SpKey.REMIND_ENABLE_SOUND, true);
    }

    /**
     * 是否震动
     *
     * @param enbale
     */
    public static void saveEnableRemindVibrate(boolean enbale) {
        SpUtil.saveBoolean(SpKey.REMIND_ENABLE_VIBRATE, enbale);
    }

    public static boolean loadEnableRemindVibrate() {
        // Vibration defaults to enabled when no value has been saved.
        return SpUtil.loadBoolean(SpKey.REMIND_ENABLE_VIBRATE, true);
    }

    public static Long loadUid() {
        return Account.getInstance().getUserId();
    }


    public static String loadKey() {
        String key = Account.getInstance().getKey();
        // Any stored key whose length is not exactly 16 is replaced by the fixed 16-character
        // literal, so callers always get 16 characters.
        if (key.length() != 16) key = "aaaabbbbccccdddd";
        return key;
    }


    public static String loadSKey() {
        return Account.getInstance().getSkey();
    }


    public static String loadToken() {
        return Account.getInstance().getToken();
    }


    public static String loadOpenId() {
        return Account.getInstance().getOpenId();
    }


    public static void clearSelf() {
        // Only resets the cache; the next getSelf call reloads the user from the database.
        self = null;
    }

}
