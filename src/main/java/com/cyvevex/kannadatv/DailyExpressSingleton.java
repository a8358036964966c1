/*
 * Lazily creates a single Volley queue on the first getInstance call and hands every later request
 * to it. Because getInstance is synchronized, two threads cannot build two queues.
 */
package com.cyvevex.kannadatv;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley RequestQueue of the app.
 */
public class DailyExpressSingleton {

    private static DailyExpressSingleton mInstance;
    private RequestQueue mRequestQueue;

    private DailyExpressSingleton(Context context) {
        // The application context is used so that the queue does not keep alive the activity that
        // first asked for it.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized DailyExpressSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DailyExpressSingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
