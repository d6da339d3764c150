/*
 * Opening screen that passes the typed customer name to PlaceOrderActivity under the "custname"
 * extra when Next is pressed; the later screens keep passing that name along.
 */
package com.example.hakunamatata.shoesticket.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.hakunamatata.shoesticket.R;

public class MainActivity extends AppCompatActivity {

    EditText edtCustName;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        edtCustName = findViewById(R.id.edtCustName);
        btnNext = findViewById(R.id.btnNext);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, PlaceOrderActivity.class);
                // The field is read when the button is clicked, so an empty field sends an empty
                // string, never null.
                intent.putExtra("custname", edtCustName.getText().toString());
                startActivity(intent);
            }
        });
    }
}
