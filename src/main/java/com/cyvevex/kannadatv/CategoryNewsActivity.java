/*
 * Builds the category list screen. onCreate reads the stored language and the category id, then
 * queues one GET on the shared Volley queue. The success callback turns each array element into a
 * News and appends a row for it through addNewsRow. The spinner is hidden in both the success and
 * the error callback, and the tests' wait for the screen watches that spinner to know loading is
 * over.
 */
package com.cyvevex.kannadatv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the posts of the category given as the extra "CategoryId", in the stored language; each
 * row opens NewsActivity.
 */
public class CategoryNewsActivity extends Activity {

    private LinearLayout mLinearLayout;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_news);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_news);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Same preference file and key that the tests write; with no stored value the language is
        // Kannada, so the request goes to BASE_URL + "kannada/category/{id}".
        String languageSelected = getSharedPreferences("SharedPrefrencesKey", Context.MODE_PRIVATE).getString("LanguageSelectedKey", "Kannada");
        // A missing extra gives category 0; for example id 3 with English stored yields BASE_URL +
        // "english/category/3", because APIs lowercases the language.
        String url = APIs.getCategoryPostsAPIURL(languageSelected, getIntent().getIntExtra("CategoryId", 0));

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Hidden before parsing, so an empty array or elements that fail to parse still
                // leave no spinner showing.
                mProgressBar.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    // The try sits inside the loop, so one malformed element is logged and skipped
                    // while the rest still get rows.
                    try {
                        JSONObject newsObject = response.getJSONObject(i);
                        News news = new News();
                        news.setId(newsObject.getInt("post_id"));
                        // fromHtml decodes entities and drops markup, so for example "&amp;"
                        // reaches the screen as "&", and the title is kept as plain text.
                        news.setTitle(Html.fromHtml(newsObject.getString("post_name")).toString());
                        news.setPostDateAndTime(newsObject.getString("post_date"));
                        news.setImageURL(newsObject.getString("post_thumb"));
                        addNewsRow(news);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any failure, such as a 404, the spinner goes away and a toast shows, with no
                // rows added.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(CategoryNewsActivity.this, "Check your connectivity", Toast.LENGTH_SHORT).show();
            }
        });

        // Goes on the app-wide queue; Volley delivers both callbacks on the main thread, so they
        // can touch views directly.
        DailyExpressSingleton.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

    private void addNewsRow(final News news) {
        // The list is passed as parent so the row gets its layout params, but not attached here;
        // addView at the end does that.
        View mView = LayoutInflater.from(this).inflate(R.layout.each_news_layout, mLinearLayout, false);
        ImageView imageView_news = (ImageView) mView.findViewById(R.id.imageView_news);
        // Picasso loads asynchronously and shows no_image on failure; resize to 200x150 followed
        // by centerCrop fills the slot without stretching.
        Picasso.with(this).load(news.getImageURL()).error(R.drawable.no_image).resize(200, 150).centerCrop().into(imageView_news);
        ((TextView) mView.findViewById(R.id.textView_news)).setText(news.getTitle());

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryNewsActivity.this, NewsActivity.class);
                // News is Serializable, so the whole post goes in the intent; the final parameter
                // lets each row's listener keep its own post.
                intent.putExtra("News", news);
                startActivity(intent);
            }
        });

        mLinearLayout.addView(mView);
    }
}
