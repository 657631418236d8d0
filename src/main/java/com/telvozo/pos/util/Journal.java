/*
 * Appends one Event to the jet table on the local connection, binding its six fields in order; SQL
 * errors go to the caller.
 */
package com.telvozo.pos.util;

import com.telvozo.pos.forms.AppLocal;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Journal {
    public static void writeToJET(Event event) throws SQLException {
        // Values are bound by position, so the binding order must match the jet table's column
        // order in the schema.
        try (PreparedStatement ps = AppLocal.dlItems.con.prepareStatement("INSERT INTO jet VALUES (?, ?, ?, ?, ?, ?)")) {
            ps.setInt(1, event.code);
            ps.setString(2, event.description);
            ps.setString(3, event.userId);
            ps.setString(4, event.detail);
            ps.setLong(5, event.time);
            ps.setString(6, event.info);
            ps.executeUpdate();
        }
    }
}
