package com.cyvevex.kannadatv;

import java.util.List;

/**
 * One category block of the home page: the category and its posts.
 */
public class SliderCategoryNewsList {

    private Category category;
    private List<News> newsList;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }
}
