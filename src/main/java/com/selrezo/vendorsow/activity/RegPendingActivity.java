package com.selrezo.vendorsow.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selrezo.vendorsow.R;

/**
 * Tells a vendor whose registration is not yet approved the server's message.
 */
public class RegPendingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_pending);
        TextView tvMessage = findViewById(R.id.tvMessage);
        tvMessage.setText(getIntent().getStringExtra("resMessage"));
    }
}
