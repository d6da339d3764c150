/*
 * Runs a shoe search for the style and color IDs received from PlaceOrderActivity and lists the
 * matches. onCreate reads the extras and, only when extras exist, sets up the RecyclerView and
 * calls searchShoes. That method POSTs the IDs as form fields and turns each item in the reply's
 * Data array into a SearchShoeData shown by SearchShoeAdapter. Tapping a shoe opens DetailActivity
 * with its ID and the customer name, and a reply that is not a success closes the screen.
 */
package com.example.hakunamatata.shoesticket.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.hakunamatata.shoesticket.Adapter.SearchShoeAdapter;
import com.example.hakunamatata.shoesticket.CommonFunctions;
import com.example.hakunamatata.shoesticket.Model.SearchShoeData;
import com.example.hakunamatata.shoesticket.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoesListActivity extends AppCompatActivity {

    private static final String TAG = "ShoesListActivity";

    RecyclerView recyclerSearchShoe;
    SearchShoeAdapter searchShoeAdapter;
    List<SearchShoeData> searchShoeDataList = new ArrayList<>();
    SearchShoeData searchShoeData;
    String custName, styleID, colorID;
    /**
     * Per-item scratch fields overwritten on every loop iteration; only the values copied into
     * each SearchShoeData matter.
     */
    String ColorCode, ColorName, StyleCode, StyleName, SizeID, Size, ID, StockCode, ShoeName, Quantity;
    private ProgressDialog mprogress;
    RequestQueue requestQueue;
    /**
     * Extra key under which the tapped shoe's ID is sent to DetailActivity.
     */
    public static final String KEY_SHOEID = "shoeid";
    /**
     * Form field names: styleID is sent as "StyleCode" and colorID as "ColorCode", even though the
     * values are IDs.
     */
    private String POSTPARAM_COLORID = "ColorCode", POSTPARAM_STYLEID = "StyleCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoes_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mprogress = new ProgressDialog(this);
        mprogress.setCanceledOnTouchOutside(false);
        mprogress.setCancelable(false);
        mprogress.setMessage("Please Wait");
        requestQueue = Volley.newRequestQueue(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            custName = bundle.getString("custname");
            // colorID is "0" when no color was chosen on the previous screen.
            colorID = bundle.getString(PlaceOrderActivity.KEY_COLORID);
            styleID = bundle.getString(PlaceOrderActivity.KEY_STYLEID);
            Log.d(TAG, "onCreate: Customer Name from previous activity : " + custName);
            Log.d(TAG, "onCreate: colorID from previous activity : " + colorID);
            Log.d(TAG, "onCreate: styleID from previous activity : " + styleID);

            // With no extras nothing is set up or fetched, and the screen stays blank.
            recyclerSearchShoe = findViewById(R.id.recyclerSearchShoe);
            CommonFunctions.setVerticalRecyclerView(this, recyclerSearchShoe);
            searchShoes();

        }
    }

    /**
     * Shows the dialog and sends one POST; both the success and the error callbacks dismiss the
     * dialog first.
     */
    void searchShoes() {

        mprogress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonFunctions.getApiUrl() + "SearchShoe",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        mprogress.dismiss();

                        JSONObject jsonResponse;

                        try {
                            jsonResponse = new JSONObject(response);

                            // Any Message other than "Success" closes the screen with a toast. A
                            // reply without Message throws and is only logged, which leaves the
                            // list empty.
                            if (response != null && jsonResponse.getString("Message").equals("Success")) {

                                JSONArray searchJson = jsonResponse.getJSONArray("Data");
                                Log.d(TAG, "onResponse: " + searchJson.toString());

                                for (int i = 0; i < searchJson.length(); i++) {

                                    JSONObject productObject = searchJson.getJSONObject(i);

                                    ID = productObject.getString("ID");
                                    StockCode = productObject.getString("StockCode");
                                    ColorCode = productObject.getString("ColorCode");
                                    StyleCode = productObject.getString("StyleCode");
                                    SizeID = productObject.getString("SizeID");
                                    ShoeName = productObject.getString("ShoeName");
                                    StyleName = productObject.getString("StyleName");
                                    ColorName = productObject.getString("ColorName");
                                    Size = productObject.getString("Size");
                                    Quantity = productObject.getString("Quantity");

                                    searchShoeData = new SearchShoeData(ID, StockCode, StyleCode, SizeID, ColorCode,
                                            ShoeName, StyleName, ColorName, Size, Quantity);

                                    // Items are appended in the order the server returns them, and
                                    // that order is the display order.
                                    searchShoeDataList.add(searchShoeData);
                                }

                                // The adapter is created on a successful reply with the full list,
                                // and its callback forwards custName so it reaches the detail
                                // screen.
                                searchShoeAdapter = new SearchShoeAdapter(ShoesListActivity.this, searchShoeDataList, new SearchShoeAdapter.MyClickListner() {
                                    @Override
                                    public void onClick(String shoeID) {
                                        Intent intent = new Intent(ShoesListActivity.this, DetailActivity.class);
                                        intent.putExtra(KEY_SHOEID, shoeID);
                                        intent.putExtra("custname", custName);
                                        startActivity(intent);
                                    }
                                });

                                recyclerSearchShoe.setAdapter(searchShoeAdapter);
                                // The list is made visible only after the adapter is bound.
                                recyclerSearchShoe.setVisibility(View.VISIBLE);
                            } else {

                                finish();
                                Toast.makeText(ShoesListActivity.this, "No product found", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only dismisses the dialog; the screen stays open with nothing listed.
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
                mprogress.dismiss();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put(POSTPARAM_STYLEID, styleID);
                params.put(POSTPARAM_COLORID, colorID);

                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // The queue is handed to CommonFunctions before the superclass teardown runs.
        CommonFunctions.stopRequestQueue(requestQueue);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_placeorder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.item_cancel:

                // CLEAR_TASK combined with NEW_TASK empties the current task, so MainActivity
                // becomes its only screen.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;

            case android.R.id.home:

                // The Up arrow closes this list and returns to the selection screen that started
                // it.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
