/*
 * Lets the user pick a shoe style and, optionally, a color from two spinners filled from the
 * server, then opens the shoe list filtered by those choices. On a fresh start onCreate sends two
 * GET requests. Each response is kept as raw JSON text and parsed into a model list and a spinner
 * label list. Label index i+1 matches model index i because each spinner starts with a placeholder
 * entry. onSaveInstanceState stores the raw JSON so that a recreated screen re-parses it instead
 * of fetching again, and the customer name from the starting intent is passed on unchanged.
 */
package com.example.hakunamatata.shoesticket.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.hakunamatata.shoesticket.CommonFunctions;
import com.example.hakunamatata.shoesticket.Model.ColorCodeData;
import com.example.hakunamatata.shoesticket.Model.StyleCodeData;
import com.example.hakunamatata.shoesticket.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends AppCompatActivity {

    private static final String TAG = "PlaceOrderActivity";

    Button btnPlaceOrder;
    MaterialSpinner spinnerStyleCode, spinnerColorCode;
    /**
     * Scratch fields that parseStyleCode and parseColorCode overwrite for every item, so after
     * parsing they hold only the last item's values.
     */
    String styleID, stylecode, stylename;
    String colorID, colorCode, colorName;
    /**
     * These hold the last model built by the parse loops; the click handler reads from the lists
     * below, not from these.
     */
    StyleCodeData styleCodeData;
    ColorCodeData colorCodeData;
    String custName = "";
    /**
     * Raw response text of each fetch, empty until a response arrives; onSaveInstanceState saves
     * it and onCreate uses it to decide whether to fetch again.
     */
    String jsonStyleCode = "", jsonColorCode = "";
    String KEY_SAVEDSTYLE = "STYLECODE", KEY_SAVEDCOLOR = "COLORCODE";
    List<StyleCodeData> styleCodeDatas = new ArrayList<>();//Actual data which is set in the material spinner
    /**
     * Kept in the same order as the color spinner's items minus its "Select Color" placeholder, so
     * spinner index n maps to entry n-1.
     */
    List<ColorCodeData> colorCodeDatas = new ArrayList<>();
    private ProgressDialog mprogress;
    RequestQueue requestQueue;
    /**
     * Extra keys that ShoesListActivity reads to receive the chosen IDs.
     */
    public static final String KEY_STYLEID = "SID";
    public static final String KEY_COLORID = "CID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Forwarded to the next screen on click; it stays empty when the intent carries no
            // extras.
            custName = bundle.getString("custname");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinnerStyleCode = findViewById(R.id.spinnerStyleCode);
        spinnerColorCode = findViewById(R.id.spinnerColorCode);
        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);

        mprogress = new ProgressDialog(this);
        mprogress.setMessage("Please wait");
        mprogress.setCanceledOnTouchOutside(false);
        mprogress.setCancelable(false);
        requestQueue = Volley.newRequestQueue(this);

        // Restores only when both saved strings are non-empty. If one request had not answered
        // before the state was saved, for example style saved but color still empty, both lists
        // are fetched again.
        if (savedInstanceState != null && !savedInstanceState.getString(KEY_SAVEDSTYLE).isEmpty()
                && !savedInstanceState.getString(KEY_SAVEDCOLOR).isEmpty()) {

            parseStyleCode(jsonStyleCode = savedInstanceState.getString(KEY_SAVEDSTYLE));
            parseColorCode(jsonColorCode = savedInstanceState.getString(KEY_SAVEDCOLOR));

        } else {
            // Shown before both requests, and whichever response or error arrives first dismisses
            // it, so it can close while the other list is still loading.
            mprogress.show();
            getStyleCode();
            getColorCode();
        }

        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Index 0 is the placeholder, so a style must be chosen; the color is optional.
                if (spinnerStyleCode.getSelectedIndex() != 0) {

                    // "0" is sent when the color spinner still shows its placeholder.
                    String colorID = "0";

                    // Subtracts one to skip the placeholder: picking the third entry (index 2)
                    // reads styleCodeDatas.get(1).
                    String styleID = styleCodeDatas.get(spinnerStyleCode.getSelectedIndex() - 1).getID();

                    if (spinnerColorCode.getSelectedIndex() != 0) {
                        colorID = colorCodeDatas.get(spinnerColorCode.getSelectedIndex() - 1).getColorID();
                    }

                    Log.d(TAG, "onClick: ColorID : " + colorID + " StyleID : " + styleID);

                    Intent intent = new Intent(PlaceOrderActivity.this, ShoesListActivity.class);
                    intent.putExtra(KEY_COLORID, colorID);
                    intent.putExtra(KEY_STYLEID, styleID);
                    intent.putExtra("custname", custName);
                    startActivity(intent);

                } else {
                    Toast.makeText(PlaceOrderActivity.this, "Please select style name and color name", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches all styles with a GET and caches the raw text in jsonStyleCode before parsing it, so
     * the data survives recreation. Errors are only logged and dismiss the dialog, which leaves
     * the style list empty.
     */
    private void getStyleCode() {

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, CommonFunctions.getApiUrl() + "GetAllStyleCode", null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        mprogress.dismiss();

                        if (response != null) {

                            // Cached before parsing, so a reply whose Message is not "Success" is
                            // still saved and is parsed again on restore.
                            jsonStyleCode = response.toString();
                            parseStyleCode(response.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
                mprogress.dismiss();
            }
        });

        requestQueue.add(jsObjRequest);
    }

    /**
     * Same flow as getStyleCode, but for colors, caching the reply into jsonColorCode.
     */
    private void getColorCode() {

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, CommonFunctions.getApiUrl() + "GetAllColorCodes", null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        mprogress.dismiss();

                        if (response != null) {

                            jsonColorCode = response.toString();
                            parseColorCode(response.toString());

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
                mprogress.dismiss();
            }
        });

        requestQueue.add(jsObjRequest);
    }

    /**
     * Builds labels with "Select Style" at position 0 and then each StyleName. In the same order
     * it appends a StyleCodeData per item to styleCodeDatas, which keeps the index-minus-one
     * mapping used on click.
     */
    void parseStyleCode(String stringJSON) {

        List<String> styleCodeArrayList = new ArrayList<>();

        styleCodeArrayList.add(0, "Select Style");

        JSONObject response = null;
        try {
            response = new JSONObject(stringJSON);
            // Any other Message, or a missing key (which throws JSONException), leaves the spinner
            // untouched.
            if (response.getString("Message").equals("Success")) {

                JSONArray styleCodeJson = response.getJSONArray("Data");
                Log.d(TAG, "onResponse: Style Code Json : " + styleCodeJson.toString());

                for (int i = 0; i < styleCodeJson.length(); i++) {

                    JSONObject styleCodeObject = styleCodeJson.getJSONObject(i);

                    styleID = styleCodeObject.getString("ID");
                    stylename = styleCodeObject.getString("StyleName");
                    stylecode = styleCodeObject.getString("StyleCode");

                    Log.d(TAG, "onResponse: StyleID : " + styleID);
                    Log.d(TAG, "onResponse: StyleName : " + stylename);
                    Log.d(TAG, "onResponse: StyleCode : " + stylecode);

                    styleCodeData = new StyleCodeData(styleID, stylecode, stylename);
                    styleCodeDatas.add(styleCodeData);

                    styleCodeArrayList.add(stylename);
                }

                spinnerStyleCode.setItems(styleCodeArrayList);
            }

        } catch (JSONException e) {
            // A malformed item stops the loop: models already appended stay in styleCodeDatas, but
            // setItems is skipped.
            e.printStackTrace();
        }

    }

    /**
     * Mirrors parseStyleCode for colors, pairing "Select Color" at index 0 with colorCodeDatas and
     * reading ID, ColorCode and ColorName from each item.
     */
    void parseColorCode(String stringJSON) {

        List<String> colorCodeArrayList = new ArrayList<>();
        colorCodeArrayList.add(0, "Select Color");

        JSONObject response = null;
        try {
            response = new JSONObject(stringJSON);

            if (response != null) {

                if (response.getString("Message").equals("Success")) {

                    JSONArray colorCodeJson = response.getJSONArray("Data");
                    Log.d(TAG, "onResponse: Color Code Json : " + colorCodeJson.toString());

                    for (int i = 0; i < colorCodeJson.length(); i++) {

                        JSONObject colorCodeObject = colorCodeJson.getJSONObject(i);

                        colorID = colorCodeObject.getString("ID");
                        colorCode = colorCodeObject.getString("ColorCode");
                        colorName = colorCodeObject.getString("ColorName");

                        Log.d(TAG, "onResponse: ColorID : " + colorID);
                        Log.d(TAG, "onResponse: ColorCode : " + colorCode);
                        Log.d(TAG, "onResponse: ColorName : " + colorName);

                        colorCodeData = new ColorCodeData(colorID, colorCode, colorName);
                        colorCodeDatas.add(colorCodeData);

                        colorCodeArrayList.add(colorName);
                    }

                    spinnerColorCode.setItems(colorCodeArrayList);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Saves the raw JSON even when it is still empty, because onCreate tests for emptiness to
        // choose between restoring and fetching.
        outState.putString(KEY_SAVEDSTYLE, jsonStyleCode);
        outState.putString(KEY_SAVEDCOLOR, jsonColorCode);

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

                // CLEAR_TASK combined with NEW_TASK empties the current task before MainActivity
                // starts, so Back cannot return to the order screens.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case android.R.id.home:

                // The Up arrow only closes this screen, returning to whatever started it.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
