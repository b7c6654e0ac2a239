/*
 * Message carrying the id of a deleted post, fixed at construction.
 */
package com.mibevio.ahu.act.event;

public class BlogDeleteEvent {
    public long id;

    public BlogDeleteEvent(long id) {
        this.id = id;
    }
}
