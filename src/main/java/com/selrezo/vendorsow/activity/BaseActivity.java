/*
 * Subclasses share one dialog per activity, built on the first start call and reused after that;
 * it can't be cancelled by the user, and a dismiss call does nothing if the dialog was never built
 * or is already hidden.
 */
package com.selrezo.vendorsow.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Every screen's base: one progress dialog that a request shows while it runs.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
