/*
 * Shows a vendor's completed orders for one chosen day as a paged list, together with order totals
 * sent by the server. The user picks a day in a date dialog, which fills both the visible date
 * text and the date value sent to the server; the search card then starts DownloadJSON with page
 * 0. Each DownloadJSON run posts the vendor ID, date and page number, parses the reply into
 * CompleteOrder rows in the shared completeOrders list, and either builds a new adapter for page 0
 * or refreshes the existing one. Scrolling to the bottom asks for the next page, and
 * isPageRemaining keeps requests from overlapping.
 */
package com.selrezo.vendorsow.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.adapter.Complete_orderAdapter;
import com.selrezo.vendorsow.model.CompleteOrder;
import com.selrezo.vendorsow.utils.RequestMethod;
import com.selrezo.vendorsow.utils.RestClient;
import com.selrezo.vendorsow.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity {

    Context context;
    RecyclerView rvDelOrder;
    Toolbar toolbar;
    /**
     * Zero-based page number sent as pagecode; 0 means a fresh load that clears and rebuilds the
     * list, and higher values append to it.
     */
    int pageCode = 0;
    Complete_orderAdapter complete_orderAdapter;
    /**
     * Backing list shared with the adapter; while a later page is loading, its last entry is a
     * null placeholder.
     */
    ArrayList<CompleteOrder> completeOrders = new ArrayList<>();
    int pastVisibleItems,visibleItemCount,totalItemCount;
    LinearLayout llMain;
    String vendorId = "", u_id, app_type = "Android";

    Calendar startDate = Calendar.getInstance();
    String strNewDay, strNewMonth;
    int mYear, mDay, mMonth;
    DatePickerDialog datePickerDialog;

    TextView selectDate;
    CardView cvSelectDate, cvSearch;
    /**
     * Picked day as year-MM-dd, sent as the date parameter; it stays null until a day is chosen,
     * which is why search first checks the visible date text.
     */
    String date;

    /**
     * Allows only one page request at a time. It is cleared before a page load starts and when the
     * server answers with a msgcode other than "0", and set again when a page loads.
     */
    boolean isPageRemaining = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        context = ReportActivity.this;
        initToolbar();
        initComp();
        define();
        // Vendor ID sent as vendorID with every page request.
        vendorId = Utils.getUserId(context);

        cvSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartDatePicker();
            }
        });

        cvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                u_id = Utils.getUserId(context);
                if (Utils.isNetworkAvailable(context)) {
                    // The visible date text stays empty until a day is picked, so this check keeps
                    // a null date from being sent.
                    if(!selectDate.getText().toString().equals("")) {
                        // Loads the first page, which replaces the list.
                        pageCode = 0;
                        new DownloadJSON().execute();

                        Toast.makeText(context, "" + selectDate.getText().toString(), Toast.LENGTH_SHORT).show();
                    }
                    else
                        Utils.ShowSnakBar("Please Select Date!", llMain, ReportActivity.this);
                } else {
                    // Offline: the dialog's retry button starts the download again once the
                    // network is back.
                    retryInternet();
                }
            }
        });
    }

    /**
     * Opens a date dialog that starts on today and cannot go past it, then writes the chosen day
     * to the visible text as dd-MM-yyyy and to date as yyyy-MM-dd.
     */
    private void openStartDatePicker() {
        Calendar cldr = Calendar.getInstance();
        mYear = cldr.get(Calendar.YEAR);
        mDay = cldr.get(Calendar.DAY_OF_MONTH);
        mMonth = cldr.get(Calendar.MONTH);
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set day of month , month and year value in the text view
                if(dayOfMonth < 10) {
                    strNewDay = "0" + dayOfMonth;
                } else {
                    strNewDay = "" + dayOfMonth;
                }
                // monthOfYear is zero-based, so it is shifted by one before padding; monthOfYear 2
                // with dayOfMonth 5 gives "03" and "05", showing 05-03-year and sending
                // year-03-05.
                if(monthOfYear+1 < 10) {
                    strNewMonth = "0" + (monthOfYear + 1);
                } else {
                    strNewMonth = "" + (monthOfYear + 1);
                }
                startDate.set(Calendar.YEAR,year);
                startDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strNewDay));
                // The calendar takes the zero-based month unchanged.
                startDate.set(Calendar.MONTH, monthOfYear);
                selectDate.setText(strNewDay + "-" + (strNewMonth) + "-" + year);
                date = year + "-" + (strNewMonth) + "-" + strNewDay;
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // The upper bound is built from the year, month and day read when the dialog opened, with
        // the current time of day, so today is the last day that can be picked.
        Calendar calTo = Calendar.getInstance();
        calTo.set(Calendar.DAY_OF_MONTH, mDay);
        calTo.set(Calendar.MONTH, mMonth);
        calTo.set(Calendar.YEAR, mYear);
        datePickerDialog.getDatePicker().setMaxDate(calTo.getTimeInMillis());
    }


    /**
     * Sets up a single-column vertical list and the scroll listener that loads later pages.
     */
    private void define() {

        rvDelOrder = findViewById(R.id.rvdelorder);
        GridLayoutManager layoutmanager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        rvDelOrder.setLayoutManager(layoutmanager);

        rvDelOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Attached row count, total items and first visible position; with 20 items, the
                // first visible at 16 and 4 on screen, 16 + 4 >= 20 means the end is reached.
                visibleItemCount = rvDelOrder.getChildCount();
                totalItemCount = layoutmanager.getItemCount();
                pastVisibleItems = layoutmanager.findFirstVisibleItemPosition();


                if (isPageRemaining) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // The last attached row's bottom edge must also lie within the list's
                        // height, so the last row is fully on screen and not just partly shown.
                        if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                            if (Utils.isNetworkAvailable(context) ) {
                                // null entry acts as the loading row until the next page arrives
                                completeOrders.add(null);
                                // The insert notification is posted to run after the scroll
                                // callback, because RecyclerView does not allow adapter changes
                                // inside a scroll callback.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        complete_orderAdapter.notifyItemInserted(completeOrders.size() - 1);
                                    }
                                });
                                isPageRemaining = false;
                                // The page number goes up before the task starts, so onPreExecute,
                                // doInBackground and onPostExecute all read the new page.
                                pageCode = pageCode + 1;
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

    /**
     * Shows a dialog that cannot be cancelled and stays open until the network is back; its button
     * reruns DownloadJSON with pageCode as it stands at that moment.
     */
    public void retryInternet() {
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
                } else
                    Toast.makeText(context, R.string.nonetwork, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Looks up the views used by the date picker, the search card and the snack bar; rvDelOrder is
     * looked up again in define().
     */
    private void initComp() {
        rvDelOrder = findViewById(R.id.rvdelorder);
        selectDate = findViewById(R.id.selectdate);
        cvSelectDate = findViewById(R.id.cvselectdate);
        cvSearch = findViewById(R.id.cvsearch);
        llMain = findViewById(R.id.llMain);
    }

    /**
     * Reuses the shared toolbar layout with the profile image hidden and an up arrow, which
     * onOptionsItemSelected turns into a back press.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        ImageView imgProfile = toolbar.findViewById(R.id.imgProfile);
        imgProfile.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.toolbar_history));
        setSupportActionBar(toolbar);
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
        super.onBackPressed();
        finish();
        // Closes with a slide-to-the-right exit animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Fetches one page of completed orders; pageCode, read at each step, decides whether the
     * result replaces the list or is appended after the loading row is removed.
     */
    public class DownloadJSON extends AsyncTask<String, Void, String> {
        JSONObject jsonObjectList;
        /**
         * resCode starts empty and stays empty when the reply cannot be read, and onPostExecute
         * treats that as a failure.
         */
        String resMessage = "", resCode = "", total_order = "", total_amount = "", total_delivered = "", total_return = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Preset error text, shown for a failed first page when the reply brings no message of
            // its own.
            resMessage = getString(R.string.servererror);
            // A first page starts from an empty list and detaches the old adapter, so stale rows
            // never show beside new ones.
            if (pageCode == 0) {
                startProgressDialog();
                completeOrders.clear();
                rvDelOrder.setAdapter(null);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String strAPI = "https://www.app-backend.example/vapp/index.php?view=order_list";
            // Encodes any spaces in the URL before the request.
            strAPI = strAPI.replaceAll(" ", "%20");
            String response = null;
            Log.d("strAPI", strAPI);
            try {
                RestClient client = new RestClient(strAPI);
                // A failed request is only printed; the response is still read from the client,
                // and response stays null if that read throws too.
                try {
                    client.AddParam("app_type", app_type);
                    client.AddParam("vendorID", vendorId);
                    client.AddParam("type", "Complete");
                    client.AddParam("pagecode", String.valueOf(pageCode));
                    client.AddParam("date", date);
                    client.Execute(RequestMethod.POST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                response = client.getResponse();
                Log.e("API", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String strData) {

            try {
                if (pageCode == 0) {
                    completeOrders.clear();
                } else {
                    // For later pages the last entry is the null loading row added by the scroll
                    // listener, so it is removed before new rows are appended.
                    if (completeOrders.size() > 0) {
                        completeOrders.remove(completeOrders.size() - 1);
                        complete_orderAdapter.notifyDataSetChanged();
                    }
                }
                // A null or empty reply leaves resCode empty, so the failure branch below runs.
                if (strData != null && strData.length() != 0) {
                    jsonObjectList = new JSONObject(strData);

                    if (jsonObjectList.length() != 0) {
                        resMessage = jsonObjectList.getString("message");
                        resCode = jsonObjectList.getString("msgcode");

                        // msgcode "0" means success, and only then are the totals and order_list
                        // read; a missing key throws a JSONException that the catch below
                        // swallows, keeping any rows already added.
                        if (resCode.equalsIgnoreCase("0")) {
                            total_order = jsonObjectList.getString("total_order");
                            total_amount = jsonObjectList.getString("total_amount");
                            total_delivered = jsonObjectList.getString("total_delivered");
                            total_return = jsonObjectList.getString("total_return");

                            JSONArray jsonArray = jsonObjectList.getJSONArray("order_list");

                            if (jsonArray != null && jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    CompleteOrder completeOrder = new CompleteOrder();
                                    completeOrder.setOrderID(jsonObject.getString("orderID"));
                                    completeOrder.setDisplay_orderID(jsonObject.getString("display_orderID"));
                                    completeOrder.setOrder_date(jsonObject.getString("order_date"));
                                    completeOrder.setOrder_month(jsonObject.getString("order_month"));
                                    completeOrder.setDate_of_appointment(jsonObject.getString("date_of_appointment"));
                                    completeOrder.setTime_of_appointment(jsonObject.getString("time_of_appointment"));
                                    completeOrder.setCurrent_status(jsonObject.getString("current_status"));
                                    completeOrder.setService_name(jsonObject.getString("service_name"));
                                    completeOrder.setService_desc(jsonObject.getString("service_desc"));
                                    completeOrder.setAmount(jsonObject.getString("amount"));
                                    completeOrder.setDisplay_amount(jsonObject.getString("display_amount"));
                                    completeOrder.setCustomer_image(jsonObject.getString("customer_image"));
                                    completeOrder.setCustomer_name(jsonObject.getString("customer_name"));
                                    completeOrder.setCustomer_phone(jsonObject.getString("customer_phone"));
                                    completeOrder.setCustomer_address(jsonObject.getString("customer_address"));
                                    completeOrder.setCustomer_address_type(jsonObject.getString("customer_address_type"));
                                    // Rows are appended, so each later page extends the list after
                                    // the earlier ones.
                                    completeOrders.add(completeOrder);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Success allows paging again; a first page gets a new adapter carrying the four
            // totals, and later pages only refresh the existing adapter.
            if (resCode.equals("0")) {
                isPageRemaining = true;
                if (pageCode == 0) {
                    complete_orderAdapter = new Complete_orderAdapter(completeOrders, context,total_order,total_amount,total_delivered,total_return);
                    rvDelOrder.setAdapter(complete_orderAdapter);
                    dismissProgressDialog();
                } else {

                    complete_orderAdapter.notifyDataSetChanged();
                }
            } else {


                // A failed first page closes the progress dialog and shows the message; a failed
                // later page stays silent, and clearing isPageRemaining stops further scroll
                // loads.
                if (pageCode == 0) {
                    dismissProgressDialog();
                    Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();

                }
                isPageRemaining = false;
            }
        }
    }

}
