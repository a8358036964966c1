package com.cyvevex.kannadatv;

/**
 * Endpoints of the news back end, one path per language.
 */
public class APIs {

    /**
     * Setting: where the back end listens. It points at this machine; the start and the tests set
     * it to the port of the stand-in server.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/tmapi/";

    public static String getHomeSliderAPIURL(String language) {
        return BASE_URL + language.toLowerCase() + "/slider";
    }

    public static String getTheHomePostsAPIURL(String language) {
        return BASE_URL + language.toLowerCase() + "/home";
    }

    public static String getVideoNewsAPIURL(String language) {
        return BASE_URL + language.toLowerCase() + "/videos";
    }

    public static String getCategoryPostsAPIURL(String language, int categoryId) {
        return BASE_URL + language.toLowerCase() + "/category/" + categoryId;
    }
}
