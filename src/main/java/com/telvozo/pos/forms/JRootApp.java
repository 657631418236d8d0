/*
 * Program entry and root window. The constructor loads settings, opens the local database named by
 * db.url, runs the schema script on it and publishes the data-access objects in AppLocal. It then
 * shows an undecorated, screen-sized Swing frame that hosts a JavaFX panel, and loads root.fxml on
 * the JavaFX thread, handing this object and the new scene to its controller. Both data-access
 * objects share one connection, which tryToClose closes before ending the process.
 */
package com.telvozo.pos.forms;

import com.telvozo.controllers.RootAppController;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javax.swing.JFrame;

public class JRootApp {
    private final DataLogicItems m_dlItems;
    private final DataLogicSales m_dlSales;
    private final JFXPanel fxPanel = new JFXPanel();

    public JRootApp() throws Exception {
        AppLocal.loadSettings();
        // Without db.url the H2 URL is jdbc:h2: followed by the absolute path of data in the
        // properties folder.
        Connection con = DriverManager.getConnection(AppLocal.settings.getProperty("db.url", "jdbc:h2:" + FilerUtils.getInstance().getFile("data")));
        // The schema runs before any DAO exists, so later queries find their tables.
        createSchema(con);
        AppLocal.dlItems = m_dlItems = new DataLogicItems(con);
        AppLocal.dlSales = m_dlSales = new DataLogicSales(con);
        JFrame frame = new JFrame();
        frame.setUndecorated(true);
        frame.setSize(AppVarUtils.getScreenDimension());
        frame.add(fxPanel);
        frame.setVisible(true);
        // FXML and scene work run on the JavaFX application thread, so the constructor returns
        // before the scene is set.
        Platform.runLater(() -> {
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/root.fxml"));
                Scene scene = new Scene(loader.load());
                scene.getStylesheets().add("/styles/styles.css");
                ((RootAppController) loader.getController()).init(this, scene);
                // Set last, after the controller's init, so a non-null panel scene shows that
                // start-up has finished.
                fxPanel.setScene(scene);
            } catch (Exception ex) {
                // A failure to load the root screen is only logged; the frame stays up with an
                // empty panel.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        });
    }

    public static void main(String[] args) throws Exception {
        new JRootApp();
    }

    // Runs sql/schema.sql, the same on the local and the online database.
    public static void createSchema(Connection c) throws Exception {
        try (InputStream in = JRootApp.class.getResourceAsStream("/sql/schema.sql"); Statement st = c.createStatement()) {
            // Statements are split at every semicolon, so the script cannot hold a semicolon
            // inside a literal or body; blank pieces, such as the tail after the last semicolon,
            // are skipped.
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!sql.isBlank()) {
                    st.execute(sql);
                }
            }
        }
    }

    public DataLogicItems getM_dlItems() {
        return m_dlItems;
    }

    public DataLogicSales getM_dlSales() {
        return m_dlSales;
    }

    public JFXPanel getFxPanel() {
        return fxPanel;
    }

    public void tryToClose() {
        try {
            // Both DAOs hold this one connection, so closing it ends all local database access.
            m_dlItems.con.close();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        // Reached even when the close failed.
        System.exit(0);
    }
}
