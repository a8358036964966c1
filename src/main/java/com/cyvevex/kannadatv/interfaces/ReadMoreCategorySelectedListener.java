package com.cyvevex.kannadatv.interfaces;

/**
 * Callback a host implements to open the full post list of one category.
 */
public interface ReadMoreCategorySelectedListener {

    void readMoreSelectedForCategory(int categoryId);
}
