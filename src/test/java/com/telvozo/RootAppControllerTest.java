/*
 * End-to-end tests of start-up, sign-in, exit, closings and online sync. Each test resets the
 * local database, and the online one when it needs it, writes a settings file, starts JRootApp and
 * checks screens, tables and files. Helpers drive the JavaFX screens through node lookups on the
 * FX thread and compare query results as flat text. The tests share static state in AppLocal and
 * in the singletons, so the one that starts the ticket timer and the one that exits are ordered.
 */
package com.telvozo;

import static org.junit.jupiter.api.Assertions.*;

import com.telvozo.controllers.RootAppController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.FilerUtils;

import fr.protactile.procaisse.tpeCB.TPEFacade;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Label;
import javafx.scene.control.TextInputControl;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.stage.Window;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Starts the program as its main does, on an in-memory local database and the PostgreSQL of .ci/run.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RootAppControllerTest {
    static { // local noon, so that the closings' 6 h rule holds at any hour of the run
        // The offset is 12 minus the current UTC hour: at UTC hour 15 the default zone is UTC-3,
        // and the local clock reads 12 and some minutes.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }
    /**
     * NOW is fixed when the class loads, so every test measures from one instant.
     */
    static final long HOUR = 3600000L, NOW = System.currentTimeMillis();
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the test and
     * the program see the same data.
     */
    static final String HOME = System.getProperty("user.home"), LOCAL = "jdbc:h2:mem:pos;DB_CLOSE_DELAY=-1",
            ONLINE = "online.url=jdbc:postgresql://localhost/pos_test\nonline.user=pos\nonline.password=pos";

    static Connection local() throws Exception {
        Connection c = DriverManager.getConnection(LOCAL);
        // Removes everything left by earlier tests before the schema is recreated.
        sql(c, "DROP ALL OBJECTS");
        JRootApp.createSchema(c);
        return c;
    }

    static Connection online() throws Exception {
        Connection c = DriverManager.getConnection("jdbc:postgresql://localhost/pos_test", "pos", "pos");
        JRootApp.createSchema(c);
        // createSchema runs first, so the truncated tables exist even on an empty server.
        sql(c, "TRUNCATE products, supplement_items, tickets, grand_total_periode, z_global, promo_code, borne_media");
        return c;
    }

    static void sql(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.execute();
        }
    }

    // Returns once the start screen shows.
    static JRootApp start(String... settings) throws Exception {
        // db.url comes last, and Properties keeps the last value of a repeated key, so the
        // in-memory database is used.
        Files.writeString(FilerUtils.getInstance().getFile("settings.properties").toPath(), String.join("\n", settings) + "\ndb.url=" + LOCAL);
        JRootApp app = new JRootApp();
        // The scene is set only after the root controller's init, so this wait also covers
        // start-up work done there.
        waitFor(10, () -> app.getFxPanel().getScene() != null);
        return app;
    }

    static void waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms, up to seconds times 10 tries; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    // Types the password, if any, and clicks the button.
    static void click(JRootApp app, String button, String... password) throws Exception {
        // Lookups and fire run on the JavaFX thread; get waits up to 10 s and rethrows any failure
        // inside as an ExecutionException.
        FutureTask<Void> task = new FutureTask<>(() -> {
            // No password argument means just the click; an empty string sets an empty field.
            for (String p : password) {
                ((TextInputControl) app.getFxPanel().getScene().lookup("#password")).setText(p);
            }
            ((ButtonBase) app.getFxPanel().getScene().lookup(button)).fire();
            return null;
        });
        Platform.runLater(task);
        task.get(10, TimeUnit.SECONDS);
    }

    // The rows: columns joined by spaces, rows by commas.
    static String rows(Connection c, String sql) {
        // Rows a,b and c,d give "a b, c d"; no rows give an empty string.
        StringJoiner rows = new StringJoiner(", ");
        try (ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                StringJoiner row = new StringJoiner(" ");
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // A null column prints as null.
                    row.add("" + rs.getObject(i));
                }
                rows.add(row.toString());
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
        return rows.toString();
    }

    static File image(String path, int width, int height) throws Exception {
        // Under the user's images folder, where ImagesUtils reads.
        File file = Paths.get(HOME, "images", path).toFile();
        file.getParentFile().mkdirs();
        // A blank RGB picture of the given size, written as PNG.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    static String notice() { // the newest window's text: the notification just shown
        // Relies on the notification being the last window opened.
        return ((Label) Window.getWindows().get(Window.getWindows().size() - 1).getScene().getRoot()).getText();
    }

    @Test
    void startScreenShowsSettings() throws Exception {
        local();
        File logo = image("logos/custom.png", 40, 20);
        // A config line in the form the client-id reader matches.
        String tv = Files.writeString(Paths.get(HOME, "global.conf"), "[int32] ClientID = 123456789\n").toString();
        Parent root = start("licence.id=4242", "mode.caisse=Caisse", "logo.main=custom.png", "teamviewer.conf=" + tv).getFxPanel().getScene().getRoot();
        assertEquals("4242 123456789", ((Label) root.lookup("#licence")).getText() + " " + ((Label) root.lookup("#id_teamviewer")).getText());
        assertEquals(logo.toURI().toString(), ((ImageView) root.lookup("#logo")).getImage().getUrl());
        assertEquals(List.of(root.lookup("#btn_manager"), root.lookup("#btn_caisse")), ((Pane) root.lookup("#pane_buttons")).getChildren());

        // A second start in the same JVM, changing only the mode.
        root = start("mode.caisse=Borne").getFxPanel().getScene().getRoot();
        assertEquals(List.of(root.lookup("#btn_manager")), ((Pane) root.lookup("#pane_buttons")).getChildren());
        assertTrue(((ImageView) root.lookup("#logo")).getImage().getUrl().endsWith("/com/telvozo/images/biborne_logo_login.png"));
    }

    @Test
    void removeLastChar() {
        assertEquals("ab", RootAppController.removeLastChar("abc"));
        assertNull(RootAppController.removeLastChar(""));
    }

    @Test
    void preloadsImagesAt128px() throws Exception {
        // p3 names a picture that is never written, so only two products load.
        sql(local(), "INSERT INTO products VALUES ('p1', 'a', 'p1.png', TRUE, FALSE, 0), ('p2', 'b', 'p2.png', TRUE, FALSE, 0), ('p3', 'c', 'none.png', TRUE, FALSE, 0);"
                + "INSERT INTO supplement_items VALUES ('s1', 'x', 's1.png'), ('s2', 'y', 's2.png')");
        for (String name : new String[] {"products/p1", "products/p2", "options/s1", "options/s2"}) {
            image(name + ".png", 512, 256);
        }
        start("show.image.products=true", "show.image.options=true");
        // The wait shows that the images are loaded after the start screen appears.
        waitFor(10, () -> AppLocal.refProducts.size() == 2 && AppLocal.refOptions.size() == 2);
        // 512 by 256 fitted into 128 gives 128 by 64 for products and options alike.
        assertEquals("128.0 64.0", AppLocal.refProducts.get("p2").getWidth() + " " + AppLocal.refOptions.get("s1").getHeight());
    }

    @Test
    void managerAndCashierSignIn() throws Exception {
        // Columns are id, name, role and password.
        sql(local(), "INSERT INTO people VALUES ('m1', 'Marie', 1, '1111'), ('c1', 'Paul', 2, '2222')");
        JRootApp app = start();
        Scene home = app.getFxPanel().getScene();
        // The manager screen refuses the cashier's password, so the two buttons pass different
        // roles.
        click(app, "#btn_manager");
        // Empty text is refused whatever rows exist.
        click(app, "#btn_valider", "");
        assertEquals("Mot de passe incorrect", notice());
        click(app, "#btn_valider", "2222");
        assertEquals("Mot de passe incorrect", notice());
        click(app, "#btn_retour");
        // retour restores the very scene object that was showing.
        assertSame(home, app.getFxPanel().getScene());
        click(app, "#btn_caisse");
        click(app, "#btn_valider", "2222");
        assertEquals("c1", AppLocal.user.getId());
        assertSame(home, app.getFxPanel().getScene());
    }

    @Test
    @Order(Integer.MAX_VALUE) // last: it closes a connection that the services may keep
    @SuppressWarnings("removal")
    void exitJournalsAndEndsUnlessTheTerminalWaits() throws Exception {
        Connection c = local();
        JRootApp app = start("tpe.activated=true");
        AppLocal.user = new AppUser("m1");
        // While the terminal waits, exit only shows a notice and writes no journal row.
        TPEFacade.getInstance(app).setWaitForResponseTPE(true);
        click(app, "#btn_exit");
        assertEquals("Veuillez annuler la transaction sur le TPE avant de quitter", notice());
        assertEquals("", rows(c, "SELECT * FROM jet"));

        TPEFacade.getInstance(app).setWaitForResponseTPE(false);
        int[] exit = {-1};
        // checkExit turns System.exit into an exception and records its status, so the JVM
        // survives; checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() { // the exit is refused
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException();
            }
        });
        // The refused exit comes back through the FutureTask as an exception.
        assertThrows(Exception.class, () -> click(app, "#btn_exit"));
        // Removed at once so that nothing later is refused.
        System.setSecurityManager(null);
        assertEquals(0, exit[0]);
        // The journal row, code 40 with the signed-in user, is written before the exit.
        assertEquals("40 Arret de l'application m1", rows(c, "SELECT code, description, user_id FROM jet"));
    }

    @Test
    void closesYesterdayLastMonthAndLastYearOnceButNotOnTheFirstDay() throws Exception {
        Connection c = local();
        // Only a ticket from today: isFirstDay holds.
        sql(c, "INSERT INTO tickets VALUES ('t3', ?, 5, 0)", new Timestamp(NOW - 60000));
        start();
        Thread.sleep(1000);
        assertEquals("0", rows(c, "SELECT COUNT(*) FROM grand_total_periode"));
        // 9600 h is 400 days, earlier than the current day, month and year.
        sql(c, "INSERT INTO tickets VALUES ('t1', ?, 10, 1), ('t2', ?, 20, 1)", new Timestamp(NOW - 9600 * HOUR), new Timestamp(NOW - 24 * HOUR));
        sql(c, "INSERT INTO products VALUES ('p1', 'a', '', TRUE, TRUE, 0), ('p2', 'b', '', FALSE, TRUE, 3), ('p3', 'c', '', FALSE, FALSE, 0)");
        String closings = "SELECT type, period, total, automatic FROM grand_total_periode ORDER BY period DESC";
        // The day closing takes every ticket, 5 + 10 + 20 = 35, since no earlier day closing
        // exists; the month and year closings each sum that one row below them.
        String expected = "j " + LocalDate.now().minusDays(1) + " 35.0 true, m " + YearMonth.now().minusMonths(1) + " 35.0 true, a " + Year.now().minusYears(1) + " 35.0 true";
        start("kitchen.composite=true");
        assertEquals("caisse 3", rows(c, "SELECT source, COUNT(*) FROM z_global GROUP BY source")); // added once, when the screen shows
        assertEquals(expected, rows(c, closings));
        // Storable p1 with stock 0 is disabled, storable p2 with stock 3 is enabled and
        // non-storable p3 is enabled.
        assertEquals("p2, p3", rows(c, "SELECT id FROM products WHERE enabled ORDER BY id"));
        start();
        Thread.sleep(1000);
        // A third start writes no closing and no z_global row.
        assertEquals(expected + " 3", rows(c, closings) + " " + rows(c, "SELECT COUNT(*) FROM z_global"));
    }

    @Test
    void beforeSixTheDayClosingWaitsThirtyHours() throws Exception {
        Connection c = local();
        RootAppController controller = new RootAppController();
        Field app = RootAppController.class.getDeclaredField("app");
        // setAccessible lets the test set the app field without the controller's own init.
        app.setAccessible(true);
        app.set(controller, start());
        Calendar five = Calendar.getInstance();
        five.set(Calendar.HOUR_OF_DAY, 5);
        long t = five.getTimeInMillis();
        // With no day closing at all, the result is false.
        assertFalse(controller.isAfterHour(five.getTime(), 6));
        sql(c, "INSERT INTO grand_total_periode VALUES ('j', 'x', ?, 0, TRUE), ('j', 'y', ?, 0, TRUE)", new Timestamp(t - 30 * HOUR - 59 * 60000), new Timestamp(t - 32 * HOUR));
        assertFalse(controller.isAfterHour(five.getTime(), 6));
        sql(c, "DELETE FROM grand_total_periode WHERE period = 'x'");
        assertTrue(controller.isAfterHour(five.getTime(), 6));
    }

    @Test
    @Order(1) // the order timer starts once in the program: this test starts it
    void statsAndOrdersAreSent() throws Exception {
        Connection c = local(), o = online();
        // t1 is 400 days old and t2 one minute old, both with progress 0.
        sql(c, "INSERT INTO tickets VALUES ('t1', ?, 8, 0), ('t2', ?, 8, 0)", new Timestamp(NOW - 9600 * HOUR), new Timestamp(NOW - 60000));
        start(); // closes yesterday, last month and last year
        // The three closings reach z_global before the online start.
        waitFor(10, () -> rows(c, "SELECT COUNT(*) FROM z_global").equals("3"));
        // With online settings, closings, z_global and tickets are sent.
        start(ONLINE, "stats.online=true");
        String gtp = "SELECT * FROM grand_total_periode, z_global ORDER BY 1, 2, 6, 7", tickets = "SELECT id, total FROM tickets ORDER BY id";
        waitFor(10, () -> rows(o, gtp).equals(rows(c, gtp)) && rows(o, tickets).equals(rows(c, tickets)));
        // Only the old ticket had its progress changed.
        assertEquals("t1 1, t2 0", rows(c, "SELECT id, progress FROM tickets ORDER BY id"));
        sql(c, "INSERT INTO tickets VALUES ('t3', NOW(), 8, 0)");
        // A ticket added after start reaches the server on a later timer run; 70 s covers one 60 s
        // period.
        waitFor(70, () -> rows(o, tickets).equals(rows(c, tickets)));
    }

    @Test
    void promoCodesAndBorneMediaAreDownloaded() throws Exception {
        Connection c = local();
        // OLD is gone afterwards, because the download replaces the table rather than merging.
        sql(c, "INSERT INTO promo_code VALUES ('OLD', 5)");
        // The bytea is given in hex: the bytes 1, 2, 3 that the last assert reads back.
        sql(online(), "INSERT INTO promo_code VALUES ('NOEL', 10); INSERT INTO borne_media VALUES ('accueil.mp4', '\\x010203')");
        start(ONLINE);
        assertEquals("NOEL 10.0", rows(c, "SELECT * FROM promo_code"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(FilerUtils.getInstance().getFile("media/accueil.mp4").toPath()));
    }

    @Test
    void masterSendsItemsAndSlaveTakesThem() throws Exception {
        Connection c = local(), o = online();
        String items = "SELECT * FROM products, supplement_items";
        sql(c, "INSERT INTO products VALUES ('p1', 'Burger', 'b.png', TRUE, FALSE, 0); INSERT INTO supplement_items VALUES ('s1', 'Sauce', 's.png')");
        sql(o, "INSERT INTO products VALUES ('p9', 'Frites', 'f.png', TRUE, FALSE, 0)");
        // Maitre uploads, so the local rows replace the online p9.
        start(ONLINE, "model.caisse=Maitre");
        assertEquals(rows(c, items), rows(o, items));
        sql(o, "UPDATE products SET name = 'Wrap'");
        start(ONLINE);
        // With no model set nothing is synced, so the online rename does not come down.
        assertEquals("p1 Burger", rows(c, "SELECT id, name FROM products"));
        // Esclave downloads, so the local tables take the online rows.
        start(ONLINE, "model.caisse=Esclave");
        assertEquals(rows(o, items), rows(c, items));
    }

    @Test
    void nothingIsSentWithoutOnlineUrl() throws Exception {
        Connection o = online();
        // A z_global row is inserted directly so that there would be something to send.
        sql(local(), "INSERT INTO products VALUES ('p1', 'Burger', 'b.png', TRUE, FALSE, 0); INSERT INTO z_global VALUES ('caisse', 'j', '2026-01-01', 3)");
        start("stats.online=true", "model.caisse=Maitre");
        Thread.sleep(1000);
        // Neither products nor z_global reached the server.
        assertEquals("0 0", rows(o, "SELECT (SELECT COUNT(*) FROM products), (SELECT COUNT(*) FROM z_global)"));
    }
}
