/*
 * Data holder for one post, filled by the list screens from JSON and read by the row builders and
 * NewsActivity; being Serializable, all four fields travel when it is put in an intent.
 */
package com.cyvevex.kannadatv;

import java.io.Serializable;

/**
 * One news post. Serializable because it travels to NewsActivity as the Intent extra "News".
 */
public class News implements Serializable {

    private int id;
    private String title;
    private String postDateAndTime;
    private String imageURL;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostDateAndTime() {
        return postDateAndTime;
    }

    public void setPostDateAndTime(String postDateAndTime) {
        this.postDateAndTime = postDateAndTime;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
