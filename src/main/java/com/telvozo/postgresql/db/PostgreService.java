/*
 * Link to the optional online PostgreSQL database named by online.url. getConnection opens it on
 * demand, reopens it after a close and runs the same schema script there. copyTables replaces
 * whole tables in one direction, local to online or the reverse. The timer method pushes tickets
 * every minute. The methods that use the connection are synchronized on the single instance, so a
 * timer copy and a caller's copy cannot overlap.
 */
package com.telvozo.postgresql.db;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.LogToFile;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Timer;
import java.util.TimerTask;

public class PostgreService {
    private static final PostgreService instance = new PostgreService();
    /**
     * Kept across calls and handed to other services such as SettingService; null until the first
     * successful connect.
     */
    private Connection online;
    private Timer timer;

    public static PostgreService getInstance() {
        return instance;
    }

    // Null when online.url is unset; the schema is made on first connect.
    public synchronized Connection getConnection() throws Exception {
        String url = AppLocal.settings.getProperty("online.url");
        // Settings are read on every call, so after a reload without online.url this returns null
        // even while an old connection is still open.
        if (url != null && (online == null || online.isClosed())) {
            online = DriverManager.getConnection(url, AppLocal.settings.getProperty("online.user"), AppLocal.settings.getProperty("online.password"));
            JRootApp.createSchema(online);
        }
        return url == null ? null : online;
    }

    // The rows of each table replace those online (upload) or locally.
    public synchronized void copyTables(boolean upload, String... tables) {
        try {
            Connection remote = getConnection();
            if (remote == null) {
                // No online database is configured: nothing is copied and nothing is logged.
                return;
            }
            // The local side is always the DAO connection in AppLocal.
            Connection from = upload ? AppLocal.dlItems.con : remote, to = upload ? remote : AppLocal.dlItems.con;
            for (String table : tables) {
                try (Statement st = from.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + table);
                        Statement del = to.createStatement()) {
                    // The column count comes from the source, and inserts are positional, so both
                    // sides need the same column order.
                    int n = rs.getMetaData().getColumnCount();
                    // Delete then insert: the target ends with exactly the source's rows,
                    // duplicates included.
                    del.executeUpdate("DELETE FROM " + table);
                    // For n = 3 the text is INSERT INTO table VALUES (?, ?, ?).
                    try (PreparedStatement ins = to.prepareStatement("INSERT INTO " + table + " VALUES (" + "?, ".repeat(n - 1) + "?)")) {
                        while (rs.next()) {
                            for (int i = 1; i <= n; i++) {
                                // getObject and setObject carry each value between the two drivers
                                // without naming its type.
                                ins.setObject(i, rs.getObject(i));
                            }
                            ins.executeUpdate();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure skips the remaining tables and is only logged.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void SendDataToPostgree() {
        // Uploads the closings and their z_global copies.
        copyTables(true, "grand_total_periode", "z_global");
    }

    // Started once: local tickets are copied online now and every minute.
    public synchronized void doSynchronizeOrderDataTimer() {
        if (timer == null) {
            // A daemon timer, so it does not keep the process alive at exit.
            timer = new Timer(true);
            // Delay 0 and a period of 60000 ms; a run that finds no online.url copies nothing.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    copyTables(true, "tickets");
                }
            }, 0, 60000);
        }
    }
}
