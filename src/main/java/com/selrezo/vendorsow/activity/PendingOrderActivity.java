/*
 * Shows a vendor's pending orders in a paged list loaded over HTTP. onCreate sets up the toolbar
 * and list, clears notifications, and starts a DownloadJSON task for page 0, or shows a retry
 * dialog when offline. Scrolling to the end increments pageCode and starts another task, and the
 * refresh button resets pageCode to 0 and reloads. Each task posts the vendor id, list type and
 * page, parses order_list into Pendingorder items in the shared pendingOrders list, then either
 * builds a new adapter (page 0) or notifies the existing one. isPageRemaining gates scroll loading
 * so that only one page request is started at a time.
 */
package com.selrezo.vendorsow.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.adapter.Pending_orderAdapter;
import com.selrezo.vendorsow.model.Pendingorder;
import com.selrezo.vendorsow.utils.RequestMethod;
import com.selrezo.vendorsow.utils.RestClient;
import com.selrezo.vendorsow.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingOrderActivity extends BaseActivity {

    RecyclerView rvPenOrder;
    Pending_orderAdapter pending_orderAdapter;
    /**
     * Zero-based page index sent as pagecode. A value of 0 means a fresh load that rebuilds the
     * list and adapter instead of appending.
     */
    int pageCode = 0;
    /**
     * Backing list shared with the adapter. While a later page downloads, a null entry at the end
     * stands for the loading row.
     */
    ArrayList<Pendingorder> pendingOrders = new ArrayList<>();
    String vendorId = "";
    /**
     * Scroll metrics refreshed on every onScrolled call and used only to detect that the end of
     * the list is reached.
     */
    int visibleItemCount, totalItemCount, pastVisibleItems;
    LinearLayout container, lyt_not_found;
    Context context;
    Toolbar toolbar;
    private ShimmerFrameLayout mShimmerViewContainer;
    ImageView imgRefresh;

    String app_type = "Android";
    /**
     * Cleared when a scroll-triggered request starts. It is set again only when a response carries
     * msgcode "0", so a failed page stops further scroll loading.
     */
    boolean isPageRemaining = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_order);
        context = PendingOrderActivity.this;
        initToolbar();
        initComp();
        define();

        //cancel all notifications
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Dismisses every notification this app has posted as soon as the screen opens.
        nMgr.cancelAll();

        // Must be read before the first DownloadJSON runs, because doInBackground sends it as
        // vendorID.
        vendorId = Utils.getUserId(context);

        if (Utils.isNetworkAvailable(context)) {
            new DownloadJSON().execute();
        } else {
            retryInternet();
        }


        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    // Resetting to 0 makes the task clear the list, drop the adapter and show the
                    // shimmer again, instead of appending.
                    pageCode = 0;
                    new DownloadJSON().execute();
                } else {
                    retryInternet();
                }
            }
        });
    }

    private void initComp() {
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        container = findViewById(R.id.container);
        lyt_not_found = findViewById(R.id.lyt_not_found);
    }

    private void define() {
        rvPenOrder = findViewById(R.id.rvpenorder);
        // A one-column grid behaves as a plain vertical list. It is final so the scroll listener
        // below can query it.
        final GridLayoutManager manager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        rvPenOrder.setLayoutManager(manager);
        rvPenOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = rvPenOrder.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisibleItems = manager.findFirstVisibleItemPosition();

                // load the next page once the last item is fully visible
                if (isPageRemaining) {
                    // True once the last adapter position is on screen. For example, first visible
                    // 7 plus 3 children reaches a total of 10.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // The last attached child's bottom edge must lie inside the RecyclerView,
                        // so paging starts only when the last row is fully shown, not just partly.
                        View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                        if (child.getBottom() <= recyclerView.getHeight()) {
                            if (Utils.isNetworkAvailable(context)) {
                                // Appends the null loading row. The insert notification is posted
                                // to run after this scroll callback, because RecyclerView rejects
                                // adapter changes made during one.
                                pendingOrders.add(null);
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pending_orderAdapter.notifyItemInserted(pendingOrders.size() - 1);
                                    }
                                });
                                // Blocks further triggers until onPostExecute re-enables them.
                                // pageCode is incremented before execute so the task requests the
                                // next page.
                                isPageRemaining = false;
                                pageCode++;
                                new DownloadJSON().execute();
                            } else {
                                retryInternet();
                            }
                        }
                    }
                }
            }
        });
    }

    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.menu_pendingservice));
        imgRefresh = toolbar.findViewById(R.id.imgrefresh);
        setSupportActionBar(toolbar);
        // Safe to dereference only because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Going back always closes this screen and opens MainActivity with a slide-from-left
        // transition.
        super.onBackPressed();
        finish();
        Intent intBack = new Intent(context, MainActivity.class);
        startActivity(intBack);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void retryInternet() {
        // A modal dialog that back and outside touches can't dismiss. Retry closes it only once
        // the network is back, then reruns the task with whatever pageCode currently holds.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_nointernet);
        TextView btnRetryinternet = dialog.findViewById(R.id.btnRetryinternet);
        btnRetryinternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    dialog.dismiss();
                    new DownloadJSON().execute();
                } else {
                    Toast.makeText(context, R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and touch the views and pendingOrders.
     * doInBackground only reads pageCode, vendorId and app_type to build the request.
     */
    public class DownloadJSON extends AsyncTask<String, Void, String> {
        /**
         * resCode stays empty when the response is missing or can't be parsed, and the final check
         * treats that as failure.
         */
        String resMessage = "", resCode = "";
        JSONObject jsonObjectList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page clears the list, detaches the adapter that showed it and shows
            // the shimmer placeholder. Later pages show the null loading row instead.
            if (pageCode == 0) {
                // A page-0 load empties the list and detaches the old adapter before the shimmer
                // appears, so stale rows never show under it.
                pendingOrders.clear();
                rvPenOrder.setAdapter(null);
                lyt_not_found.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            // Any spaces in the endpoint are percent-encoded before the request is built.
            String strAPI = "https://www.vendorapp.example/vapp/index.php?view=order_list".replaceAll(" ", "%20");

            Log.d("strAPI", strAPI);
            try {
                RestClient rest = new RestClient(strAPI);
                // The inner catch lets a failed Execute still fall through to getResponse,
                // returning whatever the client holds. The outer catch covers the constructor and
                // getResponse, leaving response as "".
                try {
                    rest.AddParam("app_type", app_type);
                    rest.AddParam("vendorID", vendorId);
                    rest.AddParam("type", "Pending");
                    rest.AddParam("pagecode", String.valueOf(pageCode));
                    rest.Execute(RequestMethod.POST);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                response = rest.getResponse();
                Log.e("API", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {

            try {
                // Page 0 clears again. Later pages remove the trailing null loading row, and the
                // new size equals the removed index: with 11 entries and null at 10, size becomes
                // 10, so position 10 is reported.
                if (pageCode == 0) {
                    pendingOrders.clear();
                } else {
                    if (pendingOrders.size() > 0) {
                        pendingOrders.remove(pendingOrders.size() - 1);
                        pending_orderAdapter.notifyItemRemoved(pendingOrders.size());
                    }
                }
                if (res != null && !res.isEmpty()) {
                    jsonObjectList = new JSONObject(res);
                    // A missing key in any order throws JSONException, caught below. Orders
                    // already added stay in the list, and resCode may already be "0".
                    if (jsonObjectList.length() != 0) {
                        resMessage = jsonObjectList.getString("message");
                        resCode = jsonObjectList.getString("msgcode");
                        if (resCode.equalsIgnoreCase("0")) {
                            JSONArray orderArray = jsonObjectList.getJSONArray("order_list");
                            if (orderArray != null && orderArray.length() != 0) {
                                for (int i = 0; i < orderArray.length(); i++) {
                                    JSONObject orderObj = orderArray.getJSONObject(i);
                                    Pendingorder pendingorder = new Pendingorder();
                                    pendingorder.setOrderID(orderObj.getString("orderID"));
                                    pendingorder.setDisplay_orderID(orderObj.getString("display_orderID"));
                                    pendingorder.setOrder_date(orderObj.getString("order_date"));
                                    pendingorder.setOrder_month(orderObj.getString("order_month"));
                                    pendingorder.setDate_of_appointment(orderObj.getString("date_of_appointment"));
                                    pendingorder.setTime_of_appointment(orderObj.getString("time_of_appointment"));
                                    pendingorder.setCurrent_status(orderObj.getString("current_status"));

                                    pendingorder.setService_name(orderObj.getString("service_name"));
                                    pendingorder.setService_desc(orderObj.getString("service_desc"));
                                    pendingorder.setAmount(orderObj.getString("amount"));
                                    pendingorder.setDisplay_amount(orderObj.getString("display_amount"));

                                    pendingorder.setCustomer_image(orderObj.getString("customer_image"));
                                    pendingorder.setCustomer_name(orderObj.getString("customer_name"));
                                    pendingorder.setCustomer_phone(orderObj.getString("customer_phone"));
                                    pendingorder.setCustomer_address(orderObj.getString("customer_address"));
                                    pendingorder.setCustomer_address_type(orderObj.getString("customer_address_type"));

                                    pendingOrders.add(pendingorder);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // This check sits outside the try, so it sees whatever resCode was set before any
            // exception.
            if (resCode.equals("0")) {
                isPageRemaining = true;
                if (pageCode == 0) {
                    // Each page-0 load creates a fresh adapter over the same pendingOrders list,
                    // so later pages only need notifications.
                    pending_orderAdapter = new Pending_orderAdapter(pendingOrders, context);
                    rvPenOrder.setAdapter(pending_orderAdapter);
                    pending_orderAdapter.setOnItemClickListener(new Pending_orderAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position) {
                            mShimmerViewContainer.setVisibility(View.GONE);
                            lyt_not_found.setVisibility(View.VISIBLE);
                        }
                    });
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                } else {
                    // A full refresh covers the appended orders and the loading-row removal above.
                    pending_orderAdapter.notifyDataSetChanged();
                }
            } else {
                // Only the first page switches to the not-found layout. A failed later page keeps
                // the orders already shown and just stops paging.
                if (pageCode == 0) {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    lyt_not_found.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }
                isPageRemaining = false;
            }
        }
    }
}
