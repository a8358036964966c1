/*
 * Builds a scrolling home page from three JSON feeds fetched one after another through a shared
 * Volley queue: a featured slider, then home posts (top posts, category groups and ad entries),
 * then video news. Each response handler parses into the fragment's lists and starts the next
 * request, so the page is only assembled in doTheLayoutInflationLogics once all three have
 * answered. The featured pager auto-advances on the main-thread handler between onResume and
 * onPause, and ad slots are filled in page order from a fixed list of image URLs. Taps open
 * NewsActivity with the chosen News, and Read More taps are passed to the listener with the
 * category id.
 */
package com.cyvevex.kannadatv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.cyvevex.kannadatv.APIs;
import com.cyvevex.kannadatv.Add;
import com.cyvevex.kannadatv.Category;
import com.cyvevex.kannadatv.DailyExpressSingleton;
import com.cyvevex.kannadatv.News;
import com.cyvevex.kannadatv.NewsActivity;
import com.cyvevex.kannadatv.R;
import com.cyvevex.kannadatv.SliderCategoryNewsList;
import com.cyvevex.kannadatv.VideoNews;
import com.cyvevex.kannadatv.adapters.FeatureSliderAdapter;
import com.cyvevex.kannadatv.interfaces.ReadMoreCategorySelectedListener;
import com.rd.PageIndicatorView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopFragment extends Fragment {


    /**
     * Receives Read More taps; set by the one-argument constructor or, if still null, taken from
     * the activity in onAttach.
     */
    private ReadMoreCategorySelectedListener mListener;
    /**
     * The first three lists are filled together by parseTheSliderData, one entry per slider item,
     * and handed to FeatureSliderAdapter as its pages.
     */
    private List<String> breakingNewsImagesList = new ArrayList<>();
    private List<String> breakingNewsTitleList = new ArrayList<>();
    private List<News> pagerNewsList = new ArrayList<>();
    /**
     * Top posts from element 0 of the home-posts response; the first three go above the first ad
     * and the rest below it.
     */
    private List<News> topNewsList = new ArrayList<>();
    private ViewPager mViewPager;
    private PageIndicatorView mPageIndicatorView;
    private LinearLayout mLinearLayout;
    /**
     * Filled by parseTheVideoNews; nothing in this fragment reads it back.
     */
    private List<VideoNews> sliderVideoNewsList = new ArrayList<>();
    /**
     * One entry per category group in the home-posts response, kept in response order so indexes
     * match the even/odd layout rule.
     */
    private List<SliderCategoryNewsList> sliderCategoryNewsLists = new ArrayList<>();
    /**
     * Filled from the last element of the home-posts response; loadTheAdd draws from its own URL
     * list rather than from this one.
     */
    private List<Add> mAddList = new ArrayList<>();
    private ProgressBar mProgressBar;
    private SharedPreferences mSharedPreferences;
    private String languageSelected;

    /**
     * Created in onCreateView on the main thread, so the pager runnable and its removal in onPause
     * share this one queue.
     */
    private Handler mHandler;

    /**
     * Auto-advance for the featured pager, cycling through its pages; after the last page it wraps
     * back to 0. It re-posts itself through autoSlide, so it keeps running every 3000
     * ms until removed in onPause.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int current = mViewPager.getCurrentItem();
            current++;

            // With three images, leaving page 2 gives 3, which equals the size and wraps to page
            // 0.
            if (current == breakingNewsImagesList.size()){
                current = 0;
            }

            mViewPager.setCurrentItem(current,true);
            autoSlide();

        }
    };


    /**
     * Keeps the listener passed in so onAttach does not replace it with the activity.
     */
    public TopFragment(ReadMoreCategorySelectedListener readMoreCategorySelectedListener) {
        mListener = readMoreCategorySelectedListener;
    }

    /** For the system's re-creation; the activity is then the listener. */
    public TopFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only fills the listener when none was given; the cast throws ClassCastException if the
        // activity does not implement ReadMoreCategorySelectedListener.
        if (mListener == null){
            mListener = (ReadMoreCategorySelectedListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.top_fragment_layout, container, false);
        mSharedPreferences = getActivity().getSharedPreferences("SharedPrefrencesKey", Context.MODE_PRIVATE);

        // The stored language, defaulting to "Kannada", is passed into all three API URLs, so it
        // is read before any request starts.
        languageSelected = mSharedPreferences.getString("LanguageSelectedKey", "Kannada");
        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        mPageIndicatorView = (PageIndicatorView) mView.findViewById(R.id.pageIndicatorView_featuredSlider);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.linearLayout_news);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);

        // Must exist before getTheSlidersFromServer, since a slider response calls autoSlide,
        // which posts to it.
        mHandler = new Handler();

        // Drops what an earlier view of this fragment loaded.
        breakingNewsImagesList.clear();
        breakingNewsTitleList.clear();
        pagerNewsList.clear();
        topNewsList.clear();
        sliderVideoNewsList.clear();
        sliderCategoryNewsLists.clear();
        mAddList.clear();
        lastAddIndexLoaded = 0;

        // Starts the chain slider, home posts, video news; each later request is sent from the
        // previous one's handler.
        getTheSlidersFromServer();

        return mView;
    }

    /**
     * Sends the first request of the chain; on success the slider items are parsed, and on failure
     * a connectivity toast is shown and nothing further is requested.
     */
    private void getTheSlidersFromServer() {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, APIs.getHomeSliderAPIURL(languageSelected), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Hidden as soon as the slider answers; fetchTheNewsFromServer shows it again for
                // the next request.
                mProgressBar.setVisibility(View.GONE);
                Log.d("DailyExpress", response.toString());
                parseTheSliderData(response);
                
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                // A response can arrive after the fragment has left its activity, and a toast
                // needs a Context.
                if (getActivity() == null){
                    return;
                }
                Toast.makeText(getActivity(), "Check your connectivity", Toast.LENGTH_SHORT).show();
            }
        });

        // Volley calls both listeners back on the main thread, so they may touch views directly.
        DailyExpressSingleton.getInstance(getActivity()).addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Each array element gives an image URL, a raw title and a News with id, decoded title, date
     * and image; a JSONException skips the rest of that element but the loop goes on to the next.
     */
    private void parseTheSliderData(JSONArray response) {

        for (int i = 0; i < response.length(); i++){

            try {
                breakingNewsImagesList.add(response.getJSONObject(i).getString("tm_thumbnail_id"));
                breakingNewsTitleList.add(response.getJSONObject(i).getString("tm_title"));
                News news = new News();
                news.setId(response.getJSONObject(i).getInt("tm_id"));
                // Html.fromHtml turns entities and tags into plain text for the News title, while
                // breakingNewsTitleList keeps the raw string.
                news.setTitle(Html.fromHtml(response.getJSONObject(i).getString("tm_title")).toString());
                news.setPostDateAndTime(response.getJSONObject(i).getString("tm_date"));
                news.setImageURL(response.getJSONObject(i).getString("tm_thumbnail_id"));
                pagerNewsList.add(news);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The home posts are only requested from setUpSliderWithViewPager, so when no slider item
        // parses, the pager is hidden and the chain stops here.
        if (breakingNewsImagesList.size() > 0){
            setUpSliderWithViewPager();
        } else {
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Schedules a single page step 3000 ms from now; mRunnable calls this again, which keeps the
     * cycle going.
     */
    private void autoSlide() {
        mHandler.postDelayed(mRunnable, 3000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the auto-advance that onPause stopped.
        if (mViewPager.getAdapter() != null){
            autoSlide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending pager step so the runnable does not run while the fragment is
        // paused.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Attaches the adapter and indicator, starts auto-advance, then moves on to the home-posts
     * request.
     */
    private void setUpSliderWithViewPager() {

        // Without an activity no adapter can be built, and the chain stops here.
        if (getActivity() == null){
            return;
        }
        mViewPager.setAdapter(new FeatureSliderAdapter(getActivity(), breakingNewsImagesList, breakingNewsTitleList, pagerNewsList));
        // The indicator reads its page count from the pager, so the adapter has to be set first.
        mPageIndicatorView.setViewPager(mViewPager);

        autoSlide();
        
        fetchTheNewsFromServer();

    }

    /**
     * Sends the second request; on success parseTheNewsData runs and leads into the video request,
     * and on failure the chain stops with a toast.
     */
    private void fetchTheNewsFromServer() {
        
        // Stays visible through parsing and into the video request, which hides it when it
        // answers.
        mProgressBar.setVisibility(View.VISIBLE);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, APIs.getTheHomePostsAPIURL(languageSelected), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                Log.d("DailyExpress", response.toString());
                parseTheNewsData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mProgressBar.setVisibility(View.GONE);
                if (getActivity() == null){
                    return;
                }
                Toast.makeText(getActivity(), "Check your connectivity", Toast.LENGTH_SHORT).show();
            }
        });

        DailyExpressSingleton.getInstance(getActivity()).addToRequestQueue(jsonArrayRequest);

    }

    /**
     * Reads element 0 as top posts, elements 1 to length-2 as category groups, and the last
     * element as ads. For a response of length 5, index 0 is top posts, 1, 2 and 3 are categories,
     * and 4 holds the ads.
     */
    private void parseTheNewsData(JSONArray response) {

        try {
            // A missing element or key here throws to the outer catch, which skips all category
            // and ad parsing.
            JSONArray topNews = response.getJSONObject(0).getJSONArray("tm_posts");

            for (int i =0; i < topNews.length(); i++){
                JSONObject newsObject = topNews.getJSONObject(i);

                // A bad top post is skipped on its own and the loop goes on.
                try {
                    News news = new News();

                    news.setId(newsObject.getInt("post_id"));
                    news.setTitle(Html.fromHtml(newsObject.getString("post_name")).toString());
                    news.setPostDateAndTime(newsObject.getString("post_date"));
                    news.setImageURL(newsObject.getString("post_thumb"));

                    topNewsList.add(news);
                } catch (Exception e){
                    e.printStackTrace();
                }

            }

            // The bounds leave out both the top-posts element and the ads element; a JSONException
            // inside a category ends all remaining parsing, but groups already added stay in the
            // list.
            for (int i = 1; i < response.length() - 1; i++){

                JSONObject newsObject = response.getJSONObject(i);

                SliderCategoryNewsList newsList = new SliderCategoryNewsList();

                Category category = new Category();

                category.setId(newsObject.getInt("tm_cat_id"));
                category.setName(newsObject.getString("tm_cat_name"));
                category.setImageURL(newsObject.getString("tm_cat_img"));

                JSONArray categoryNews = newsObject.getJSONArray("tm_posts");

                List<News> mNewsList = new ArrayList<>();

                for (int j = 0; j < categoryNews.length(); j++){

                    JSONObject newsObject1 = categoryNews.getJSONObject(j);
                    News news = new News();

                    news.setId(newsObject1.getInt("post_id"));
                    news.setTitle(Html.fromHtml(newsObject1.getString("post_name")).toString());
                    news.setPostDateAndTime(newsObject1.getString("post_date"));
                    news.setImageURL(newsObject1.getString("post_thumb"));

                    mNewsList.add(news);

                }

                newsList.setCategory(category);
                newsList.setNewsList(mNewsList);

                sliderCategoryNewsLists.add(newsList);

            }

            // Taken from the last element even when the response has only one element, in which
            // case it is the same element as the top posts.
            JSONArray addJsonArray = response.getJSONObject(response.length() - 1).getJSONArray("tm_posts");

            for (int i = 0; i < addJsonArray.length(); i++){

                    JSONObject addJSONObject  = addJsonArray.getJSONObject(i);
                    Add add = new Add();
                    add.setAddImageUrl(addJSONObject.getString("post_thumb"));
                    add.setAddRedirectUrl(addJSONObject.getString("post_ads_link"));

                    mAddList.add(add);

            }

        } catch (JSONException e) {
            // Whatever parsed before the exception is kept, and the video request below still
            // runs.
            e.printStackTrace();
        }

        // Outside the try, so the video request is sent whether or not parsing succeeded.
        getTheVideoNewsListFromServer();
    }

    /**
     * Third request; its success handler leads to the page layout, and on error nothing is laid
     * out.
     */
    private void getTheVideoNewsListFromServer() {
        
        mProgressBar.setVisibility(View.VISIBLE);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, APIs.getVideoNewsAPIURL(languageSelected), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The last request of the chain hides the bar for good.
                mProgressBar.setVisibility(View.GONE);
                Log.d("DailyExpress", response.toString());
                parseTheVideoNews(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() == null){
                    return;
                }
                Toast.makeText(getActivity(), "Check your connectivity", Toast.LENGTH_SHORT).show();
            }
        });

        DailyExpressSingleton.getInstance(getActivity()).addToRequestQueue(jsonArrayRequest);
    }

    /**
     * One VideoNews per element with all seven fields; an element missing any key is skipped, and
     * the page is then built whatever was parsed.
     */
    private void parseTheVideoNews(JSONArray response) {

        for (int i = 0; i < response.length(); i++){

            try {
                JSONObject objectItem = response.getJSONObject(i);

                VideoNews videoNews = new VideoNews();
                videoNews.setId(objectItem.getInt("id"));
                videoNews.setTitle(objectItem.getString("title"));
                videoNews.setCategoryName(objectItem.getString("category"));
                videoNews.setDateAndTime(objectItem.getString("date"));
                videoNews.setVideoURL(objectItem.getString("url"));
                videoNews.setThumbNail(objectItem.getString("thumb"));
                videoNews.setDescription(objectItem.getString("description"));

                sliderVideoNewsList.add(videoNews);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The only caller of the page layout, so the page appears only after all three requests
        // have succeeded.
        doTheLayoutInflationLogics();
    }

    /**
     * Page order: category index 2, up to three top posts, an ad, the remaining top posts, then
     * the other categories. Even indexes get the horizontal strip; odd indexes get the vertical
     * list followed by an ad. With fewer than three categories the page starts with the top posts.
     */
    private void doTheLayoutInflationLogics() {

        // Example with five top posts and four categories: category 2 strip, top posts 0 to 2, ad
        // 0, top posts 3 and 4, category 0 strip, category 1 list with ad 1, category 3 list with
        // ad 2.
        if (sliderCategoryNewsLists.size() > 2){
            addCategoryNewsSliderLayoutFirst(sliderCategoryNewsLists.get(2));
        }
        
        if (topNewsList.size() > 3){

            for (int i = 0; i < 3; i++){

                addTheTopNewsIntoTheLayout(topNewsList.get(i), mLinearLayout);

            }
        } else {

            for (News news : topNewsList){

                addTheTopNewsIntoTheLayout(news, mLinearLayout);
            }
        }

        loadTheAdd();

        if (topNewsList.size() > 3){

            for (int i = 3; i < topNewsList.size(); i++){
                addTheTopNewsIntoTheLayout(topNewsList.get(i), mLinearLayout);
            }
        }

        // Index 2 was already placed at the top, so it is skipped here; its parity does not shift
        // the others.
        for (int i=0; i < sliderCategoryNewsLists.size(); i++){

            if (i == 2){
                continue;
            }


            if (i%2 == 0){

                addCategoryNewsSliderLayout(sliderCategoryNewsLists.get(i));

            } else {

                addTheScrollDownCategoryNewsIntoLayout(sliderCategoryNewsLists.get(i));
                loadTheAdd();
            }
        }

    }

    /**
     * Inflates the first-category block, sets its name and Read More action, and adds up to five
     * posts to its horizontal row.
     */
    private void addCategoryNewsSliderLayoutFirst(SliderCategoryNewsList sliderCategoryNewsList) {
        
        if (getActivity() == null){
            return;
        }
        
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.category_news_layout_first, null);
        LinearLayout readMoreCategoryLayout = (LinearLayout) mView.findViewById(R.id.tv_readMore);
        LinearLayout eachNewsLayout = (LinearLayout) mView.findViewById(R.id.ll_categoryNews_first);
        TextView categoryName = (TextView) mView.findViewById(R.id.tv_categoryName);
        TextView readMoreCategoryName = (TextView) mView.findViewById(R.id.readMoreCategory);
        final HorizontalScrollView horizontalScroll = (HorizontalScrollView) mView.findViewById(R.id.scroll_view);

        final Category mCategory = sliderCategoryNewsList.getCategory();
        final List<News> newsList = sliderCategoryNewsList.getNewsList();

        readMoreCategoryName.setText(mCategory.getName());
        categoryName.setText(mCategory.getName());

        readMoreCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Halvard", "Clicked on Read More " + mCategory.getId());
                mListener.readMoreSelectedForCategory(mCategory.getId());
            }
        });

        // More than three posts caps the row at five, so eight posts show five; three or fewer
        // show all.
        if (newsList.size() > 3){

            for (int i =0; i < Math.min(5, newsList.size()); i++){

                News news = newsList.get(i);

                addEachNewsLayoutIntoCategory(news, eachNewsLayout, mCategory);

            }
        } else {

            for (News news : newsList){
                addEachNewsLayoutIntoCategory(news, eachNewsLayout, mCategory);
            }
        }

        // Keeps scrolling the strip to the right while the category name is held down
        categoryName.setOnTouchListener(new View.OnTouchListener() {

            private Handler mHandler;
            private long mInitialDelay = 300;
            private long mRepeatDelay = 100;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A second DOWN while a loop is running is consumed without starting
                        // another loop.
                        if (mHandler != null) return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, mInitialDelay);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // UP or CANCEL without an active loop is consumed. Otherwise the pending
                        // step is removed and the handler cleared, so the next DOWN can start again.
                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        break;
                }

                // Returning false for the handled DOWN, UP and CANCEL leaves them to the view's
                // own touch handling.
                return false;
            }

            // Each step moves the strip 10 px right and re-posts itself after 100 ms; holding for
            // one second gives steps at 300, 400 … 1000 ms, about 80 px.
            Runnable mAction = new Runnable() {
                @Override public void run() {
                    horizontalScroll.scrollTo(horizontalScroll.getScrollX() + 10, horizontalScroll.getScrollY());
                    mHandler.postDelayed(this, mRepeatDelay);
                }
            };

        });

        mLinearLayout.addView(mView);
    }

    /**
     * Counts the loadTheAdd calls of the current view, so each ad slot takes the next URL in turn.
     */
    public int lastAddIndexLoaded;

    /**
     * Builds three URLs on every call and picks the one at the running counter; from the fourth
     * call onward get throws, the catch swallows it, and that slot gets no ad.
     */
    private void loadTheAdd(){

        try {

            List<String> addImageURLs = new ArrayList<>();
            addImageURLs.add("http://ads-host.example/tmapi/english/ads/ads-1.jpeg");
            addImageURLs.add("http://ads-host.example/tmapi/english/ads/ads-4.jpeg");
            addImageURLs.add("http://ads-host.example/tmapi/english/ads/ads-3.jpeg");

            // Post-increment uses the current index, then advances it, so the calls take indexes
            // 0, 1 and 2 in order.
            String addImageURL = addImageURLs.get(lastAddIndexLoaded++);
            addTheAddWindow(addImageURL);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds one ad view at the current end of the page, so the ad's position depends on when this
     * is called.
     */
    private void addTheAddWindow(String AddImageURL) {

        if (getActivity() == null){
            return;
        }

        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.add_window_layout, null);
        ImageView mImageView = (ImageView) mView.findViewById(R.id.iv_addImage);

        // Picasso loads the image off the main thread, scales and center-crops it to 300x200, and
        // shows no_image if the load fails.
        Picasso.with(getActivity()).load(AddImageURL).
                resize(300, 200).
                centerCrop().
                error(R.drawable.no_image).
                into(mImageView);

        mLinearLayout.addView(mView);

    }

    /**
     * Same block as the first category but with layout category_news_layout and up to seven posts
     * in its row.
     */
    private void addCategoryNewsSliderLayout(SliderCategoryNewsList sliderCategoryNewsList) {
        
        if (getActivity() == null){
            return;
        }

        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.category_news_layout, null);
        TextView categoryName = (TextView) mView.findViewById(R.id.tv_categoryName);
        TextView readMoreCategoryName = (TextView) mView.findViewById(R.id.readMoreCategory);
        LinearLayout readMoreCategoryLayout = (LinearLayout) mView.findViewById(R.id.tv_readMore);
        LinearLayout eachNewsLayout = (LinearLayout) mView.findViewById(R.id.ll_categoryNews);

        final Category mCategory = sliderCategoryNewsList.getCategory();
        final List<News> newsList = sliderCategoryNewsList.getNewsList();

        categoryName.setText(mCategory.getName());
        readMoreCategoryName.setText(mCategory.getName());

        readMoreCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Halvard", "Clicked on Read More " + mCategory.getId());
                mListener.readMoreSelectedForCategory(mCategory.getId());
            }
        });

        // More than three posts caps the row at seven, so ten posts show seven; three or fewer
        // show all.
        if (newsList.size() > 3){

            for (int i = 0; i < Math.min(7, newsList.size()); i++){

                News news = newsList.get(i);

                addEachNewsLayoutIntoCategory(news, eachNewsLayout, mCategory);
            }
        } else {
            for (News news : newsList){
                addEachNewsLayoutIntoCategory(news, eachNewsLayout, mCategory);
            }
        }

        mLinearLayout.addView(mView);
    }

    /**
     * Adds one post tile to a category row; tapping it opens NewsActivity with the News as the
     * "News" extra, which requires News to be Serializable or Parcelable.
     */
    private void addEachNewsLayoutIntoCategory(final News news, LinearLayout eachNewsLayout, final Category category) {
        
        if (getActivity() == null){
            return;
        }

        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.category_each_news_layout, null);
        ImageView newsImage = (ImageView) mView.findViewById(R.id.iv_categoryNewsImage);
        TextView newsTitle = (TextView) mView.findViewById(R.id.tv_categoryNewsTitle);

        newsTitle.setText(news.getTitle());



        Picasso.with(getActivity()).load(news.getImageURL()).
                error(R.drawable.no_image).
                resize(200, 150).
                centerCrop().
                into(newsImage);

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getActivity() is read at tap time, not when the tile is built.
                Intent intent = new Intent(getActivity(), NewsActivity.class);
                intent.putExtra("News", news);
                startActivity(intent);

            }
        });

        eachNewsLayout.addView(mView);

    }

    /**
     * Vertical category block: with more than three posts, post 0 gets the large first layout and
     * posts 1 to 3 the normal rows, four in all; with three or fewer, all use the normal row.
     */
    private void addTheScrollDownCategoryNewsIntoLayout(SliderCategoryNewsList sliderCategoryNewsList) {
        
        if (getActivity() == null){
            return;
        }

        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.scroll_down_category_news_layout, null);
        TextView categoryName = (TextView) mView.findViewById(R.id.tv_categoryName);
        TextView readMoreCategoryName = (TextView) mView.findViewById(R.id.readMoreCategory);
        LinearLayout readMoreCategoryLayout = (LinearLayout) mView.findViewById(R.id.tv_readMore);
        LinearLayout eachNewsLayout = (LinearLayout) mView.findViewById(R.id.ll_categoryNews);

        final Category mCategory = sliderCategoryNewsList.getCategory();
        final List<News> newsList = sliderCategoryNewsList.getNewsList();

        categoryName.setText(mCategory.getName());
        readMoreCategoryName.setText(mCategory.getName());

        readMoreCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Halvard", "Clicked on Read More " + mCategory.getId());
                mListener.readMoreSelectedForCategory(mCategory.getId());
            }
        });


        // More than three posts makes indexes 0 to 3 exist, so the fixed loop below cannot run
        // past the list.
        if (newsList.size() > 3){

            News news = newsList.get(0);

            addTheTopNewsIntoTheFirstLayout(news, eachNewsLayout);

            for (int j = 1; j < 4; j++){
                News news1 = newsList.get(j);

                addTheTopNewsIntoTheLayout(news1, eachNewsLayout);
            }
        } else {
            for (News news : newsList){
                addTheTopNewsIntoTheLayout(news, eachNewsLayout);
            }
        }

        mLinearLayout.addView(mView);
    }

    /**
     * Large lead tile for a vertical category block, 200x150 center-cropped image with no_image on
     * error, opening NewsActivity on tap.
     */
    private void addTheTopNewsIntoTheFirstLayout(final News news, LinearLayout eachNewsLayout) {
        
        if (getActivity() == null){
            return;
        }

        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.category_topnews_layout, null);
        ImageView newsImage = (ImageView) mView.findViewById(R.id.iv_categoryNewsImage);
        TextView newsTitle = (TextView) mView.findViewById(R.id.tv_categoryNewsTitle);

        String imageURL = news.getImageURL();

        Picasso.with(getActivity()).load(imageURL).
                error(R.drawable.no_image).
                resize(200, 150).
                centerCrop().
                into(newsImage);
        newsTitle.setText(news.getTitle());

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), NewsActivity.class);
                intent.putExtra("News", news);
                startActivity(intent);
            }
        });

        eachNewsLayout.addView(mView);
    }

    /**
     * Standard row used both for top posts on the page and for rows inside vertical category
     * blocks; the target layout decides where it lands.
     */
    private void addTheTopNewsIntoTheLayout(final News news, LinearLayout eachNewsLayout) {
        
        if (getActivity() == null){
            return;
        }

        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.each_news_layout, null);
        ImageView imageView_news = (ImageView) mView.findViewById(R.id.imageView_news);
        TextView textView_news = (TextView) mView.findViewById(R.id.textView_news);

        String imageURL = news.getImageURL();
        // The title is set right after the image request; the image arrives later and falls back
        // to no_image on error.
        Picasso.with(getActivity()).load(imageURL).error(R.drawable.no_image).resize(200, 150).centerCrop().into(imageView_news);
        textView_news.setText(news.getTitle());

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), NewsActivity.class);
                intent.putExtra("News", news);
                startActivity(intent);

            }
        });

        eachNewsLayout.addView(mView);
    }

}
