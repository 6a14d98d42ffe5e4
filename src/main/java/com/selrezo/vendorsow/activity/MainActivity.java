/*
 * Sets the toolbar title, then wires each of the three home entries to its screen through open. A
 * tap starts the given activity class and leaves home running underneath.
 */
package com.selrezo.vendorsow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selrezo.vendorsow.R;

/**
 * Home: opens the pending orders, the history and the service pincode page.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.app_name);

        open(R.id.tvPending, PendingOrderActivity.class);
        open(R.id.tvHistory, ReportActivity.class);
        open(R.id.tvServicePincode, ServicePincodeActivity.class);
    }

    /**
     * screen is final because the anonymous listener captures it. Each call sets the view's single
     * click listener, so a second call for the same view id replaces the first.
     */
    private void open(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
