/*
 * Declares an empty class whose only information is its type.
 */
package com.mibevio.ahu.act.event;

public class ChatNightNewInfo {
}
