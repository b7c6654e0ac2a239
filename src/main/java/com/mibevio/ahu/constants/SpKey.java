/*
 * Each constant is a preference key with a user flag fixed at construction and a mutable suffix.
 * Enum constants are single shared objects, so setAppend changes the suffix for every later getKey
 * call anywhere until it is set again.
 */
package com.mibevio.ahu.constants;

/**
 * Keys of util.SpUtil. The stored key is name() + append. User keys are wiped by SpUtil.clearUserSp.
 */
public enum SpKey {
    USER_FUNID(false),
    USER_PASSWORD(true),
    USER_USERSIG(true),
    REMIND_ENABLE_REMIND(false),
    REMIND_ENABLE_SOUND(false),
    REMIND_ENABLE_VIBRATE(false),
    GUIDE_TOPIC_GROUP_SHOWED(false),
    COURSE_TABLE_STRING(true),
    COURSECHAT_HELLO_PANNEL_CLOSED(true),
    BLOG_MSG_LIST_STRING(true),
    HISTROY_TOPIC_LIST_STRING(true),
    WRITE_BLOG_BACKUP(true),
    SQUARE_NEW_STRING(true),
    SQUARE_FRI_STRING(true),
    SQUARE_HOT_STRING(true),
    MINE_TOOL_LIST(true),
    MINE_LOLLIPOP_CLICKED(true),
    TOOL_CLICKED_VERSION_(true),
    DISCOVER_TOOL_LIST(true),
    DYNAMIC_MSG_UNREAD_COUNT(true);

    private final boolean user;
    /**
     * Starts empty, so getKey returns just the name: USER_FUNID gives "USER_FUNID".
     */
    private String append = "";

    SpKey(boolean user) {
        this.user = user;
    }

    /**
     * Returns the constant itself for chaining: TOOL_CLICKED_VERSION_.setAppend("3").getKey()
     * gives "TOOL_CLICKED_VERSION_3".
     */
    public SpKey setAppend(String append) {
        this.append = append;
        return this;
    }

    public String getKey() {
        return name() + append;
    }

    public boolean isUser() {
        return user;
    }
}
