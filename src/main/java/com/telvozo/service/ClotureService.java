/*
 * Writes period closings into grand_total_periode, one INSERT ... SELECT each. The day closing
 * sums ticket totals, the month closing sums day closings and the year closing sums month
 * closings. Each takes only the rows newer than the last closing of its own type. The closed
 * period is the one before now, and the automatic flag is stored on the row. getInstance keeps the
 * arguments of its first call and ignores later ones.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.JRootApp;

import fr.protactile.norm.beans.GrandTotalPeriode;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

// Day (j), month (m) and year (a) closings of the previous period: each sums the totals since the last of its type.
public class ClotureService {
    private static ClotureService instance;
    private final DataLogicSales dlSales;
    private final JRootApp app;

    private ClotureService(DataLogicSales dlSales, JRootApp app) {
        this.dlSales = dlSales;
        this.app = app;
    }

    public static synchronized ClotureService getInstance(DataLogicSales dlSales, JRootApp app) {
        if (instance == null) {
            instance = new ClotureService(dlSales, app);
        }
        return instance;
    }

    public void closeCaisseAutomatiqueDay(boolean automatic) throws BasicException {
        // totals is the SQL tail that comes before > ?: the source table with its filter, ending
        // in the time column to compare.
        close("j", Calendar.DATE, "tickets WHERE ticket_date", automatic);
    }

    public void closeCaisseAutomatiqueMonth(boolean automatic) throws BasicException {
        close("m", Calendar.MONTH, "grand_total_periode WHERE type = 'j' AND timestamp_gdh", automatic);
    }

    public void closeCaisseAutomatiqueYear() throws BasicException {
        // Always stored as automatic.
        close("a", Calendar.YEAR, "grand_total_periode WHERE type = 'm' AND timestamp_gdh", true);
    }

    private void close(String type, int field, String totals, boolean automatic) throws BasicException {
        // Read through the app's DAO, which shares the connection used below.
        GrandTotalPeriode last = app.getM_dlItems().getLastGrandTotalPeriode(type);
        Calendar cal = Calendar.getInstance();
        // Steps back one unit: a month closing run in month 5 gets month 4's key, and a day
        // closing run on the first of a month gets the previous month's last day.
        cal.add(field, -1);
        // Columns: type, period key, creation time, summed total, automatic. COALESCE makes an
        // empty range close at 0 rather than null.
        try (PreparedStatement ps = dlSales.con.prepareStatement("INSERT INTO grand_total_periode SELECT ?, ?, LOCALTIMESTAMP, COALESCE(SUM(total), 0), ? FROM " + totals + " > ?")) {
            ps.setString(1, type);
            ps.setString(2, DataLogicItems.period(type, cal.getTime()));
            ps.setBoolean(3, automatic);
            // With no earlier closing of this type, the epoch makes every source row count; ticket
            // totals 10 and 20 then give a day row of 30.
            ps.setObject(4, last == null ? new Timestamp(0) : last.getTimestampGDH());
            // Each call adds a row; this method does not look for an existing row of the period,
            // and DataLogicItems.isClotured is what checks one.
            ps.executeUpdate();
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }
}
