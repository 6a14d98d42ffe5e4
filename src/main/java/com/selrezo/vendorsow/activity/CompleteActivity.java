/*
 * Lets a vendor complete an order by entering a service charge and any number of parts, each with
 * a part name, a customer price and a vendor price, and posts them to a backend. onCreate reads
 * the order id, display id and preset charge from the launching intent, binds the views, and hooks
 * "add more" to createEditTextView, which builds four rows per part and records their generated
 * view ids in eight parallel lists. The continue button checks the charge and calls getData, which
 * reads each part back through those ids, validates it, builds a JSON array and, after a
 * confirmation dialog, runs SendPartJSON directly or through the no-internet retry dialog. The
 * fields NewCharge, finalParts, resCode and resMessage carry data between these steps and the
 * background task.
 */
package com.selrezo.vendorsow.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.utils.RequestMethod;
import com.selrezo.vendorsow.utils.RestClient;
import com.selrezo.vendorsow.utils.Utils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteActivity extends BaseActivity {
    /**
     * Activity context for toasts, dialogs, Glide and dp conversion; it is assigned in onCreate
     * before any of these run.
     */
    Context context;
    EditText edServiceCharge;
    LinearLayout llContinue, llParentLayout;
    TextView  tvAddMore;
    /**
     * Order id sent to the server as orderID; stays "" when the intent carries no such extra.
     */
    String OrderId = "";
    /**
     * Serialized {"parts":[...]} string, built only when the vendor confirms, then read by
     * SendPartJSON.
     */
    String finalParts = "";
    /**
     * Order id shown in the toolbar title.
     */
    String showOrderId = "";
    /**
     * Service charge passed in by the intent and used to prefill the charge field.
     */
    String displayAmount = "";
    String vendorId = "";
    /**
     * Written by SendPartJSON on its background thread and read in onPostExecute.
     */
    String resMessage = "";
    String resCode = "";
    /**
     * Charge with all whitespace removed, set when continue is pressed and sent as
     * new_service_charge.
     */
    String NewCharge = "";
    /**
     * Eight parallel lists of view ids, one entry per part block: index i in every list belongs to
     * the same block. The id bands start at 10001, 20001 and so on up to 80001, so each kind of
     * view gets its own range. Entries must be added and removed together at the same index, or
     * lookups by index would mix up blocks.
     */
    List<Integer> numberOfPartName = new ArrayList<Integer>();
    List<Integer> numberOfMarketPrice = new ArrayList<Integer>();
    List<Integer> numberOfOurPrice = new ArrayList<Integer>();
    List<Integer> numberofimage = new ArrayList<Integer>();
    List<Integer> numberoflayoutlable = new ArrayList<Integer>();
    List<Integer> numberoflayoutprice = new ArrayList<Integer>();
    List<Integer> numberoflayoutname = new ArrayList<Integer>();
    List<Integer> numberoflayoutline = new ArrayList<Integer>();
    /**
     * Index of the block being removed, looked up from the close icon's id and used for all eight
     * lists.
     */
    int removeIdPosition;
    /**
     * Reset at the start of getData and cleared on the first failed check.
     */
    boolean isValid = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);

        context = this;

        // initComp must run before the listeners and setText below because it assigns the views;
        // intentData must run before initToolbar because the title uses showOrderId.
        initComp();
        intentData();
        initToolbar();

        vendorId = Utils.getUserId(context);
        tvAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createEditTextView();
            }
        });
        llContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All whitespace is stripped, so "1 50" becomes "150" and a field holding only
                // spaces counts as empty.
                NewCharge = edServiceCharge.getText().toString().replaceAll("\\s", "");
                if (NewCharge.isEmpty()) {
                    Toast.makeText(context, "Enter Service Charge", Toast.LENGTH_SHORT).show();
                } else {
                    getData();
                }
            }
        });
        // Prefills the charge; blank when the intent gave none.
        edServiceCharge.setText(displayAmount);
    }

    private void intentData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The two-argument getString returns "" when the key is missing, so these fields are
            // never null.
            OrderId = b.getString("orderID","");
            showOrderId = b.getString("showorderID","");
            displayAmount = b.getString("serviceCharge","");
        }
    }

    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView actionBarTitle = toolbar.findViewById(R.id.tvTitle);
        ImageView imageView = toolbar.findViewById(R.id.imgProfile);
        imageView.setVisibility(View.GONE);
        actionBarTitle.setText("Order " + showOrderId);
        setSupportActionBar(toolbar);
        // The home arrow this enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void  initComp() {
        tvAddMore = findViewById(R.id.tvaddmore);
        llParentLayout = findViewById(R.id.llParentLayout);
        llContinue = findViewById(R.id.llContinue);
        edServiceCharge = findViewById(R.id.edServiceCharge);
    }

    /**
     * Appends one part block. Each id list gets its base number when empty, else its last entry
     * plus one, so the lists stay increasing and a new id is larger than every id still present.
     * Example: the first call yields 10001 through 80001, the second 10002 through 80002; if the
     * 10002 block is then removed, the next call reuses 10002.
     */
    protected void createEditTextView() {
        if (numberoflayoutlable.size() == 0) {
            numberoflayoutlable.add(10001);
        } else {
            int oldLayoutNo = numberoflayoutlable.get(numberoflayoutlable.size() - 1);
            int newLayoutNo = oldLayoutNo + 1;
            numberoflayoutlable.add(newLayoutNo);
        }

        if (numberoflayoutprice.size() == 0) {
            numberoflayoutprice.add(20001);
        } else {
            int oldLayoutNo = numberoflayoutprice.get(numberoflayoutprice.size() - 1);
            int newLayoutNo = oldLayoutNo + 1;
            numberoflayoutprice.add(newLayoutNo);
        }

        if (numberoflayoutname.size() == 0) {
            numberoflayoutname.add(30001);
        } else {
            int oldLayoutNo = numberoflayoutname.get(numberoflayoutname.size() - 1);
            int newLayoutNo = oldLayoutNo + 1;
            numberoflayoutname.add(newLayoutNo);
        }

        if (numberoflayoutline.size() == 0) {
            numberoflayoutline.add(40001);
        } else {
            int oldLayoutNo = numberoflayoutline.get(numberoflayoutline.size() - 1);
            int newLayoutNo = oldLayoutNo + 1;
            numberoflayoutline.add(newLayoutNo);
        }

        if (numberOfPartName.size() == 0) {
            numberOfPartName.add(50001);
        } else {
            int oldNumber = numberOfPartName.get(numberOfPartName.size() - 1);
            int newNumber = oldNumber + 1;
            numberOfPartName.add(newNumber);
        }


        if (numberOfMarketPrice.size() == 0) {
            numberOfMarketPrice.add(60001);
        } else {
            int oldNumber = numberOfMarketPrice.get(numberOfMarketPrice.size() - 1);
            int newNumber = oldNumber + 1;
            numberOfMarketPrice.add(newNumber);
        }

        if (numberOfOurPrice.size() == 0) {
            numberOfOurPrice.add(70001);
        } else {
            int oldNumber = numberOfOurPrice.get(numberOfOurPrice.size() - 1);
            int newNumber = oldNumber + 1;
            numberOfOurPrice.add(newNumber);
        }


        if (numberofimage.size() == 0) {
            numberofimage.add(80001);
        } else {
            int oldNumber = numberofimage.get(numberofimage.size() - 1);
            int newNumber = oldNumber + 1;
            numberofimage.add(newNumber);
        }

        // Four horizontal rows per block: label with close icon, part name, the two prices, and a
        // divider. Their ids come from the layout lists so the close handler can find and remove
        // them.
        final LinearLayout priceLayout = new LinearLayout(context);
        priceLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        priceLayout.setId(numberoflayoutprice.get(numberoflayoutprice.size() - 1));

        final LinearLayout labelLayout = new LinearLayout(context);
        labelLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        labelLayout.setOrientation(LinearLayout.HORIZONTAL);
        labelLayout.setId(numberoflayoutlable.get(numberoflayoutlable.size() - 1));

        final LinearLayout nameLayout = new LinearLayout(context);
        nameLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        nameLayout.setOrientation(LinearLayout.HORIZONTAL);
        nameLayout.setId(numberoflayoutname.get(numberoflayoutname.size() - 1));

        final LinearLayout lineLayout = new LinearLayout(context);
        lineLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        lineLayout.setId(numberoflayoutline.get(numberoflayoutline.size() - 1));


        TextView tvpartName = new TextView(this);
        LinearLayout.LayoutParams lpNameTextView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tvpartName.setLayoutParams(lpNameTextView);
        tvpartName.setText("Service Part");
        lpNameTextView.leftMargin = Utils.pxFromDp(context, 10);
        tvpartName.setTextColor(getResources().getColor(R.color.Tex));


        final ImageView imgClose = new ImageView(context);
        // Icon size is 70 by 70 raw pixels, unlike the margins, which are converted from dp.
        LinearLayout.LayoutParams lpimgClose = new LinearLayout.LayoutParams(70, 70);
        lpimgClose.gravity = Gravity.RIGHT;
        lpimgClose.rightMargin = Utils.pxFromDp(context, 10);
        imgClose.setLayoutParams(lpimgClose);
        Glide.with(context).load(R.drawable.close).into(imgClose);
        // This id is the key the close handler uses to find the block's index.
        imgClose.setId(numberofimage.get(numberofimage.size() - 1));

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up by id at click time, so it stays correct after earlier
                // blocks have been removed and positions have shifted. Example: with icons 80001,
                // 80002 and 80003, removing 80001 moves 80002 to index 0; clicking its close then
                // removes rows 10002, 20002, 30002 and 40002.
                int id = imgClose.getId();
                removeIdPosition = numberofimage.indexOf(id);
                final LinearLayout labelRow = findViewById(numberoflayoutlable.get(removeIdPosition));
                final LinearLayout priceRow = findViewById(numberoflayoutprice.get(removeIdPosition));
                final LinearLayout nameRow = findViewById(numberoflayoutname.get(removeIdPosition));
                final LinearLayout lineRow = findViewById(numberoflayoutline.get(removeIdPosition));

                llParentLayout.removeView(labelRow);
                llParentLayout.removeView(priceRow);
                llParentLayout.removeView(nameRow);
                llParentLayout.removeView(lineRow);
                // With an int argument, List<Integer>.remove removes by index, not by value; all
                // eight lists drop the same index so they stay parallel.
                numberoflayoutlable.remove(removeIdPosition);
                numberoflayoutprice.remove(removeIdPosition);
                numberoflayoutname.remove(removeIdPosition);
                numberoflayoutline.remove(removeIdPosition);
                numberOfPartName.remove(removeIdPosition);
                numberOfMarketPrice.remove(removeIdPosition);
                numberOfOurPrice.remove(removeIdPosition);
                numberofimage.remove(removeIdPosition);
            }
        });
        EditText edpartName = new EditText(this);
        LinearLayout.LayoutParams editTextPartName = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The fixed 40dp height replaces the MATCH_PARENT height given in the constructor.
        editTextPartName.height = Utils.pxFromDp(context, 40);
        editTextPartName.leftMargin = Utils.pxFromDp(context, 10);
        editTextPartName.rightMargin = Utils.pxFromDp(context, 10);
        editTextPartName.topMargin = Utils.pxFromDp(context, 5);
        edpartName.setLayoutParams(editTextPartName);
        edpartName.setHint("Part Name");
        edpartName.setTextSize(16);
        edpartName.setPadding(Utils.pxFromDp(context, 8), 0,
                Utils.pxFromDp(context, 8), 0);
        edpartName.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
        edpartName.setInputType(InputType.TYPE_CLASS_TEXT);

        edpartName.setId(numberOfPartName.get(numberOfPartName.size() - 1));


        EditText marketPrice = new EditText(this);
        LinearLayout.LayoutParams editTextMarketPrice = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        editTextMarketPrice.height = Utils.pxFromDp(context, 40);
        editTextMarketPrice.leftMargin = Utils.pxFromDp(context, 5);
        editTextMarketPrice.rightMargin = Utils.pxFromDp(context, 10);
        editTextMarketPrice.topMargin = Utils.pxFromDp(context, 5);
        // Width 0 with weight 1 makes the two price fields share the row equally.
        editTextMarketPrice.width = 0;
        marketPrice.setLayoutParams(editTextMarketPrice);
        marketPrice.setHint("Customer Price");
        marketPrice.setTextSize(16);
        marketPrice.setPadding(Utils.pxFromDp(context, 8), 0,
                Utils.pxFromDp(context, 8), 0);
        marketPrice.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
        // Number-only keyboard, matching the BigInteger parse in getData.
        marketPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        marketPrice.setId(numberOfMarketPrice.get(numberOfMarketPrice.size() - 1));

        EditText ourPrice = new EditText(this);
        LinearLayout.LayoutParams editTextOurPrice = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        editTextOurPrice.height = Utils.pxFromDp(context, 40);
        editTextOurPrice.leftMargin = Utils.pxFromDp(context, 10);
        editTextOurPrice.rightMargin = Utils.pxFromDp(context, 5);
        editTextOurPrice.topMargin = Utils.pxFromDp(context, 5);
        editTextOurPrice.width = 0;
        ourPrice.setLayoutParams(editTextOurPrice);
        ourPrice.setHint("Vendor Price");
        ourPrice.setTextSize(16);
        ourPrice.setPadding(Utils.pxFromDp(context, 8), 0,
                Utils.pxFromDp(context, 8), 0);
        ourPrice.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
        ourPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        ourPrice.setId(numberOfOurPrice.get(numberOfOurPrice.size() - 1));


        View view = new View(this);
        LinearLayout.LayoutParams lineView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        lineView.bottomMargin = Utils.pxFromDp(context, 10);
        lineView.topMargin = Utils.pxFromDp(context, 10);
        view.setBackgroundColor(getResources().getColor(R.color.line));
        view.setLayoutParams(lineView);

        // Vendor price is added first, so it sits on the left and customer price on the right.
        priceLayout.addView(ourPrice);
        priceLayout.addView(marketPrice);
        labelLayout.addView(tvpartName);
        labelLayout.addView(imgClose);
        nameLayout.addView(edpartName);
        lineLayout.addView(view);


        // Adding in this order sets each block's on-screen order: label, name, prices, divider.
        llParentLayout.addView(labelLayout);
        llParentLayout.addView(nameLayout);
        llParentLayout.addView(priceLayout);
        llParentLayout.addView(lineLayout);
    }

    /**
     * Walks the remaining blocks in list order, which is creation order. With no blocks the loop
     * is skipped and the confirmation still appears, so an empty "parts" array is sent.
     */
    protected void getData() {
        JSONObject partsObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        isValid = true;
        for (int i = 0; i < numberoflayoutlable.size(); i++) {
            // Lookup by stored id finds the views because each block is attached under
            // llParentLayout.
            EditText edpartName = findViewById(numberOfPartName.get(i));
            EditText marketPrice = findViewById(numberOfMarketPrice.get(i));
            EditText ourPrice = findViewById(numberOfOurPrice.get(i));

            String partName = edpartName.getText().toString().trim();
            // Prices lose all whitespace, while the name is only trimmed, so spaces inside a part
            // name are kept.
            String marketprice = marketPrice.getText().toString().replaceAll("\\s", "");
            String ourprice = ourPrice.getText().toString().replaceAll("\\s", "");

            // The first empty field in any block ends the method with one toast; nothing is sent
            // and no dialog appears.
            if (partName.isEmpty()) {
                isValid = false;
                Toast.makeText(context, "Enter parts detail", Toast.LENGTH_SHORT).show();
                return;
            } else if (marketprice.isEmpty()) {
                isValid = false;
                Toast.makeText(context, "Enter parts detail", Toast.LENGTH_SHORT).show();
                return;
            } else if (ourprice.isEmpty()) {
                isValid = false;
                Toast.makeText(context, "Enter parts detail", Toast.LENGTH_SHORT).show();
                return;
            }
            // BigInteger accepts digit strings of any length without overflow.
            BigInteger priceMarket = new BigInteger(marketprice);
            BigInteger priceOur = new BigInteger(ourprice);

            // Vendor price may equal but not exceed customer price. Example: customer 500 and
            // vendor 650 gives compareTo 1 and is rejected; 500 and 500 gives 0 and passes.
            if (priceOur.compareTo(priceMarket) > 0) {
                isValid = false;
                Toast.makeText(context, "Vendor part price shouldn't large then customer price", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject partObj = new JSONObject();
                partObj.put("part_name", partName);
                // Prices go into the JSON as strings, exactly as typed after whitespace removal.
                partObj.put("market_price", marketprice);
                partObj.put("our_price", ourprice);
                jsonArray.put(partObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Nothing is sent until the vendor answers Yes in this dialog.
        if (isValid) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("Are You Sure ?");
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // partsObj and jsonArray are locals captured by the listener, so
                                // each getData call works on its own copy of the part list.
                                partsObj.put("parts", jsonArray);

                                finalParts = partsObj.toString();
                                Log.e("Json Array : ", finalParts);
                                // Sends now when a network is available, otherwise opens the retry
                                // dialog, which sends the same data later.
                                if (Utils.isNetworkAvailable(context)) {
                                    new SendPartJSON().execute();
                                } else {
                                    sendPartRetryInternet();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Modal dialog that back and outside touches cannot close; it closes only when Retry finds a
     * network, and then sends the finalParts and NewCharge already stored.
     */
    public void sendPartRetryInternet() {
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
                    new SendPartJSON().execute();
                } else {
                    Toast.makeText(context, R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    //send the part list and new service charge to complete the order
    private class SendPartJSON extends AsyncTask<String, Void, String> {
        /**
         * Parsed server reply, kept only while reading message and msgcode.
         */
        JSONObject jsonObjectList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProgressDialog();
            // Reset before each run so a success code from an earlier attempt is not reused; the
            // server-error text is shown unless a valid reply replaces it.
            resCode = "";
            resMessage = getString(R.string.servererror);
        }


        @Override
        protected String doInBackground(String... params) {

            String strAPI = "https://www.app-backend.example/vapp/index.php?view=order_complete_data";
            Log.d("strAPI", strAPI.replaceAll(" ", "%20"));
            try {
                RestClient client = new RestClient(strAPI);
                try {
                    // Request sent as POST parameters: platform, vendor, order, the parts JSON and
                    // the new charge.
                    client.AddParam("app_type", "Android");
                    client.AddParam("vendorID", vendorId);
                    client.AddParam("orderID", OrderId);
                    client.AddParam("part_main_datas", finalParts);
                    client.AddParam("new_service_charge", NewCharge);
                    client.Execute(RequestMethod.POST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any failure while sending or parsing is only logged. resCode then stays "", so
                // the result is not successful and the error message from onPreExecute is shown.
                String response = client.getResponse();
                Log.e("API : ", response);
                if (response != null && response.length() != 0) {
                    // The JSONObject constructor throws on text that is not JSON, and getString
                    // throws when a key is absent; both are caught below. If "message" exists but
                    // "msgcode" does not, resMessage is updated while resCode stays "".
                    jsonObjectList = new JSONObject(response);
                    if (jsonObjectList.length() != 0) {
                        resMessage = jsonObjectList.getString("message");
                        resCode = jsonObjectList.getString("msgcode");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not used; the outcome travels through resCode and resMessage.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();
            // Code "0" counts as success: the activity closes, the pending orders screen opens and
            // the server message is shown. Any other code keeps the form open with its entries so
            // the vendor can edit and resend.
            if (resCode.equalsIgnoreCase("0")) {
                finish();
                Utils.hideKeyboard(CompleteActivity.this);
                Intent pendingIntent = new Intent(context, PendingOrderActivity.class);
                startActivity(pendingIntent);
                Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();
            } else {
                Utils.hideKeyboard(CompleteActivity.this);
                Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();
            }
        }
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
        Utils.hideKeyboard(this);
        // Applies the slide transition to the exit triggered by finish above.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
