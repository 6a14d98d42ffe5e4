/*
 * Covers both branches of LoginActivity.onCreate: with no Verify flag the sign-in form shows, and
 * with the flag set home is started and the launcher finishes.
 */
package com.selrezo.vendorsow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.selrezo.vendorsow.activity.LoginActivity;
import com.selrezo.vendorsow.activity.MainActivity;
import com.selrezo.vendorsow.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherShowsTheSignInForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // isShown needs the view and every ancestor to be visible, so this also shows that the
        // fragment was attached.
        assertTrue(activity.findViewById(R.id.etUsername).isShown());
        assertTrue(activity.findViewById(R.id.etPassword).isShown());
        assertEquals("Show", ((TextView) activity.findViewById(R.id.tvshowhide)).getText().toString());
    }

    @Test
    public void verifiedVendorGoesStraightHome() {
        // The flag has to be set before the activity is built, because the check runs in onCreate
        // against the same "global" preferences.
        new Global(RuntimeEnvironment.getApplication()).setPrefBoolean("Verify", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
