/*
 * One journal entry as Journal writes it to the jet table: code, description, user id, detail,
 * time in milliseconds and extra info.
 */
package com.telvozo.pos.util;

public class Event {
    final int code;
    final String description, userId, detail, info;
    final long time;

    public Event(int code, String description, String userId, String detail, long time, String info) {
        this.code = code;
        this.description = description;
        this.userId = userId;
        this.detail = detail;
        this.time = time;
        this.info = info;
    }
}
