package com.cyvevex.kannadatv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvevex.kannadatv.fragments.TopFragment;
import com.cyvevex.kannadatv.interfaces.ReadMoreCategorySelectedListener;

/**
 * Launcher activity: hosts the home tab and opens the posts of a category whose read-more strip is tapped.
 */
public class MainActivity extends FragmentActivity implements ReadMoreCategorySelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TopFragment(this)).commit();
        }
    }

    @Override
    public void readMoreSelectedForCategory(int categoryId) {
        startActivity(new Intent(this, CategoryNewsActivity.class).putExtra("CategoryId", categoryId));
    }
}
