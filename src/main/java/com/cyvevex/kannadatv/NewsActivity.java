/*
 * Detail screen that reads the News passed as the "News" extra and fills its image, title and date
 * once in onCreate, with no network request of its own.
 */
package com.cyvevex.kannadatv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows the News handed over as the extra "News": its image, title and date.
 */
public class NewsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // Precondition: the launching intent must carry a News under this key; every caller shown
        // puts one there.
        News news = (News) getIntent().getSerializableExtra("News");

        ImageView newsImage = (ImageView) findViewById(R.id.iv_newsImage);
        // Loaded asynchronously at full size, with no resize, and shows no_image if the download
        // fails.
        Picasso.with(this).load(news.getImageURL()).error(R.drawable.no_image).into(newsImage);
        ((TextView) findViewById(R.id.tv_newsTitle)).setText(news.getTitle());
        ((TextView) findViewById(R.id.tv_newsDate)).setText(news.getPostDateAndTime());
    }
}
