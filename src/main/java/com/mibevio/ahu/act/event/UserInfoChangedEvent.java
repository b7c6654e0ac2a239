/*
 * The homepage Presenter posts this on the Otto bus with the id of a user whose profile changed.
 */
package com.mibevio.ahu.act.event;

public class UserInfoChangedEvent {
    private Long userId;

    public UserInfoChangedEvent(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }
}
