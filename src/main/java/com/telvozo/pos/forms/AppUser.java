/*
 * Signed-in user, kept only as the id of its people row.
 */
package com.telvozo.pos.forms;

public class AppUser {
    private final String id;

    public AppUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
