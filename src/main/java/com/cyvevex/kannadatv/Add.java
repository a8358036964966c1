package com.cyvevex.kannadatv;

/**
 * An ad from the last element of the home posts response.
 */
public class Add {

    private String addImageUrl;
    private String addRedirectUrl;

    public void setAddImageUrl(String addImageUrl) {
        this.addImageUrl = addImageUrl;
    }

    public void setAddRedirectUrl(String addRedirectUrl) {
        this.addRedirectUrl = addRedirectUrl;
    }
}
