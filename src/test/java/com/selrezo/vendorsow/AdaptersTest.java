/*
 * Each test builds an adapter over models made in code and hands it to hold, which attaches a
 * vertical RecyclerView and lays it out so that view holders exist. The test then reads bound rows
 * through row. A click changes adapter state, so the selection test lays the list out again after
 * each click before it reads a row.
 */
package com.selrezo.vendorsow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.vendorsow.adapter.PaymentDetail_Adapter;
import com.selrezo.vendorsow.adapter.PaymentList_Adapter;
import com.selrezo.vendorsow.adapter.ServiceSelectAdapter;
import com.selrezo.vendorsow.model.PaymentDetail;
import com.selrezo.vendorsow.model.PaymentListModel;
import com.selrezo.vendorsow.model.ServiceListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A fresh plain activity per test, because JUnit makes a new instance for each test method. It
     * is the context that supplies the layouts and colours.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private RecyclerView hold(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // Without an explicit measure and layout at 480 by 1600 px, no rows are bound and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException for a position with no bound holder, for example a row that
        // falls below the 1600 px height.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Both amount-type fields get the same sign, so "+" or "-" decides the colouring whichever
     * field the adapter reads.
     */
    private static PaymentListModel payment(String amount, String type) {
        PaymentListModel payment = new PaymentListModel();
        payment.setList_date("2026-12-01");
        payment.setList_msg("Order ORD3001");
        payment.setList_amount(amount);
        payment.setList_amount_type(type);
        payment.setDetail_amount_type(type);
        return payment;
    }

    @Test
    public void paymentListColoursCreditsGreenDebitsRedAndLoadsOnNull() {
        // The null third item is a valid entry: the list has three positions, and the third is
        // expected to get the last-row holder instead of a normal row.
        RecyclerView list = hold(new PaymentList_Adapter(new ArrayList<>(Arrays.asList(payment("500", "+"), payment("120", "-"), null)), activity));
        TextView credit = row(list, 0).findViewById(R.id.tvAmount);
        assertEquals("500", credit.getText().toString());
        assertEquals(activity.getColor(R.color.green), credit.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.red), ((TextView) row(list, 1).findViewById(R.id.tvAmountSymbol)).getCurrentTextColor());
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof PaymentList_Adapter.ViewHolderLast);
    }

    @Test
    public void paymentDetailRowsShowLabelAndValue() {
        PaymentDetail detail = new PaymentDetail();
        detail.setLabel("Service charge");
        detail.setValue("499");
        RecyclerView list = hold(new PaymentDetail_Adapter(new ArrayList<>(Arrays.asList(detail)), activity));
        assertEquals("Service charge", ((TextView) row(list, 0).findViewById(R.id.tvLabel)).getText().toString());
        assertEquals("499", ((TextView) row(list, 0).findViewById(R.id.tvValue)).getText().toString());
    }

    @Test
    public void serviceSelectionTogglesRowsAndReportsTheSelection() {
        // The anonymous listener writes what it is told into these array slots: 0 holds the flag
        // as text, 1 the ids and 2 the names.
        final String[] reported = new String[3];
        ServiceSelectAdapter adapter = new ServiceSelectAdapter(activity, new ArrayList<>(Arrays.asList(
                new ServiceListModel("3", "AC Service", ""), new ServiceListModel("5", "RO Service", ""), new ServiceListModel("7", "Fridge Repair", ""))));
        adapter.setOnItemClickListener(new ServiceSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view, int index) {
            }

            @Override
            public void onChangeIcon(boolean selectFlag, String ids, String serviceName) {
                reported[0] = String.valueOf(selectFlag);
                reported[1] = ids;
                reported[2] = serviceName;
            }
        });
        RecyclerView list = hold(adapter);
        // Binding alone already reports once with no selection: the flag is false and the ids and
        // names are empty.
        assertEquals(Arrays.asList("false", "", ""), Arrays.asList(reported));

        row(list, 0).performClick();
        layout(list);
        row(list, 2).performClick();
        layout(list);
        // Selecting rows 0 and 2 reports the ids and names in list order, joined by commas without
        // spaces; row 0 then has the darksilver background.
        assertEquals(Arrays.asList("true", "3,7", "AC Service,Fridge Repair"), Arrays.asList(reported));
        assertEquals(activity.getColor(R.color.darksilver), ((ColorDrawable) row(list, 0).getBackground()).getColor());

        row(list, 0).performClick();
        layout(list);
        // Clicking row 0 again deselects it and leaves "7". The flag stays true because one
        // service is still chosen, and the title colour returns to droverbackground.
        assertEquals(Arrays.asList("true", "7", "Fridge Repair"), Arrays.asList(reported));
        assertEquals(activity.getColor(R.color.droverbackground), ((TextView) row(list, 0).findViewById(R.id.serviceSearchtitle)).getCurrentTextColor());
    }
}
