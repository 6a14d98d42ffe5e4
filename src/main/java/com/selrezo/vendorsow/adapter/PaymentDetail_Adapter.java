/*
 * Shows payment details as label and value pairs, one PaymentDetail per row. Adapter positions
 * match list indexes directly, with a single layout and no heading or loader rows.
 */
package com.selrezo.vendorsow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.model.PaymentDetail;

import java.util.ArrayList;

public class PaymentDetail_Adapter extends RecyclerView.Adapter<PaymentDetail_Adapter.MyViewHolder> implements View.OnClickListener
{
    private ArrayList<PaymentDetail> dataSet;
    Context context;


    PaymentDetail_Adapter.OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(int position);
    }
    public void setOnItemClickListener(PaymentDetail_Adapter.OnClickListener onClickListener) {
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

    public PaymentDetail_Adapter(ArrayList<PaymentDetail> data, Context context)
    {
        this.dataSet = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses this layout because getItemViewType is not overridden.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_payment_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        TextView tvValue = holder.tvValue;
        TextView tvLabel = holder.tvLabel;
        // Both texts are set on every bind, so a recycled row never keeps the label or value of an
        // item bound before.
        tvValue.setText(dataSet.get(position).getValue());
        tvLabel.setText(dataSet.get(position).getLabel());
    }

    @Override
    public int getItemCount()
    {
     // Row count is the list size, so an empty list shows nothing.
     return dataSet.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvValue,tvLabel;
        View vLine;
        public MyViewHolder(View itemView) {
            super(itemView);
            // Value, label and divider are found once per holder, and binding then only sets the
            // two texts.
            this.tvValue = itemView.findViewById(R.id.tvValue);
            this.tvLabel = itemView.findViewById(R.id.tvLabel);
            this.vLine = itemView.findViewById(R.id.vLine);
        }
    }
}
