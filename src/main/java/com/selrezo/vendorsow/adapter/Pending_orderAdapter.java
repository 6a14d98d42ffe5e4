/*
 * Shows a vendor's pending orders in a RecyclerView: a null entry in the list becomes a loader
 * row, and every other entry becomes an order card with call, detail, complete and cancel actions.
 * Tapping call dials the customer, tapping the card opens OrderDetailActivity, and the update
 * button opens CompleteActivity with the order's IDs and amount. Cancelling goes through a dialog
 * that asks for a reason, then through CancelJSON, which posts the request in the background; when
 * the network is down, a retry dialog waits until it returns. The order ID, the reason and the row
 * position pass from the dialog to the task through adapter fields. A successful reply removes
 * that row and tells the listener when the list has become empty.
 */
package com.selrezo.vendorsow.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.activity.CompleteActivity;
import com.selrezo.vendorsow.activity.OrderDetailActivity;
import com.selrezo.vendorsow.model.Pendingorder;
import com.selrezo.vendorsow.utils.RequestMethod;
import com.selrezo.vendorsow.utils.RestClient;
import com.selrezo.vendorsow.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class Pending_orderAdapter extends RecyclerView.Adapter {
    private ArrayList<Pendingorder> dataSet;
    private Context context;
    private OnClickListener onClickListener;
    /**
     * Read once in the constructor and sent as vendorID with every cancel request.
     */
    String vendorId = "";
    /**
     * Reply state written by CancelJSON: onPreExecute resets the code to empty and the message to
     * the server error text, doInBackground overwrites both from the JSON, and onPostExecute
     * treats code "0" as success.
     */
    String resMessage = "";
    String resCode = "";
    /**
     * Inputs handed from the cancel dialog to CancelJSON: orderIdSet is set when the dialog opens,
     * and cancelReason and selectedPosition are set when Yes is pressed with a non-empty reason;
     * -1 means no cancel has been confirmed yet.
     */
    String cancelReason = "";
    String orderIdSet = "";
    int selectedPosition = -1;
    /**
     * Created once and shown and dismissed around each cancel request.
     */
    ProgressDialog progressDialog;

    public Pending_orderAdapter(ArrayList<Pendingorder> dataSet, Context context) {
        this.dataSet = dataSet;
        this.context = context;
        vendorId = Utils.getUserId(context);
        progressDialog = new ProgressDialog(context);
    }

    /**
     * The listener is only called when a successful cancel empties the list, and it then receives
     * position 0; it may stay unset, because that call is null-checked.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0 for an order and 1 for a null loader entry, so the final
        // null branch is not reached.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_pending, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loder_layout, parent, false);
            return new ViewHolderLast(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int listPosition) {
        // Loader rows need no data, so only order cards are filled in.
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            final TextView orderNo = myViewHolder.orderNo;
            final TextView tvservice = myViewHolder.tvservice;
            final TextView name = myViewHolder.name;
            final TextView tvservicedate = myViewHolder.tvservicedate;
            final TextView tvservicedec = myViewHolder.tvservicedec;
            final TextView amount_label = myViewHolder.amount_label;
            final TextView address = myViewHolder.address;
            final ImageView image = myViewHolder.image;
            tvservice.setText(dataSet.get(listPosition).getService_name());
            tvservicedate.setText(dataSet.get(listPosition).getDate_of_appointment() + ", " + dataSet.get(listPosition).getTime_of_appointment());
            tvservicedec.setText(dataSet.get(listPosition).getService_desc());
            name.setText(dataSet.get(listPosition).getCustomer_name());
            orderNo.setText(dataSet.get(listPosition).getDisplay_orderID());
            amount_label.setText(dataSet.get(listPosition).getDisplay_amount());
            address.setText(dataSet.get(listPosition).getCustomer_address());
            Glide.with(context).load(dataSet.get(listPosition).getCustomer_image()).into(image);
            myViewHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", dataSet.get(listPosition).getCustomer_phone(), null));
                    context.startActivity(intent);
                }
            });
            myViewHolder.cvfull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderID", dataSet.get(listPosition).getOrderID());
                    intent.putExtra("showorderID", dataSet.get(listPosition).getDisplay_orderID());
                    context.startActivity(intent);
                }
            });
            myViewHolder.rlcancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View dialoglayout = inflater.inflate(R.layout.popup_cancel, null);
                    alertDialog.setView(dialoglayout);
                    // show() comes before the view lookups because orderid is looked up through
                    // the dialog itself, whose content is set up when it is shown; the other views
                    // are found directly in dialoglayout.
                    final AlertDialog finalAlertDialog = alertDialog.create();
                    finalAlertDialog.setCancelable(true);
                    finalAlertDialog.show();
                    final TextView orderIdText = finalAlertDialog.findViewById(R.id.orderid);
                    ImageView imgClose = dialoglayout.findViewById(R.id.imgClose);
                    Button btnYes = dialoglayout.findViewById(R.id.btnYes);
                    Button btnNo = dialoglayout.findViewById(R.id.btnNo);
                    orderIdText.setText(dataSet.get(listPosition).getDisplay_orderID());
                    // The real order ID is stored as soon as the dialog opens, while the position
                    // and the reason are stored only when Yes is pressed; CancelJSON reads all
                    // three.
                    orderIdSet = dataSet.get(listPosition).getOrderID();
                    final EditText etDesc = dialoglayout.findViewById(R.id.etDesc);
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedPosition = listPosition;
                            cancelReason = etDesc.getText().toString().trim();
                            // The reason is trimmed first, so an input of only spaces counts as
                            // empty; the dialog then stays open and shows a toast.
                            if (cancelReason.isEmpty()) {
                                Toast.makeText(context, "Enter Reason For Cancel Service", Toast.LENGTH_SHORT).show();
                            } else {
                                finalAlertDialog.dismiss();
                                // Without a network connection, the request is deferred to
                                // cancleretryInternet, which starts the same CancelJSON once the
                                // connection returns.
                                if (Utils.isNetworkAvailable(context)) {
                                    new CancelJSON().execute();
                                } else {
                                    cancleretryInternet();
                                }
                            }
                        }
                    });
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalAlertDialog.dismiss();
                        }
                    });
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalAlertDialog.dismiss();
                        }
                    });
                    // The window attributes are changed after show() by copying the current ones
                    // and overriding only the width (340 dp converted to pixels), the height and
                    // the gravity, which gives a fixed-width box centred on screen.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(finalAlertDialog.getWindow().getAttributes());
                    layoutParams.width = Utils.convertDpToPixel(340, context);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;

                    finalAlertDialog.getWindow().setAttributes(layoutParams);
                }
            });
            myViewHolder.rlUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CompleteActivity.class);
                    intent.putExtra("orderID", dataSet.get(listPosition).getOrderID());
                    intent.putExtra("showorderID", dataSet.get(listPosition).getDisplay_orderID());
                    // The order amount is passed under the key serviceCharge, next to the same two
                    // IDs that the detail screen gets.
                    intent.putExtra("serviceCharge", dataSet.get(listPosition).getAmount());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and has only a retry button, so the user leaves it
     * only once Utils.isNetworkAvailable reports a connection; each failed retry shows a toast and
     * keeps the dialog open. The request reuses the order ID, reason and position already stored
     * by the cancel dialog.
     */
    public void cancleretryInternet() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_nointernet);
        TextView btnRetryinternet = dialog.findViewById(R.id.btnRetryinternet);
        btnRetryinternet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    dialog.dismiss();
                    new CancelJSON().execute();
                } else {
                    Toast.makeText(context, R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderNo, tvservice, name, amount_label, tvservicedate, tvservicedec, address;
        ImageView image, ivMap, call;
        RelativeLayout rlcancle, rlUpdate;
        CardView cvfull;
        LinearLayout lldistance;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.orderNo = itemView.findViewById(R.id.tvordernum);
            this.amount_label = itemView.findViewById(R.id.tvcamount);
            this.tvservicedec = itemView.findViewById(R.id.tvservicedec);
            this.tvservice = itemView.findViewById(R.id.tvservice);
            this.tvservicedate = itemView.findViewById(R.id.tvservicedate);
            this.name = itemView.findViewById(R.id.tvName);
            this.image = itemView.findViewById(R.id.ivimg);
            this.address = itemView.findViewById(R.id.tvaddress);
            this.cvfull = itemView.findViewById(R.id.cvfull);
            this.call = itemView.findViewById(R.id.ivcall);
            this.rlcancle = itemView.findViewById(R.id.rlcancle);
            this.rlUpdate = itemView.findViewById(R.id.rlUpdate);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loader row; for example, a list [order, order, null] gives view
        // types 0, 0 and 1.
        return (dataSet.get(position) != null ? 0 : 1);
    }

    public static class ViewHolderLast extends RecyclerView.ViewHolder {
        RelativeLayout relativeLoader;

        public ViewHolderLast(View itemView) {
            super(itemView);
            this.relativeLoader = itemView.findViewById(R.id.relativeLoader);
        }
    }

    /**
     * Carries a single position; this adapter only calls it, with 0, after a cancel leaves the
     * list empty.
     */
    public interface OnClickListener {
        void onClick(int position);
    }


    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, so the progress
     * dialog and the list change happen on the UI thread while the POST runs off it; each request
     * uses a new instance because an AsyncTask runs only once.
     */
    private class CancelJSON extends AsyncTask<String, Void, String> {
        // Sends the cancel request to the server
        JSONObject jsonObjectList;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Resetting here means a failed request ends with code "" (not success) and shows the
            // server error string as the toast text.
            resCode = "";
            resMessage = context.getString(R.string.servererror);
        }

        @Override
        protected String doInBackground(String... strings) {
            String strAPI = "https://www.vendorapp.example/vapp/index.php?view=order_cancel";
            // Only the logged text has its spaces replaced; the request itself uses strAPI
            // unchanged.
            Log.d("strAPI", strAPI.replaceAll(" ", "%20"));
            try {
                // Errors from the request or from parsing are logged. In that case resCode stays
                // "" and resMessage keeps the error message set in onPreExecute.
                RestClient client = new RestClient(strAPI);
                try {
                    client.AddParam("app_type", "Android");
                    client.AddParam("vendorID", vendorId);
                    client.AddParam("orderID", orderIdSet);
                    client.AddParam("order_cancel_reason", cancelReason);
                    // An exception from sending is logged here, and the code below still reads
                    // whatever response the client holds.
                    client.Execute(RequestMethod.POST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String response = client.getResponse();
                Log.e("API : ", response);
                // A null or empty response leaves resCode and resMessage as onPreExecute set them.
                if (response != null && response.length() != 0) {
                    jsonObjectList = new JSONObject(response);
                    // An empty object {} keeps the defaults; a missing "message" or "msgcode" key
                    // throws, the outer catch logs it, and resCode stays "" unless msgcode was
                    // already read.
                    if (jsonObjectList.length() != 0) {
                        resMessage = jsonObjectList.getString("message");
                        resCode = jsonObjectList.getString("msgcode");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Only msgcode "0" counts as success, compared ignoring case; any other code shows the
            // server's message and leaves the list unchanged.
            if (resCode.equalsIgnoreCase("0")) {
                // The row is removed at the position saved when Yes was pressed, and
                // notifyDataSetChanged then rebinds every row, so the positions captured by the
                // click handlers match the shifted list.
                dataSet.remove(selectedPosition);
                // The listener hears about the empty list before the adapter refreshes.
                if (dataSet.size() == 0 && onClickListener != null) {
                    onClickListener.onClick(0);
                }
                notifyDataSetChanged();
                Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
