/*
 * Copies closings from grand_total_periode into z_global, tagged with a source name, in one INSERT
 * ... SELECT on the local connection.
 */
package fr.protactile.procaisse.services;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ZGlobalService {
    private static final ZGlobalService instance = new ZGlobalService();

    public static ZGlobalService getInstance() {
        return instance;
    }

    // Each closing not yet in z_global for that source is added to it.
    public synchronized void addToZGlobal(String source) {
        // The NOT EXISTS match on source, type and period makes repeat calls add nothing: with
        // three closings, a second call with the same source still leaves three rows.
        try (PreparedStatement ps = AppLocal.dlItems.con.prepareStatement("INSERT INTO z_global SELECT ?, type, period, total FROM grand_total_periode g"
                + " WHERE NOT EXISTS (SELECT 1 FROM z_global z WHERE z.source = ? AND z.type = g.type AND z.period = g.period)")) {
            ps.setString(1, source);
            ps.setString(2, source);
            ps.executeUpdate();
        } catch (SQLException ex) {
            // Failures are logged, not thrown.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
}
