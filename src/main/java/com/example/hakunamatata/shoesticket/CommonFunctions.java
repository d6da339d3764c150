/*
 * Static helpers shared by the screens: the API base URL, a vertical RecyclerView layout, and
 * shutting down a Volley queue.
 */
package com.example.hakunamatata.shoesticket;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class CommonFunctions {

    public static String getApiUrl() {
        // The "shoesticket.api" system property, when set, replaces the built-in base URL; the
        // tests point it at a local server.
        return System.getProperty("shoesticket.api", "http://203.0.113.10/ShowTicketAPI/api/Shoe/");
    }

    public static void setVerticalRecyclerView(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public static void stopRequestQueue(RequestQueue requestQueue) {
        // The filter accepts every request, so all pending requests are cancelled before stop
        // halts the queue.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.stop();
    }
}
