/*
 * Resolves files in the procaisse-properties folder, which is in the working directory for a
 * portable install and in the user's home otherwise.
 */
package com.telvozo.pos.util;

import com.telvozo.pos.forms.AppLocal;

import java.io.File;

public class FilerUtils {
    private static final FilerUtils instance = new FilerUtils();

    public static FilerUtils getInstance() {
        return instance;
    }

    // A file of the properties folder.
    public File getFile(String name) {
        File dir = new File(AppLocal.IS_APP_PORTABLE ? "." : SystemUtils.SYS_USER_HOME, AppLocal.PROPERTIES_FOLDER);
        // Called on every lookup, so the folder exists before any caller writes to it; a failed
        // mkdirs is not reported.
        dir.mkdirs();
        return new File(dir, name).getAbsoluteFile();
    }
}
