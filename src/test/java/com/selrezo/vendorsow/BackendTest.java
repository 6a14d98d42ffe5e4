/*
 * Order matters in startBackend: the property has to hold the backend's root before any activity
 * sends a request. Teardown clears the property, so code after it uses the written URLs again. The
 * helpers drive views, read toasts and started intents, and switch the shadow network off and back
 * on.
 */
package com.selrezo.vendorsow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selrezo.vendorsow.preference.AppPersistence;
import com.selrezo.vendorsow.preference.AppPreference;
import com.selrezo.vendorsow.utils.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.VendorBackend;

/**
 * Starts the stand-in backend for each test and points RestClient at it. AsyncTasks run their
 * background part in line, so a test idles the main looper once to see the result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected VendorBackend backend;
    protected Context context;
    /**
     * Saved by networkOff so that networkOn can restore the same info. Calling networkOn first
     * restores null, which keeps the network off.
     */
    private NetworkInfo connected;

    @Before
    public void startBackend() throws Exception {
        backend = new VendorBackend().start();
        System.setProperty(RestClient.SERVER_PROPERTY, backend.root());
        // With this executor the request is finished when execute() returns; only onPostExecute is
        // left queued on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        System.clearProperty(RestClient.SERVER_PROPERTY);
        backend.stop();
    }

    protected void signIn(String vendorID) {
        // Writes the same USER_ID key that OTPActivity sets, so screens read this id through
        // Utils.getUserId as if the vendor had signed in.
        AppPreference.setPreference(context, AppPersistence.keys.USER_ID, vendorID);
    }

    protected void networkOff() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connected = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected void networkOn() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected);
    }

    protected static void click(View view) {
        // One idle after the click is enough for a task that the click started to deliver its
        // result.
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void assertDials(Activity activity, View call, String phone) {
        click(call);
        // Consumes the next started intent, so a second call reads the intent after it.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getData().toString());
    }

    protected static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started since the last read.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
