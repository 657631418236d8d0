/*
 * Loads product and option pictures from images/products and images/options under the user's home
 * into a caller's map keyed by item id. Each picture is scaled to a square whose side is taken
 * from the size text.
 */
package com.telvozo.pos.util;

import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;

import java.io.File;
import java.util.Map;

import javafx.scene.image.Image;

public class ImagesUtils {
    public void getImageProduct(ProductInfoExt product, Map<String, Image> map, String size) {
        load(new File(SystemUtils.SYS_USER_HOME, "images/products/" + product.getImage()), product.getId(), map, size);
    }

    public void getImageOption(SupplementItemInfo option, Map<String, Image> map, String size) {
        load(new File(SystemUtils.SYS_USER_HOME, "images/options/" + option.getImage()), option.getId(), map, size);
    }

    // Fitted in the square that the suffix names ("_128px": 128 px).
    private void load(File file, String id, Map<String, Image> map, String size) {
        // A missing file adds nothing, so the map can hold fewer entries than there are items.
        if (file.isFile()) {
            // Every non-digit is stripped, so _128px gives 128; text without digits throws
            // NumberFormatException.
            int px = Integer.parseInt(size.replaceAll("\\D", ""));
            // Ratio kept and smooth scaling, so a 512 by 256 picture becomes 128 by 64.
            map.put(id, new Image(file.toURI().toString(), px, px, true, true));
        }
    }
}
