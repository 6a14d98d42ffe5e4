/*
 * Shows completed orders in a RecyclerView, with one summary row of totals first and loader rows
 * wherever the list holds null. Adapter position 0 is always the summary, and each later position
 * p maps to dataSet index p-1. So getItemCount adds one, and getItemViewType and onBindViewHolder
 * both subtract one. getItemViewType picks one of three layouts and onCreateViewHolder inflates
 * the matching holder. onBindViewHolder then fills that holder from the four total strings given
 * to the constructor or from the CompleteOrder at that index. On an order row, the call icon opens
 * the dialer and a tap on the card opens that order's detail screen.
 */
package com.selrezo.vendorsow.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.activity.OrderDetailActivity;
import com.selrezo.vendorsow.model.CompleteOrder;

import java.util.ArrayList;

public class Complete_orderAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    /**
     * The list passed in is kept as is, not copied, so later changes to it show here; a null entry
     * becomes a loader row rather than an order.
     */
    private ArrayList<CompleteOrder> dataSet;
    Context context;
    /**
     * Summary figures for the heading row only; only the constructor sets them, so they stay fixed
     * for this adapter's life.
     */
    String total_order,total_amount,total_delivered,total_cancel;

    Complete_orderAdapter.OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(int position);
    }
    public void setOnItemClickListener(Complete_orderAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    @Override
    public void onClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public Complete_orderAdapter(ArrayList<CompleteOrder> data, Context context, String total_order, String total_amount, String total_delivered, String total_cancel)
    {
        this.dataSet = data;
        this.context = context;
        this.total_order = total_order;
        this.total_amount = total_amount;
        this.total_delivered = total_delivered;
        this.total_cancel = total_cancel;
    }

    /**
     * Example: with three entries, positions 1 to 3 read indexes 0 to 2; if index 2 is null,
     * position 3 returns 3 and gets the loader layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Heading Item
            return 1;
        } else if (dataSet.get(position - 1) != null) {
            // Order item present in position
            return 2;
        } else {
            // Null entry in position,
            // So show the loader row
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each branch matches one getItemViewType result: 1 is the summary card, 2 an order row
        // and 3 the loader.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_allorderdetail, parent, false);
            return new FirstViewHolder(view);
        } else if(viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_complete, parent, false);
            return new MyViewHolder(view);
        } else if(viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loder_layout, parent, false);
            return new ViewHolderLast(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // Binding is chosen by holder class; a ViewHolderLast matches neither branch and keeps its
        // layout as inflated.
        if(holder instanceof FirstViewHolder)
        {
            ((FirstViewHolder) holder).tvdeliverdorder.setText("Complete Order : "+total_delivered);
            ((FirstViewHolder) holder).tvcancelorder.setText("Cancel Order : "+total_cancel);
            ((FirstViewHolder) holder).tvtotal.setText("Total Order : "+total_order);
            ((FirstViewHolder) holder).tvcamount.setText(total_amount);
        }
        else if(holder instanceof MyViewHolder)
        {
            // Step back past the heading row, so position 1 reads the first order at index 0.
            int listPosition = position-1;

            TextView orderNo = ((MyViewHolder) holder).orderNo;
            TextView tvservice = ((MyViewHolder) holder).tvservice;
            TextView name = ((MyViewHolder) holder).name;
            TextView tvservicedate = ((MyViewHolder) holder).tvservicedate;
            TextView tvservicedec = ((MyViewHolder) holder).tvservicedec;
            TextView amount_label = ((MyViewHolder) holder).amount_label;
            TextView address = ((MyViewHolder) holder).address;
            ImageView img = ((MyViewHolder) holder).image;
            tvservice.setText(dataSet.get(listPosition).getService_name());
            // Date and time are joined as "date, time" in one field.
            tvservicedate.setText(dataSet.get(listPosition).getDate_of_appointment()+", "+dataSet.get(listPosition).getTime_of_appointment());
            tvservicedec.setText(dataSet.get(listPosition).getService_desc());
            name.setText(dataSet.get(listPosition).getCustomer_name());
            orderNo.setText(dataSet.get(listPosition).getDisplay_orderID());
            amount_label.setText(dataSet.get(listPosition).getDisplay_amount());

            address.setText(dataSet.get(listPosition).getCustomer_address());
            // Glide loads the customer image into the recycled ImageView and replaces whatever an
            // earlier binding put there.
            Glide.with(context).load(dataSet.get(listPosition).getCustomer_image()).into(img);

            ((MyViewHolder) holder).call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the customer's number filled in; it
                    // does not place the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.fromParts("tel", dataSet.get(listPosition).getCustomer_phone(), null));
                    context.startActivity(callIntent);
                }
            });
            ((MyViewHolder) holder).cvfull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets both the internal order ID and the display form shown
                    // on this row.
                    Intent i = new Intent(context, OrderDetailActivity.class);
                    i.putExtra("orderID",dataSet.get(listPosition).getOrderID());
                    i.putExtra("showorderID",dataSet.get(listPosition).getDisplay_orderID());
                    context.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
     // One extra row for the heading, so an empty list still shows the totals card.
     return dataSet.size()+1;
    }

    /**
     * Looks up each order-row view once so binding does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView orderNo,tvservicedec,tvservice,tvservicedate,name,amount_label,address;
        CardView cvfull;
        ImageView image,call;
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
        }
    }
    /**
     * Holds the summary card; its four text fields take the totals in onBindViewHolder.
     */
    public static class FirstViewHolder extends RecyclerView.ViewHolder {
        TextView tvdeliverdorder,tvcancelorder,tvtotal,tvcamount;
        LinearLayout llMain;
        CardView totaldetail;
        public FirstViewHolder(View viewItem) {
            super(viewItem);
            tvdeliverdorder = viewItem.findViewById(R.id.tvdeliverdorder);
            tvcancelorder = viewItem.findViewById(R.id.tvcancelorder);
            tvtotal = viewItem.findViewById(R.id.tvtotal);
            tvcamount = viewItem.findViewById(R.id.tvcamount);

            llMain = viewItem.findViewById(R.id.llMain);
            totaldetail = viewItem.findViewById(R.id.totaldetail);
        }
    }
    /**
     * Loader row; onBindViewHolder binds nothing into it.
     */
    public static class ViewHolderLast extends RecyclerView.ViewHolder {
        RelativeLayout relativeLoader;
        public ViewHolderLast(View viewItem) {
            super(viewItem);
            relativeLoader = itemView.findViewById(R.id.relativeLoader);
        }
    }
}
