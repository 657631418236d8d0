/*
 * Downloads media files from the online borne_media table into a media folder inside the
 * properties folder. Each row is saved under its name, overwriting any file already there.
 */
package fr.protactile.procaisse.services;

import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.postgresql.db.PostgreService;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class SettingService {
    private static final SettingService instance = new SettingService();

    public static SettingService getInstance() {
        return instance;
    }

    // Each online borne_media row becomes a file of the media folder.
    public void setSettingBorne() {
        try {
            Connection online = PostgreService.getInstance().getConnection();
            // No online database is configured: nothing is downloaded.
            if (online == null) {
                return;
            }
            File media = FilerUtils.getInstance().getFile("media");
            // getFile only creates the properties folder, so the media folder itself is made here.
            media.mkdirs();
            try (Statement st = online.createStatement(); ResultSet rs = st.executeQuery("SELECT name, content FROM borne_media")) {
                while (rs.next()) {
                    // The name column becomes the file name under media; Files.write creates or
                    // truncates the file.
                    Files.write(new File(media, rs.getString(1)).toPath(), rs.getBytes(2));
                }
            }
        } catch (Exception ex) {
            // A failure stops at that row and is only logged; files already written stay.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
}
