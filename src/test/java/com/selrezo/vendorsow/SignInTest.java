/*
 * Exercises the sign-in flow: the login form's validation, show/hide and network retry, and the
 * routing to the home, OTP or pending-registration screens. It also covers the forgot-password
 * form and the OTP check. Results are judged by the next started activity, by whether the screen
 * finishes, and by toasts. They are also judged by the stored "Verify" flag, user ID, name and
 * number, which are expected only once a vendor is fully signed in. Vendors 101, 102 and 103 are
 * seeded in VendorBackend for the home, OTP and pending cases.
 */
package com.selrezo.vendorsow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.selrezo.vendorsow.activity.ForgetPasswordActivity;
import com.selrezo.vendorsow.activity.LoginActivity;
import com.selrezo.vendorsow.activity.MainActivity;
import com.selrezo.vendorsow.activity.OTPActivity;
import com.selrezo.vendorsow.activity.RegPendingActivity;
import com.selrezo.vendorsow.preference.AppPersistence;
import com.selrezo.vendorsow.preference.AppPreference;
import com.selrezo.vendorsow.utils.Global;
import com.selrezo.vendorsow.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends BackendTest {

    /**
     * Builds the login screen, fills both fields and taps login. Callers inspect the returned
     * activity for what the tap started or toasted.
     */
    private LoginActivity login(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        click(activity.findViewById(R.id.tvLogin));
        return activity;
    }

    @Test
    public void verifiedVendorSignsInAndGoesHome() {
        // Vendor 101 is seeded to go straight home, so a correct email and password sign in at
        // once and store the profile.
        LoginActivity activity = login("ravi@vendors.example", "ravi@123");
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        assertTrue(new Global(context).getPrefBoolean("Verify"));
        assertEquals("101", Utils.getUserId(context));
        assertEquals("Ravi Kumar", AppPreference.getPreference(context, AppPersistence.keys.USER_NAME));
        assertEquals("9876500001", AppPreference.getPreference(context, AppPersistence.keys.USER_NUMBER));
    }

    @Test
    public void newAndPendingVendorsGoToTheirScreens() {
        // Vendor 102, matched here by phone, must confirm by OTP. The code arrives in the intent
        // as four digits because the seed draws it from 1000 to 9999, and Verify stays false until
        // it is checked.
        Intent otp = shadowOf(login("9876500002", "sunil@123")).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertTrue(otp.getStringExtra("otp").matches("\\d{4}"));
        assertEquals("102", otp.getStringExtra("vendorID"));
        assertEquals("9876500002", otp.getStringExtra("vendorPhone"));
        assertFalse(new Global(context).getPrefBoolean("Verify"));

        // Vendor 103's registration is pending, and the message is passed on to the pending
        // screen.
        Intent pending = shadowOf(login("amit@vendors.example", "amit@123")).getNextStartedActivity();
        assertEquals(RegPendingActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("Your registration is pending approval", pending.getStringExtra("resMessage"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordKeepTheForm() {
        // An empty username, or a password of a single space, is refused with a toast and nothing
        // is started. So whitespace alone counts as empty.
        assertNull(started(login("", "ravi@123")));
        assertEquals("Enter email or phone!", toast());
        assertNull(started(login("ravi@vendors.example", " ")));
        assertEquals("Enter password!", toast());

        // A wrong password leaves the form open and toasts the same failure message the seeded
        // backend returns. Nothing is stored.
        LoginActivity activity = login("ravi@vendors.example", "wrong");
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
        assertEquals("Invalid email/phone or password", toast());
        assertFalse(new Global(context).getPrefBoolean("Verify"));
    }

    @Test
    public void noNetworkShowsRetryDialogUntilTheNetworkIsBack() {
        // With the network off, the login tap shows a retry dialog. Retrying while still offline
        // only toasts the no-network string and keeps the dialog. Once the network is back, retry
        // dismisses it and carries on with the same sign-in, which reaches home.
        networkOff();
        LoginActivity activity = login("ravi@vendors.example", "ravi@123");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btnRetryinternet));
        assertEquals(context.getString(R.string.nonetwork), toast());
        assertTrue(dialog.isShowing());

        networkOn();
        click(dialog.findViewById(R.id.btnRetryinternet));
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void showHideTogglesThePassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.etPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap flips the label between Show and Hide and the field between hidden and plain
        // text.
        click(activity.findViewById(R.id.tvshowhide));
        assertEquals("Hide", text(activity, R.id.tvshowhide));
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(activity.findViewById(R.id.tvshowhide));
        assertEquals("Show", text(activity, R.id.tvshowhide));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgotPasswordLinkOpensTheFormThatAsksTheServer() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.tvforgotpass));
        assertEquals(ForgetPasswordActivity.class.getName(), started(activity));

        // The form is built separately because a started intent is only recorded under
        // Robolectric, not launched.
        ForgetPasswordActivity form = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        click(form.findViewById(R.id.tvSubmit));
        // A blank submit is refused. An unknown user gets the failure message and the form stays.
        // A known phone gets the success message and the form closes.
        assertEquals("Enter email or phone!", toast());
        ((EditText) form.findViewById(R.id.etUsername)).setText("nobody@vendors.example");
        click(form.findViewById(R.id.tvSubmit));
        assertEquals("No vendor has this email or phone", toast());
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.etUsername)).setText("9876500001");
        click(form.findViewById(R.id.tvSubmit));
        assertEquals("Your password has been sent to your registered email", toast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void otpCheckSignsTheNewVendorIn() {
        // The intent supplies 4821 as the expected code, along with the vendor's phone and ID.
        Intent intent = new Intent(context, OTPActivity.class)
                .putExtra("otp", "4821").putExtra("vendorPhone", "9876500002").putExtra("vendorID", "102");
        OTPActivity activity = Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etOtp)).setText("1111");
        click(activity.findViewById(R.id.tvVerify));
        assertEquals("Wrong OTP!", toast());
        assertFalse(new Global(context).getPrefBoolean("Verify"));

        ((EditText) activity.findViewById(R.id.etOtp)).setText("4821");
        click(activity.findViewById(R.id.tvVerify));
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        assertTrue(new Global(context).getPrefBoolean("Verify"));
        assertEquals("102", Utils.getUserId(context));
        assertEquals("9876500002", AppPreference.getPreference(context, AppPersistence.keys.USER_NUMBER));
    }

    @Test
    public void registrationPendingShowsTheMessage() {
        // The pending screen shows the resMessage extra as given.
        Intent intent = new Intent(context, RegPendingActivity.class).putExtra("resMessage", "Under review");
        RegPendingActivity activity = Robolectric.buildActivity(RegPendingActivity.class, intent).setup().get();
        assertEquals("Under review", text(activity, R.id.tvMessage));
    }
}
