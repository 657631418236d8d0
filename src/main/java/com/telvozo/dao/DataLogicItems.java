/*
 * Queries on the local connection about closings and tickets. period turns a closing type and a
 * date into the text key stored in grand_total_periode, and isClotured looks that key up. The
 * isFirst methods ask whether any ticket predates the current day, month or year.
 * getLastGrandTotalPeriode gives the newest closing time of a type, and updateProgress changes the
 * progress of old tickets. The connection is public, and other classes prepare their own
 * statements on it.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;

import fr.protactile.norm.beans.GrandTotalPeriode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataLogicItems {
    /**
     * Shared, not owned: JRootApp hands the same connection to DataLogicSales, and the login
     * screen, Journal and PostgreService use it through AppLocal.
     */
    public final Connection con;

    public DataLogicItems(Connection con) {
        this.con = con;
    }

    // A closing's key: j yyyy-MM-dd, m yyyy-MM, a yyyy.
    public static String period(String type, Date date) {
        // Any type other than j or m falls through to the year pattern; for day 5 of month 3 of
        // year Y, j gives Y-03-05, m gives Y-03, and a or anything else gives Y.
        return new SimpleDateFormat(type.equals("j") ? "yyyy-MM-dd" : type.equals("m") ? "yyyy-MM" : "yyyy").format(date);
    }

    public boolean isClotured(String type, Date date) {
        // True once a closing of that type exists for the period the date falls in.
        return exists("SELECT 1 FROM grand_total_periode WHERE type = ? AND period = ?", type, period(type, date));
    }

    public boolean isFirstDay() {
        return isFirst("DAY");
    }

    public boolean isFirstMonth() {
        return isFirst("MONTH");
    }

    public boolean isFirstYear() {
        return isFirst("YEAR");
    }

    // No ticket is dated before the current day, month or year.
    private boolean isFirst(String unit) {
        // unit is pasted into the SQL text, and only the three constants of the methods above
        // reach it.
        return !exists("SELECT 1 FROM tickets WHERE ticket_date < DATE_TRUNC(" + unit + ", LOCALTIMESTAMP)");
    }

    /**
     * params bind to the placeholders in order from index 1; the result is whether the query
     * returns at least one row.
     */
    private boolean exists(String sql, Object... params) {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException ex) {
            // Rethrown unchecked, unlike getLastGrandTotalPeriode, so isClotured and the isFirst
            // methods declare no checked exception.
            throw new IllegalStateException(ex);
        }
    }

    public GrandTotalPeriode getLastGrandTotalPeriode(String type) throws BasicException {
        try (PreparedStatement ps = con.prepareStatement("SELECT timestamp_gdh FROM grand_total_periode WHERE type = ? ORDER BY timestamp_gdh DESC")) {
            ps.setString(1, type);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first row, the newest by the descending sort, is read; null means no
                // closing of this type exists yet.
                return rs.next() ? new GrandTotalPeriode(rs.getTimestamp(1)) : null;
            }
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }

    // Orders of earlier days still in preparation are marked done.
    public void updateProgress() throws SQLException {
        try (Statement st = con.createStatement()) {
            // The date filter leaves today's tickets untouched, whatever their progress.
            st.executeUpdate("UPDATE tickets SET progress = 1 WHERE progress = 0 AND ticket_date < CURRENT_DATE");
        }
    }
}
