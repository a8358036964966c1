/*
 * Feeds a ViewPager from three parallel lists: the image and title at an index fill that page, and
 * the News at the same index opens on tap. The page count comes from the image list alone, so the
 * title and News lists must be at least as long. Pages are built on demand in instantiateItem and
 * removed in destroyItem, with the page view itself serving as the key object.
 */
package com.cyvevex.kannadatv.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevex.kannadatv.News;
import com.cyvevex.kannadatv.NewsActivity;
import com.cyvevex.kannadatv.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One page per slider item: its image and its title; tapping a page opens that item's News.
 */
public class FeatureSliderAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImagesList;
    private List<String> mTitlesList;
    private List<News> mNewsList;

    public FeatureSliderAdapter(Context context, List<String> imagesList, List<String> titlesList, List<News> newsList) {
        mContext = context;
        mImagesList = imagesList;
        mTitlesList = titlesList;
        mNewsList = newsList;
    }

    @Override
    public int getCount() {
        return mImagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View mView = LayoutInflater.from(mContext).inflate(R.layout.feature_slider_item_layout, container, false);
        ImageView imageView = (ImageView) mView.findViewById(R.id.iv_sliderImage);
        TextView textView = (TextView) mView.findViewById(R.id.tv_sliderTitle);

        // Loaded asynchronously, showing no_image on failure.
        Picasso.with(mContext).load(mImagesList.get(position)).error(R.drawable.no_image).into(imageView);
        // The Spanned result is set directly, so any HTML styling in the title survives, unlike
        // the rows, which flatten it to a string.
        textView.setText(Html.fromHtml(mTitlesList.get(position)));

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsActivity.class);
                // position is captured per page, so each page opens the News at its own index.
                intent.putExtra("News", mNewsList.get(position));
                mContext.startActivity(intent);
            }
        });

        // A PagerAdapter must add the page itself; returning the view makes it the key that
        // isViewFromObject and destroyItem receive.
        container.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
