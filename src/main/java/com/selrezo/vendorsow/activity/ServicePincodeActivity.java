/*
 * Shows the vendor's service pincode page in a WebView, loaded from the backend with the stored
 * user ID added as the id query value. Each page load shows a progress dialog from onPageStarted
 * until onPageFinished, and the toolbar's image button loads the same URL again. Both the up arrow
 * and the back key finish the screen.
 */
package com.selrezo.vendorsow.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.preference.AppPersistence;
import com.selrezo.vendorsow.preference.AppPreference;

public class ServicePincodeActivity extends BaseActivity {
    WebView servicepincode_webview;
    String webUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_pincode);
        initToolbar();
        servicepincode_webview = findViewById(R.id.servicepincode_webview);
        // JavaScript is on, and the page is laid out at its wide viewport and then zoomed out to
        // fit the screen width, with zoom controls off.
        servicepincode_webview.getSettings().setJavaScriptEnabled(true);
        servicepincode_webview.getSettings().setLoadWithOverviewMode(true);
        servicepincode_webview.getSettings().setUseWideViewPort(true);
        servicepincode_webview.getSettings().setBuiltInZoomControls(false);
        servicepincode_webview.requestFocus(View.FOCUS_DOWN);
        // Only onPageStarted and onPageFinished add behaviour; each other override just calls the
        // WebViewClient default.
        servicepincode_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the progress dialog, and the matching finish hides it.
                startProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }
        });
        // The id value is read from preferences under USER_ID at load time.
        servicepincode_webview.loadUrl("https://www.app-backend.example/webadmin/index.php?view=vendor_app_pincode_addedit" + "&id=" + AppPreference.getPreference(getApplicationContext(), AppPersistence.keys.USER_ID));
    }

    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        ImageView imgProfile = toolbar.findViewById(R.id.imgProfile);
        // The profile image slot in the toolbar is reused as a reload button.
        imgProfile.setVisibility(View.VISIBLE);
        imgProfile.setImageResource(R.drawable.ic_reload__2_);
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                servicepincode_webview.loadUrl("https://www.app-backend.example/webadmin/index.php?view=vendor_app_pincode_addedit" + "&id=" + AppPreference.getPreference(getApplicationContext(), AppPersistence.keys.USER_ID));
            }
        });
        tvTitle.setText("Service Pincode");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Up navigation goes through onBackPressed, so it closes the screen the same way the back key
     * does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
