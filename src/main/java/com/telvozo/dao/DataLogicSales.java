/*
 * Reads the item catalogues from the shared connection. getProducts and getSupplementItems each
 * pass a table name and a row-to-object function to list. list selects id, name and image, builds
 * one object per row and wraps any SQL failure in BasicException.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class DataLogicSales {
    public final Connection con;

    public DataLogicSales(Connection con) {
        this.con = con;
    }

    public List<ProductInfoExt> getProducts() throws BasicException {
        return list("products", row -> new ProductInfoExt(row[0], row[1], row[2]));
    }

    public List<SupplementItemInfo> getSupplementItems() throws BasicException {
        return list("supplement_items", row -> new SupplementItemInfo(row[0], row[1], row[2]));
    }

    /**
     * table is pasted into the SQL text; only the two fixed names of the callers above reach it.
     */
    private <T> List<T> list(String table, Function<String[], T> item) throws BasicException {
        List<T> list = new ArrayList<>();
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT id, name, image FROM " + table)) {
            while (rs.next()) {
                // The function gets the three columns as an array in select order: id, name,
                // image.
                list.add(item.apply(new String[] {rs.getString(1), rs.getString(2), rs.getString(3)}));
            }
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
        // An empty table gives an empty list, not null.
        return list;
    }
}
