/*
 * The code, phone and vendor id arrive as intent extras and default to "" when missing. A verify
 * tap compares the trimmed entry with the otp extra. On a match it sets the Verify flag that
 * LoginActivity checks at launch, stores the id and phone as the vendor's profile, opens home and
 * finishes.
 */
package com.selrezo.vendorsow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.preference.AppPersistence;
import com.selrezo.vendorsow.preference.AppPreference;
import com.selrezo.vendorsow.utils.Global;

/**
 * Checks the code sent to a new vendor against the otp extra; the right code signs the vendor in.
 */
public class OTPActivity extends BaseActivity {
    EditText etOtp;
    String otp = "", vendorPhone = "", vendorID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, otp stays "". An empty entry is rejected first, so in that case no
            // entry can match.
            otp = bundle.getString("otp", "");
            vendorPhone = bundle.getString("vendorPhone", "");
            vendorID = bundle.getString("vendorID", "");
        }
        etOtp = findViewById(R.id.etOtp);
        TextView tvOtpPhone = findViewById(R.id.tvOtpPhone);
        tvOtpPhone.setText("Enter the OTP sent to " + vendorPhone);

        findViewById(R.id.tvVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim drops only leading and trailing spaces, unlike the forgot-password form,
                // which removes all whitespace.
                String code = etOtp.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(OTPActivity.this, "Enter OTP!", Toast.LENGTH_SHORT).show();
                } else if (!code.equals(otp)) {
                    Toast.makeText(OTPActivity.this, "Wrong OTP!", Toast.LENGTH_SHORT).show();
                } else {
                    new Global(OTPActivity.this).setPrefBoolean("Verify", true);
                    // The id stored here is the value Utils.getUserId returns afterwards.
                    AppPreference.setPreference(OTPActivity.this, AppPersistence.keys.USER_ID, vendorID);
                    AppPreference.setPreference(OTPActivity.this, AppPersistence.keys.USER_NUMBER, vendorPhone);
                    startActivity(new Intent(OTPActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }
}
