/*
 * Product enable flags and catalogue sync. The two update methods set products.enabled on the
 * local database: storable products are enabled exactly when their stock is above 0, and
 * non-storable ones are enabled. The sync methods copy products and supplement_items through
 * PostgreService, one upward and one downward.
 */
package com.telvozo.service;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.postgresql.db.PostgreService;

import java.sql.SQLException;
import java.sql.Statement;

public class ItemService {
    private static final ItemService instance = new ItemService();

    public static ItemService getInstance() {
        return instance;
    }

    public void checkAndChangeStorableProducts() throws SQLException {
        // Stock 3 enables a storable product and stock 0 disables it; non-storable rows are left
        // as they are.
        update("UPDATE products SET enabled = stock > 0 WHERE storable");
    }

    public void setEnableProducts() throws SQLException {
        update("UPDATE products SET enabled = TRUE WHERE NOT storable");
    }

    private void update(String sql) throws SQLException {
        try (Statement st = AppLocal.dlSales.con.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    // Master till: the local items replace the online ones.
    public void sychroniseItems() {
        PostgreService.getInstance().copyTables(true, "products", "supplement_items");
    }

    // Slave till: the online items replace the local ones.
    public void sychroniseItemsSlave() {
        PostgreService.getInstance().copyTables(false, "products", "supplement_items");
    }
}
