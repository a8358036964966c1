/*
 * Plain holder for a category's id, name and image address, filled through setters and read back
 * by id and name.
 */
package com.cyvevex.kannadatv;

public class Category {

    private int id;
    private String name;
    private String imageURL;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
