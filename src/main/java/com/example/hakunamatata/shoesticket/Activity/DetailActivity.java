/*
 * Shows the shoe ID and customer name passed in the starting intent's extras. A missing extra
 * comes back as null, and string concatenation then prints it as the text "null".
 */
package com.example.hakunamatata.shoesticket.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.hakunamatata.shoesticket.R;

public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        ((TextView) findViewById(R.id.txtShoeID)).setText("Shoe ID: " + getIntent().getStringExtra(ShoesListActivity.KEY_SHOEID));
        ((TextView) findViewById(R.id.txtCustName)).setText("Customer: " + getIntent().getStringExtra("custname"));
    }
}
