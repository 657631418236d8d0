/*
 * Appends timestamped lines, with any stack trace, to log.txt in the properties folder. It also
 * reads a numeric client id from a configuration file whose path a setting can override.
 */
package com.telvozo.pos.util;

import com.telvozo.pos.forms.AppLocal;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogToFile {
    /**
     * synchronized, so entries written from different threads do not interleave.
     */
    public static synchronized void log(String level, String message, Throwable throwable) {
        // true opens the file in append mode; the file is reopened for each entry.
        try (PrintWriter out = new PrintWriter(new FileWriter(FilerUtils.getInstance().getFile("log.txt"), true))) {
            out.println(new Date() + " " + level + " " + message);
            if (throwable != null) {
                throwable.printStackTrace(out);
            }
        } catch (IOException ex) {
            // If the log itself cannot be written, the trace goes to standard error.
            ex.printStackTrace();
        }
    }

    // The number after "ClientID =" in the TeamViewer config file, or null.
    public static String getTeamViewerId() {
        try {
            // ISO-8859-1 decodes any byte, so unusual bytes cannot fail the read; a missing or
            // unreadable file gives null through the catch.
            String conf = Files.readString(Paths.get(AppLocal.settings.getProperty("teamviewer.conf", "/etc/teamviewer/global.conf")), StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("ClientID = (\\d+)").matcher(conf);
            // Only the first match counts; a line such as [int32] ClientID = 123456789 yields
            // 123456789.
            return m.find() ? m.group(1) : null;
        } catch (IOException ex) {
            return null;
        }
    }
}
