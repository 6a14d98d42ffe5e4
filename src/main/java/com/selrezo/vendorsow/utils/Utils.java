/*
 * Stateless static helpers that the screens call directly. The vendor id comes from AppPreference,
 * so it reads "" until sign-in stores one.
 */
package com.selrezo.vendorsow.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;
import com.selrezo.vendorsow.preference.AppPersistence;
import com.selrezo.vendorsow.preference.AppPreference;

import java.text.NumberFormat;
import java.util.Locale;

public class Utils {

    /**
     * An amount in Indian rupees, e.g. "1250.5" gives "₹1,250.50"; text that is not a number is
     * returned as it is.
     */
    public static String getIndianRupee(String value) {
        try {
            return NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String getUserId(Context context) {
        return AppPreference.getPreference(context, AppPersistence.keys.USER_ID);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as offline.
        return info != null && info.isConnected();
    }

    public static int convertDpToPixel(float dp, Context context) {
        // Rounds to the nearest pixel: at density 1.5, 10 dp gives 15 and 3 dp gives 4.5, which
        // rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Gives the same result as convertDpToPixel, with the arguments in the other order.
     */
    public static int pxFromDp(Context context, float dp) {
        return convertDpToPixel(dp, context);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the window's decor view supplies the token, so the call still
        // targets this window's keyboard.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void ShowSnakBar(String message, View view, Activity activity) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
