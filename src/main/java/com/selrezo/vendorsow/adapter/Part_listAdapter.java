/*
 * Shows a list of parts, one row per partlistModel, with a serial number, a name and a rupee
 * price. Adapter positions match list indexes one to one, with no heading or loader rows, so a
 * single layout and holder type serve every row.
 */
package com.selrezo.vendorsow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.model.partlistModel;
import com.selrezo.vendorsow.utils.Utils;

import java.util.ArrayList;

public class Part_listAdapter extends RecyclerView.Adapter<Part_listAdapter.MyViewHolder> implements View.OnClickListener
{
    private ArrayList<partlistModel> dataSet;
    Context context;


    Part_listAdapter.OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(int position);
    }
    public void setOnItemClickListener(Part_listAdapter.OnClickListener onClickListener) {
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

    public Part_listAdapter(ArrayList<partlistModel> data, Context context)
    {
        this.dataSet = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Only one layout is inflated because getItemViewType is not overridden, so every row
        // shares one view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_partview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        TextView tvName = holder.tvName;
        TextView tvPrice = holder.tvPrice;
        // The serial number gets a trailing ")", so a value of 3 shows as "3)".
        holder.tvSr.setText(dataSet.get(position).getSr()+")");
        tvName.setText(dataSet.get(position).getPart_name());
        // The part's MRP goes through Utils.getIndianRupee before it is shown, so the row shows
        // the formatted price, not the raw value.
        tvPrice.setText(Utils.getIndianRupee(dataSet.get(position).getPart_mrp()));
    }

    @Override
    public int getItemCount()
    {
     // Row count equals list size, so an empty list shows no rows.
     return dataSet.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvName,tvPrice,tvSr;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.tvName);
            // The price field is bound to the layout id tvTotalPrice.
            this.tvPrice = itemView.findViewById(R.id.tvTotalPrice);
            this.tvSr = itemView.findViewById(R.id.tvSr);
        }
    }
}
