/*
 * An activity that only inflates its fixed layout when created; it keeps no state and handles no
 * input.
 */
package com.sellerex.abdejabare.View;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sellerex.abdejabare.R;

public final class activuty_never extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activuty_never);
    }
}
