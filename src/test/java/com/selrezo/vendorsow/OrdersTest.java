/*
 * Each test signs in a vendor id whose data in VendorBackend chooses the case: 101 has 25 pending
 * orders, 103 has none and 104 has one. It then builds the screen and checks both the UI and the
 * order as the backend stored it. Stopping the backend partway through a test makes later requests
 * fail, and the screens must then show the server-error text and keep their state.
 */
package com.selrezo.vendorsow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.vendorsow.activity.CompleteActivity;
import com.selrezo.vendorsow.activity.MainActivity;
import com.selrezo.vendorsow.activity.PendingOrderActivity;
import com.selrezo.vendorsow.activity.ReportActivity;
import com.selrezo.vendorsow.activity.ServicePincodeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OrdersTest extends BackendTest {

    /**
     * The vendor has to be signed in before setup, because the activity loads its first page
     * during setup using the stored id.
     */
    private PendingOrderActivity pending(String vendorID) {
        signIn(vendorID);
        return Robolectric.buildActivity(PendingOrderActivity.class).setup().get();
    }

    private static View row(PendingOrderActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rvpenorder);
        // Only bound rows have holders; a position scrolled off screen returns null here and the
        // call throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int rows(PendingOrderActivity activity) {
        // Counts adapter items rather than visible rows, so the result reflects every page loaded
        // so far.
        return ((RecyclerView) activity.findViewById(R.id.rvpenorder)).getAdapter().getItemCount();
    }

    private static void scrollToEnd(PendingOrderActivity activity) {
        ((RecyclerView) activity.findViewById(R.id.rvpenorder)).scrollBy(0, 100000);
        idle();
    }

    @Test
    public void homeOpensItsThreeEntries() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.tvPending));
        assertEquals(PendingOrderActivity.class.getName(), started(home));
        click(home.findViewById(R.id.tvHistory));
        assertEquals(ReportActivity.class.getName(), started(home));
        click(home.findViewById(R.id.tvServicePincode));
        assertEquals(ServicePincodeActivity.class.getName(), started(home));
    }

    @Test
    public void pendingOrdersLoadByPageRefreshAndGoBackHome() {
        PendingOrderActivity activity = pending("101");
        // Vendor 101's orders arrive 10 per page: 10, then 20, then 25 from a short last page, and
        // a further scroll adds nothing.
        assertEquals(10, rows(activity));
        assertEquals("ORD1001", text(row(activity, 0, R.id.cvfull), R.id.tvordernum));
        scrollToEnd(activity);
        assertEquals(20, rows(activity));
        scrollToEnd(activity);
        assertEquals(25, rows(activity));
        scrollToEnd(activity);
        assertEquals(25, rows(activity));

        // Refresh drops the loaded pages; after scrolling back to the top and idling, only the
        // first page is shown.
        activity.findViewById(R.id.imgrefresh).performClick();
        ((RecyclerView) activity.findViewById(R.id.rvpenorder)).scrollBy(0, -100000);
        idle();
        assertEquals(10, rows(activity));
        scrollToEnd(activity);
        assertEquals(20, rows(activity));
        // Back returns home by starting MainActivity and finishing this screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vendorWithoutPendingOrdersSeesNotFound() {
        PendingOrderActivity activity = pending("103");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_not_found).getVisibility());
        // The shimmer placeholder is hidden once the empty reply has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container).getVisibility());

        activity.findViewById(R.id.imgrefresh).performClick();
        // Refresh swaps the not-found panel for the list container at once, before any reply.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void cancelNeedsAReasonAndRemovesTheOrder() throws Exception {
        PendingOrderActivity activity = pending("101");
        click(row(activity, 0, R.id.rlcancle));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btnYes));
        // An empty reason is refused on the device: the dialog stays open and the backend order is
        // unchanged.
        assertEquals("Enter Reason For Cancel Service", toast());
        assertTrue(dialog.isShowing());
        assertEquals("PROCESSING", backend.order("1001").getString("current_status"));

        ((EditText) dialog.findViewById(R.id.etDesc)).setText("Customer not at home");
        click(dialog.findViewById(R.id.btnYes));
        assertEquals("Order cancelled", toast());
        // A successful cancel removes the row locally, taking the count from 10 to 9, and the
        // backend records the status and the reason.
        assertEquals(9, rows(activity));
        JSONObject order = backend.order("1001");
        assertEquals("CANCELLED", order.getString("current_status"));
        assertEquals("Customer not at home", order.getString("cancel_reason"));

        // With the backend stopped, the same cancel fails, the server-error toast appears and the
        // count stays at 9.
        backend.stop();
        click(row(activity, 0, R.id.rlcancle));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etDesc)).setText("Customer not at home");
        click(dialog.findViewById(R.id.btnYes));
        assertEquals(context.getString(R.string.servererror), toast());
        assertEquals(9, rows(activity));
    }

    @Test
    public void cancellingTheLastOrderShowsNotFound() {
        PendingOrderActivity activity = pending("104");
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_not_found).getVisibility());
        click(row(activity, 0, R.id.rlcancle));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etDesc)).setText("Duplicate booking");
        click(dialog.findViewById(R.id.btnYes));
        assertEquals(0, rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void pendingCardCallsTheCustomerAndOpensTheCompleteForm() {
        PendingOrderActivity activity = pending("101");
        // The call icon opens the dialer with the customer's number (ACTION_DIAL) and does not
        // place the call itself.
        assertDials(activity, row(activity, 0, R.id.ivcall), "900001001");

        click(row(activity, 0, R.id.rlUpdate));
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("1001", complete.getStringExtra("orderID"));
        // The complete form receives the order id and the current service charge as extras.
        assertEquals("399", complete.getStringExtra("serviceCharge"));
    }

    private CompleteActivity completeForm() {
        signIn("101");
        Intent intent = new Intent(context, CompleteActivity.class)
                .putExtra("orderID", "1001").putExtra("showorderID", "ORD1001").putExtra("serviceCharge", "399");
        return Robolectric.buildActivity(CompleteActivity.class, intent).setup().get();
    }

    /**
     * Part rows use generated view ids: 50000 plus the row number for the name, 60000 plus it for
     * the customer price and 70000 plus it for the vendor price; rows are numbered from 1.
     */
    private static void part(CompleteActivity activity, int row, String name, String customerPrice, String vendorPrice) {
        ((EditText) activity.findViewById(50000 + row)).setText(name);
        ((EditText) activity.findViewById(60000 + row)).setText(customerPrice);
        ((EditText) activity.findViewById(70000 + row)).setText(vendorPrice);
    }

    @Test
    public void completingAnOrderSendsItsPartsAndCharge() throws Exception {
        CompleteActivity activity = completeForm();
        assertEquals("399", text(activity, R.id.edServiceCharge));
        click(activity.findViewById(R.id.tvaddmore));
        click(activity.findViewById(R.id.tvaddmore));
        // 80000 plus the row number is the remove control. Removing row 1 leaves row 2 with its
        // own ids, so row numbers are not reused.
        click(activity.findViewById(80001));
        assertNull(activity.findViewById(50001));
        part(activity, 2, "Filter", "500", "450");
        ((EditText) activity.findViewById(R.id.edServiceCharge)).setText("450");

        click(activity.findViewById(R.id.llContinue));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Continue only opens a confirmation; nothing is sent until its positive button is
        // pressed.
        assertEquals("PROCESSING", backend.order("1001").getString("current_status"));
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(PendingOrderActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        JSONObject order = backend.order("1001");
        assertEquals("COMPLETED", order.getString("current_status"));
        assertEquals("Filter", order.getJSONArray("extra_part").getJSONObject(0).getString("part_name"));
        assertEquals("450", order.getString("service_amount"));
        assertEquals("500", order.getString("additional_product_charge"));
        // Service 450 plus customer part price 500 gives a total of 950; the vendor price of 450
        // is not part of the total.
        assertEquals("950", order.getString("total_charge"));
    }

    @Test
    public void completeFormChecksChargeAndParts() throws Exception {
        CompleteActivity activity = completeForm();
        ((EditText) activity.findViewById(R.id.edServiceCharge)).setText(" ");
        click(activity.findViewById(R.id.llContinue));
        // A charge made only of blanks counts as empty.
        assertEquals("Enter Service Charge", toast());

        ((EditText) activity.findViewById(R.id.edServiceCharge)).setText("399");
        click(activity.findViewById(R.id.tvaddmore));
        part(activity, 1, "Filter", "", "450");
        click(activity.findViewById(R.id.llContinue));
        // A part without a customer price is refused as incomplete.
        assertEquals("Enter parts detail", toast());

        part(activity, 1, "Filter", "500", "600");
        click(activity.findViewById(R.id.llContinue));
        assertEquals("Vendor part price shouldn't large then customer price", toast());
        part(activity, 1, "Filter", "10000000000", "12000000000");
        click(activity.findViewById(R.id.llContinue));
        // Prices beyond the int range, 10 and 12 billion, are still compared as numbers, and the
        // larger vendor price is refused.
        assertEquals("Vendor part price shouldn't large then customer price", toast());
        // None of these validation failures opened the confirmation or reached the backend.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertEquals("PROCESSING", backend.order("1001").getString("current_status"));

        part(activity, 1, "Filter", "12000000000", "10000000000");
        backend.stop();
        click(activity.findViewById(R.id.llContinue));
        // With valid prices of 12 and 10 billion and the backend stopped, confirming gives the
        // server-error toast and the form stays open.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(context.getString(R.string.servererror), toast());
        assertFalse(activity.isFinishing());
    }
}
