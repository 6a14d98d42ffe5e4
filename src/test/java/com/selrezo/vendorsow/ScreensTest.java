/*
 * Drives the vendor app's order screens under Robolectric and checks what each one shows and what
 * it opens next. Each test signs in where a vendor is needed and builds an activity through its
 * full lifecycle. It then reads views, clicks, and inspects the dialogs, snackbars, toasts and
 * started intents that follow. The expected names, phones and amounts are those of vendor 101's
 * orders seeded in VendorBackend, so changing that seed data means changing these figures.
 */
package com.selrezo.vendorsow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.vendorsow.activity.CompleteActivity;
import com.selrezo.vendorsow.activity.MainActivity;
import com.selrezo.vendorsow.activity.OrderDetailActivity;
import com.selrezo.vendorsow.activity.ReportActivity;
import com.selrezo.vendorsow.activity.ServicePincodeActivity;
import com.selrezo.vendorsow.activity.SuccessPaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class ScreensTest extends BackendTest {

    /**
     * Signs in as vendor 101, who owns orders 1001 to 1025 and 3001 to 3006 in the seed data. It
     * then creates, starts and resumes the detail screen with the raw order ID and an
     * "ORD"-prefixed display ID.
     */
    private OrderDetailActivity detail(String orderID) {
        signIn("101");
        Intent intent = new Intent(context, OrderDetailActivity.class).putExtra("orderID", orderID).putExtra("showorderID", "ORD" + orderID);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void completedOrderDetailShowsChargesRatingAndParts() {
        // Order 3001 is the first history order. A 499 service charge plus parts at 350 and 1,200
        // MRP gives 1,550 additional and 2,049 total. The seed takes 100 advance and, since the
        // total is at least 1,000, a 50 discount, leaving 1,899 to pay.
        OrderDetailActivity activity = detail("3001");
        assertEquals("Order ORD3001", text(activity, R.id.tvTitle));
        assertEquals("Meena Joshi", text(activity, R.id.tvName));
        assertEquals("2026-12-01, 10:00 AM", text(activity, R.id.tvservicedate));
        assertEquals("\u20b9499.00", text(activity, R.id.tvservicecharge));
        assertEquals("\u20b91,550.00", text(activity, R.id.tvadditional));
        assertEquals("\u20b92,049.00", text(activity, R.id.tvtotalcharge));
        assertEquals("\u20b91,899.00", text(activity, R.id.tvfinalpaybleamount));
        // 3001 is also the order given the 4.5 rating, so the rating card shows. A completed order
        // shows neither the call button nor the bottom action bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvrate).getVisibility());
        assertEquals("4.5/5.00", text(activity, R.id.tvrate));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.ratingbar)).getRating(), 0f);
        assertEquals(View.GONE, activity.findViewById(R.id.ivcall).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llBottom).getVisibility());

        assertEquals("Part Used (2)", text(activity, R.id.tvviepart));
        // Tapping the parts label opens a dialog, so its views are looked up in the dialog's decor
        // view rather than in the activity.
        click(activity.findViewById(R.id.tvviepart));
        View parts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Part List (2)", text(parts, R.id.tvtitlepartlist));
        assertEquals("\u20b91,550.00", text(parts, R.id.tvTotalPrice));
    }

    @Test
    public void pendingOrderDetailCallsAndOpensTheCompleteForm() {
        // Order 1001 is still PROCESSING, so no rating card or parts label appears and the bottom
        // bar does. Its customer phone is 90000 followed by the order ID.
        OrderDetailActivity activity = detail("1001");
        assertEquals(View.GONE, activity.findViewById(R.id.cvrate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvviepart).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottom).getVisibility());
        assertDials(activity, activity.findViewById(R.id.ivcall), "900001001");

        // The update action hands the display ID and the service charge to the complete form as
        // strings. 399 comes from 299 + 100 × (1 mod 4) for the first order in the seed loop.
        click(activity.findViewById(R.id.rlUpdate));
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("ORD1001", complete.getStringExtra("showorderID"));
        assertEquals("399", complete.getStringExtra("serviceCharge"));
    }

    @Test
    public void unknownOrderClosesTheDetailWithTheServerMessage() {
        // No seeded order has ID 9999, so the detail request fails and the screen finishes,
        // toasting the failure message.
        OrderDetailActivity activity = detail("9999");
        assertTrue(activity.isFinishing());
        assertEquals("Order not found", toast());
    }

    @Test
    public void historyShowsTheOrdersAndTotalsOfThePickedDay() {
        signIn("101");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Searching before any date is picked only shows a snackbar prompt.
        click(activity.findViewById(R.id.cvsearch));
        assertEquals("Please Select Date!", text(activity, R.id.snackbar_text));

        click(activity.findViewById(R.id.cvselectdate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's maximum date must fall on today, so no future day can be chosen.
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(picker.getDatePicker().getMaxDate());
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), max.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), max.get(Calendar.DAY_OF_YEAR));
        // DatePicker months are zero-based, so month 11 is December and the label reads
        // 01-12-2026.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2026, 11, 1);
        assertEquals("01-12-2026", text(activity, R.id.selectdate));

        // On 2026-12-01, vendor 101 has 3001 and 3002 completed and 3003 cancelled, giving a
        // header row plus two cards. 3002 has no parts: 499 − 100 advance with no discount is 399.
        // So the day's amount is 1,899 + 399 = 2298.
        click(activity.findViewById(R.id.cvsearch));
        RecyclerView list = activity.findViewById(R.id.rvdelorder);
        assertEquals(3, list.getAdapter().getItemCount());
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Total Order : 3", text(header, R.id.tvtotal));
        assertEquals("Complete Order : 2", text(header, R.id.tvdeliverdorder));
        assertEquals("Cancel Order : 1", text(header, R.id.tvcancelorder));
        assertEquals("\u20b92298", text(header, R.id.tvcamount));
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("ORD3001", text(card, R.id.tvordernum));

        // Each card dials the customer's number. It opens the detail screen with the raw order ID,
        // not the display ID.
        assertDials(activity, card.findViewById(R.id.ivcall), "900003001");
        click(card.findViewById(R.id.cvfull));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("orderID"));
    }

    @Test
    public void servicePincodePageOpensWithTheStoredUserIdAndReloads() {
        signIn("101");
        // The page URL carries the signed-in vendor's ID as its id parameter.
        ServicePincodeActivity activity = Robolectric.buildActivity(ServicePincodeActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.servicepincode_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("index.php?view=vendor_app_pincode_addedit&id=101"));
        // Loading a blank page first lets the last assertion prove that the profile icon reloads
        // the original URL.
        page.loadUrl("about:blank");
        click(activity.findViewById(R.id.imgProfile));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void paymentSuccessShowsItsMessageAndGoesHome() {
        // This screen reads only its intent extras, so no sign-in is needed.
        Intent intent = new Intent(context, SuccessPaymentActivity.class).putExtra("title", "Payment received").putExtra("short_desc", "Thank you");
        SuccessPaymentActivity activity = Robolectric.buildActivity(SuccessPaymentActivity.class, intent).setup().get();
        assertEquals("Payment received", text(activity, R.id.tvmsg1));
        assertEquals("Thank you", text(activity, R.id.tvmsg2));
        click(activity.findViewById(R.id.imgClose));
        assertEquals(MainActivity.class.getName(), started(activity));
        // Back acts like the close icon: it starts the home screen again and also finishes this
        // one.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.lottieAnimationView));
    }
}
