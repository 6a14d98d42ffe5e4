/*
 * A stored Verify flag skips the layout and hands off to MainActivity, finishing this screen so
 * that back does not return to it. Otherwise the login fragment is added only on a fresh start,
 * because after recreation the fragment manager restores it.
 */
package com.selrezo.vendorsow.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.fragment.LoginFragment;
import com.selrezo.vendorsow.utils.Global;

/**
 * The launcher: hosts the sign-in form, or opens home straight away for a verified vendor.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new Global(this).getPrefBoolean("Verify")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.login_container, new LoginFragment()).commit();
        }
    }
}
