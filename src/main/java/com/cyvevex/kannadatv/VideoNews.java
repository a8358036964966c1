/*
 * Holder for one video post, with its id, title, category name, date, video address, thumbnail and
 * description set through setters; the /videos response of the test server carries one key for
 * each field.
 */
package com.cyvevex.kannadatv;

public class VideoNews {

    private int id;
    private String title;
    private String categoryName;
    private String dateAndTime;
    private String videoURL;
    private String thumbNail;
    private String description;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
