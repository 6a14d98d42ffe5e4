/*
 * Shows one vendor order's details, fetched by a POST request and drawn into the screen's views.
 * In onCreate the order ids are read from the launching intent, the toolbar is titled, and
 * GetOrderDetailJSON runs at once, or after the no-network dialog's retry succeeds. The background
 * task stores every server value in the activity's string fields and fills partListModels,
 * totalpart and resCode. onPostExecute then reads those fields to fill the views. The click
 * handlers for the call icon, update bar and part list read the same fields, so they show real
 * data only after a successful load.
 */
package com.selrezo.vendorsow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.adapter.Part_listAdapter;
import com.selrezo.vendorsow.model.partlistModel;
import com.selrezo.vendorsow.utils.RequestMethod;
import com.selrezo.vendorsow.utils.RestClient;
import com.selrezo.vendorsow.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    Activity context;
    /**
     * Every order value starts as an empty string and stays empty until the detail task parses a
     * successful response. orderID and showOrderId come from the intent; the rest come from the
     * server.
     */
    String newOrderID = "", Display_orderID = "", Order_date = "", Date_of_appointment = "", Time_of_appointment = "", Current_status = "", Service_name = "", Service_desc = "",
            Display_amount = "", ServiceAmount = "", Customer_image = "", Customer_name = "", Customer_phone = "", Customer_address = "", additional_product_charge = "", total_charge = "",
            advance_payment = "", discount = "", final_pay_amount = "", current_status = "", payment_mode = "", rate_star = "", rate_heading = "", rate_remark = "", rate_date = "",showOrderId="",orderID="";

    Toolbar toolbar;
    ImageView ivimg,ivcall;
    TextView tvPayMode,tvAddress,tvName,tvServiceName,tvServiceDec,tvServiceDate,tvOrderAmount,tvTotalCharge,tvAdditional,tvDiscount,tvAdvancePayment,
            tvFinalPaybleAmount,tvViewPart,tvheading,tvdate,tvreview,tvrate,tvTitlePartList,tvServiceCharge;
    RatingBar rbRate;
    CardView cvrate;
    String resMessage,resCode;
    /**
     * Running sum of part MRPs. It is added to in onPostExecute and never reset, so each
     * successful load adds to the previous sum.
     */
    Double total=0.0;
    LinearLayout llBottom;
    RelativeLayout rlUpdate;

    RecyclerView rvPartList;
    Part_listAdapter part_listAdapter;
    /**
     * Part count of the last order_detail_data element parsed; it decides whether the "Part Used"
     * link is shown.
     */
    int totalpart;

    String vendorId="" ,app_type = "Android";
    /**
     * Parts are appended by every parsed order element and never cleared. The part dialog's
     * adapter is built over this same list.
     */
    ArrayList<partlistModel> partListModels=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        context= OrderDetailActivity.this;

        // The logged-in vendor's id is sent with the detail request as vendorID.
        vendorId = Utils.getUserId(this);

        initComp();
        // intentdata must run before initToolbar because the toolbar title is built from
        // showOrderId.
        intentdata();
        initToolbar();
        rlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the server's display id and service amount rather than intent values, so
                // before a successful load these extras are empty strings.
                Intent intent=new Intent(context,CompleteActivity.class);
                intent.putExtra("orderID",orderID);
                intent.putExtra("showorderID",Display_orderID);
                intent.putExtra("serviceCharge",ServiceAmount);
                startActivity(intent);
            }
        });
        // ivcall was already found in initComp; this lookup gets the same view again before the
        // listener is attached.
        ivcall=findViewById(R.id.ivcall);
        ivcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer_phone is filled only by the detail task, so the dialer opens with an
                // empty number if tapped before the load finishes.
                Intent phone = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel",Customer_phone, null));
                startActivity(phone);
            }
        });
        tvViewPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Partlist();
            }
        });
        // The request is only started when a network is available; otherwise a blocking dialog
        // waits for a retry.
        if (Utils.isNetworkAvailable(context)) {
            new GetOrderDetailJSON().execute();
        } else {
            orderRetryInternet();
        }
    }

    /**
     * Builds and shows a dialog listing the parsed parts with their count and the summed total. It
     * relies on total and totalpart already set by onPostExecute; the link that opens it is only
     * made visible when totalpart is above zero.
     */
    private void Partlist() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View msgView = inflater.inflate(R.layout.part_view, null);
        mBuilder.setView(msgView);
        final AlertDialog finalAlertDialog = mBuilder.create();
        finalAlertDialog.setCancelable(true);
        // The dialog is shown before its window attributes are changed below.
        finalAlertDialog.show();

        TextView tvTotalPrice =msgView.findViewById(R.id.tvTotalPrice);

        rvPartList = msgView.findViewById(R.id.rvPartList);
        // The adapter gets the activity's list itself, so it shows whatever partListModels holds
        // at this moment.
        part_listAdapter = new Part_listAdapter(partListModels,   context);
        // One vertical span makes the grid a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        rvPartList.setLayoutManager(mLayoutManager);
        rvPartList.setAdapter(part_listAdapter);

        // total is a Double, so String.valueOf gives text such as "200.5" for Utils.getIndianRupee
        // to format.
        tvTotalPrice.setText(Utils.getIndianRupee(String.valueOf(total)));
        tvTitlePartList = msgView.findViewById(R.id.tvtitlepartlist);
        tvTitlePartList.setText("Part List ("+totalpart+ ")");

        ImageView imgClose = msgView.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlertDialog.dismiss();

            }
        });

        // The dialog window is copied, then set to 340dp wide (converted to pixels for this
        // device), content height and centered, overriding the builder's default size.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(finalAlertDialog.getWindow().getAttributes());
        lWindowParams.width = Utils.convertDpToPixel(340f, context);
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.gravity = Gravity.CENTER;
        finalAlertDialog.getWindow().setAttributes(lWindowParams);
    }

    /**
     * Missing extras fall back to empty strings. If the intent has no extras at all, orderID and
     * showOrderId keep their initial empty values.
     */
    private void intentdata() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            orderID=bundle.getString("orderID","");
            showOrderId=bundle.getString("showorderID","");
        }
    }

    /**
     * Binds the layout's views to fields; onPostExecute and the click handlers in onCreate need
     * these non-null.
     */
    private void initComp() {
        tvPayMode=findViewById(R.id.tvpaymode);
        tvAddress=findViewById(R.id.tvaddress);
        tvName=findViewById(R.id.tvName);
        ivimg=findViewById(R.id.ivimg);
        ivcall=findViewById(R.id.ivcall);
        tvServiceName=findViewById(R.id.tvservicename);
        tvServiceDec=findViewById(R.id.tvservicedec);
        ivcall=findViewById(R.id.ivcall);
        tvServiceDate=findViewById(R.id.tvservicedate);
        tvOrderAmount=findViewById(R.id.tvOrderAmount);
        tvServiceCharge=findViewById(R.id.tvservicecharge);
        tvTotalCharge=findViewById(R.id.tvtotalcharge);
        tvAdditional=findViewById(R.id.tvadditional);
        tvDiscount=findViewById(R.id.tvdiscount);
        tvAdvancePayment=findViewById(R.id.tvadvancepayment);
        tvFinalPaybleAmount=findViewById(R.id.tvfinalpaybleamount);
        tvViewPart=findViewById(R.id.tvviepart);
        llBottom=findViewById(R.id.llBottom);
        rlUpdate=findViewById(R.id.rlUpdate);
        tvheading=findViewById(R.id.tvheading);
        rbRate=findViewById(R.id.ratingbar);
        tvdate=findViewById(R.id.tvdate);
        tvreview=findViewById(R.id.tvreview);
        cvrate=findViewById(R.id.cvrate);
        tvrate=findViewById(R.id.tvrate);


    }

    /**
     * Sets the custom title view to "Order " plus the display id from the intent, and enables the
     * up arrow that onOptionsItemSelected treats as back.
     */
    public void initToolbar() {

        toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("Order " + showOrderId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * A dialog that cannot be cancelled or dismissed by an outside touch, so the user must retry.
     * It closes and starts the detail task only once a network is found; otherwise it shows a
     * toast and stays open.
     */
    public void orderRetryInternet() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_nointernet);
        TextView btnRetry = dialog.findViewById(R.id.btnRetryinternet);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    dialog.dismiss();
                    new GetOrderDetailJSON().execute();
                } else {
                    Toast.makeText(context, R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same path as the system back key, so it gets the same
        // slide animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish() and the slide-out animation follow the default back handling.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Fetches the order detail off the main thread. It writes the results into the activity's
     * fields, and its onPostExecute on the main thread reads them back into the views.
     */
    private class GetOrderDetailJSON extends AsyncTask<String, Void, String> {
        JSONObject jsonObjectList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProgressDialog();
            // Preset to the generic server error, so a failed request or parse still has a message
            // for the failure toast.
            resMessage = getString(R.string.servererror);

        }

        @Override
        protected String doInBackground(String... strings) {
            String strAPI = "https://api.vendorapp.example/vapp/index.php?view=order_detail";
            Log.d("strAPI", strAPI.replaceAll(" ", "%20"));
            try {
                RestClient client = new RestClient(strAPI);
                try {
                    // The three POST parameters are app_type ("Android"), the vendor id and the
                    // order id from the intent.
                    client.AddParam("app_type", app_type);
                    client.AddParam("vendorID", vendorId);
                    client.AddParam("orderID", orderID);


                    // A failure inside Execute is only logged; the response is still read below,
                    // and an empty or missing one skips parsing.
                    client.Execute(RequestMethod.POST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String response = client.getResponse();
                Log.e("API : ", response);
                if (response != null) {
                    if (response.length() != 0) {
                        jsonObjectList = new JSONObject(response);
                        if (jsonObjectList.length() != 0) {
                            // A response without message or msgcode throws here. The outer catch
                            // then leaves resCode unset, and onPostExecute takes the failure path.
                            resMessage = jsonObjectList.getString("message");
                            resCode = jsonObjectList.getString("msgcode");

                            // Only msgcode "0" counts as success; any other code leaves the fields
                            // empty and resMessage holds the server's message.
                            if (resCode.equalsIgnoreCase("0")) {

                                JSONArray jsonArray = jsonObjectList.getJSONArray("order_detail_data");
                                if (jsonArray != null) {
                                    if (jsonArray.length() != 0) {
                                        // Each element overwrites the same fields, so with several
                                        // elements the last one's values are shown.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                                            newOrderID = jsonObject.getString("orderID");
                                            Display_orderID = jsonObject.getString("display_orderID");
                                            Order_date = jsonObject.getString("order_date");
                                            Date_of_appointment = jsonObject.getString("date_of_appointment");
                                            Time_of_appointment = jsonObject.getString("time_of_appointment");
                                            Display_amount = jsonObject.getString("display_amount");
                                            Service_name = jsonObject.getString("service_name");
                                            Service_desc = jsonObject.getString("service_desc");
                                            // Current_status and current_status are both read from
                                            // the same key; only the lowercase field is checked in
                                            // onPostExecute.
                                            Current_status = jsonObject.getString("current_status");
                                            ServiceAmount = jsonObject.getString("service_amount");
                                            additional_product_charge = jsonObject.getString("additional_product_charge");
                                            total_charge = jsonObject.getString("total_charge");
                                            advance_payment = jsonObject.getString("advance_payment");
                                            discount = jsonObject.getString("discount");
                                            final_pay_amount = jsonObject.getString("final_pay_amount");
                                            current_status = jsonObject.getString("current_status");
                                            Customer_image = jsonObject.getString("customer_image");
                                            Customer_name = jsonObject.getString("customer_name");
                                            Customer_phone = jsonObject.getString("customer_phone");
                                            Customer_address = jsonObject.getString("customer_address");
                                            payment_mode = jsonObject.getString("payment_mode");
                                            rate_heading = jsonObject.getString("rate_heading");
                                            rate_star = jsonObject.getString("rate_star");
                                            rate_remark = jsonObject.getString("rate_remark");
                                            rate_date = jsonObject.getString("rate_date");

                                            // getJSONArray throws if extra_part is missing, which
                                            // aborts parsing through the outer catch and leaves
                                            // resCode already set.
                                            JSONArray jsonArrayPart=jsonObject.getJSONArray("extra_part");
                                            if (jsonArrayPart != null) {
                                                if (jsonArrayPart.length() != 0) {
                                                    for (int j = 0; j < jsonArrayPart.length(); j++) {
                                                        partlistModel partListModel=new partlistModel();
                                                        JSONObject jsonObjectpart = jsonArrayPart.getJSONObject(j);

                                                        partListModel.setSr(jsonObjectpart.getString("sr"));
                                                        partListModel.setPart_name(jsonObjectpart.getString("part_name"));
                                                        partListModel.setPart_mrp(jsonObjectpart.getString("part_mrp"));
                                                        partListModel.setPart_price(jsonObjectpart.getString("part_price"));

                                                        partListModels.add(partListModel);
                                                    }

                                                }
                                            }
                                            // totalpart takes the size of this element's part
                                            // array, while partListModels keeps the parts of every
                                            // element.
                                            totalpart= jsonArrayPart.length();


                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute decides from resCode and the fields.
            return null;
        }

        @Override
        protected void onPostExecute(String strResponse) {
            dismissProgressDialog();
            // The constant is compared first so a resCode still null after a failed request takes
            // the else branch.
            if ("0".equalsIgnoreCase(resCode)) {
                tvOrderAmount.setText(Display_amount);
                tvPayMode.setText(payment_mode);
                tvName.setText(Customer_name);
                tvAddress.setText(Customer_address);
                tvServiceName.setText(Service_name);
                tvServiceDec.setText(Service_desc);
                tvServiceDate.setText(Date_of_appointment + ", " + Time_of_appointment);
                tvServiceCharge.setText(Utils.getIndianRupee(ServiceAmount));
                tvTotalCharge.setText(Utils.getIndianRupee(total_charge));
                tvAdditional.setText(Utils.getIndianRupee(additional_product_charge));
                tvDiscount.setText(Utils.getIndianRupee(discount));
                tvAdvancePayment.setText(Utils.getIndianRupee(advance_payment));
                tvFinalPaybleAmount.setText(Utils.getIndianRupee(final_pay_amount));
                Glide.with(context).load(Customer_image).into(ivimg);

                // The rating card appears only when a remark exists. rate_star must then parse as
                // a float, and it is shown as, for example, "4.5/5.00".
                if (!rate_remark.equals("")) {
                    cvrate.setVisibility(View.VISIBLE);
                    tvheading.setText(rate_heading);
                    tvdate.setText(rate_date);
                    tvreview.setText(rate_remark);
                    rbRate.setRating(Float.parseFloat(rate_star));
                    tvrate.setText(rate_star + "/5.00");
                } else {
                    cvrate.setVisibility(View.GONE);
                }

                // Sums part_mrp, not part_price. For example, parts with MRP "120" and "80.5" make
                // total 200.5, which the part dialog formats as rupees.
                if(totalpart>0) {
                    for (int i = 0; i < partListModels.size(); i++) {
                        Double totalValue = Double.valueOf(partListModels.get(i).getPart_mrp());
                        total = total + totalValue;
                    }
                    tvViewPart.setText("Part Used ("+totalpart+ ")" );
                    tvViewPart.setVisibility(View.VISIBLE);
                }else{
                     tvViewPart.setVisibility(View.GONE);
                }

                // The bottom update bar and call icon appear only for the exact status
                // "PROCESSING"; a case mismatch hides them.
                if (current_status.equals("PROCESSING")) {
                    llBottom.setVisibility(View.VISIBLE);
                    ivcall.setVisibility(View.VISIBLE);
                }else{
                    ivcall.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);

                }
            } else {
                // On failure the screen closes with its back animation and the server or default
                // error message is shown as a toast.
                onBackPressed();
                Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
