/*
 * One catalogue product read from the products table: id, display name and image file name.
 */
package com.telvozo.pos.ticket;

public class ProductInfoExt {
    private final String id, name, image;

    public ProductInfoExt(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
