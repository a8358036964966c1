package com.cyvevex.kannadatv;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvevex.kannadatv.fragments.TopFragment;
import com.cyvevex.kannadatv.interfaces.ReadMoreCategorySelectedListener;

/**
 * Launcher activity: hosts the home tab and answers its read-more taps.
 */
public class MainActivity extends FragmentActivity implements ReadMoreCategorySelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TopFragment(this)).commit();
    }

    @Override
    public void readMoreSelectedForCategory(int categoryId) {
    }
}
