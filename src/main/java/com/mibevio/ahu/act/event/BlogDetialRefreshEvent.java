/*
 * Has no fields: posting it signals by its type alone.
 */
package com.mibevio.ahu.act.event;

public class BlogDetialRefreshEvent {
}
