/*
 * Process-wide state held in static fields: the loaded settings, values derived from them, the two
 * data-access objects, the signed-in user and the image caches. loadSettings must run before the
 * derived fields are read. JRootApp calls it first and then fills dlItems and dlSales.
 */
package com.telvozo.pos.forms;

import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.util.FilerUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javafx.scene.image.Image;

public class AppLocal {
    public static final String PROPERTIES_FOLDER = "procaisse-properties";
    /**
     * Evaluated once at class load: if a procaisse-properties folder exists in the working
     * directory, FilerUtils keeps the program's files there instead of under the user's home.
     */
    public static final boolean IS_APP_PORTABLE = new File(PROPERTIES_FOLDER).isDirectory();
    public static Properties settings = new Properties();
    public static String modeCaisse, MODEL_CAISSE, logo_main;
    public static boolean KITCHEN_COMPOSITE, IS_STATS_ONLINE_ENABLED, SHOW_IMAGE_PRODUCTS, SHOW_IMAGE_OPTIONS, isBackupRecomended;
    public static DataLogicItems dlItems;
    public static DataLogicSales dlSales;
    public static AppUser user;
    /**
     * Keyed by product or option id; ConcurrentHashMap allows puts from one thread while others
     * read.
     */
    public static final Map<String, Image> refProducts = new ConcurrentHashMap<>(), refOptions = new ConcurrentHashMap<>();

    public static int getLicenceId() {
        // A missing licence.id gives 0; a non-numeric one throws NumberFormatException.
        return Integer.parseInt(settings.getProperty("licence.id", "0"));
    }

    public static void loadSettings() throws IOException {
        // A fresh Properties on each call, so keys removed from the file do not linger from an
        // earlier load.
        settings = new Properties();
        File file = FilerUtils.getInstance().getFile("settings.properties");
        // With no file yet every setting is absent: the strings below become null and the flags
        // false.
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                settings.load(reader);
            }
        }
        modeCaisse = settings.getProperty("mode.caisse");
        MODEL_CAISSE = settings.getProperty("model.caisse");
        logo_main = settings.getProperty("logo.main");
        // Boolean.parseBoolean gives true only for the text true, in any case; anything else, or a
        // missing key, is false.
        KITCHEN_COMPOSITE = Boolean.parseBoolean(settings.getProperty("kitchen.composite"));
        IS_STATS_ONLINE_ENABLED = Boolean.parseBoolean(settings.getProperty("stats.online"));
        SHOW_IMAGE_PRODUCTS = Boolean.parseBoolean(settings.getProperty("show.image.products"));
        SHOW_IMAGE_OPTIONS = Boolean.parseBoolean(settings.getProperty("show.image.options"));
    }
}
