/*
 * Shows a payment success screen whose two text lines come from the title and short_desc intent
 * extras, each empty when missing. Leaving by the close icon or by the back key starts
 * MainActivity and finishes this screen.
 */
package com.selrezo.vendorsow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.selrezo.vendorsow.R;

public class SuccessPaymentActivity extends AppCompatActivity {
    Context context;
    TextView tvmsg1, tvmsg2, tvContact;
    LottieAnimationView lottieAnimationView;
    ImageView imgClose;
    String title = "", short_desc = "", display_orderID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_payment);
        context = SuccessPaymentActivity.this;
        initComp();

        // Missing extras leave the empty defaults in place, so the text views are never given
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
            short_desc = bundle.getString("short_desc", "");
            display_orderID = bundle.getString("display_orderID", "");
        }
        tvmsg1.setText(title);
        tvmsg2.setText(short_desc);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity and then finishes this screen.
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initComp() {
        tvContact = findViewById(R.id.tvcontact);
        tvmsg1 = findViewById(R.id.tvmsg1);
        tvmsg2 = findViewById(R.id.tvmsg2);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        imgClose = findViewById(R.id.imgClose);
    }

    /**
     * super.onBackPressed() already finishes this screen; MainActivity is then started and the
     * exit slides to the right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
