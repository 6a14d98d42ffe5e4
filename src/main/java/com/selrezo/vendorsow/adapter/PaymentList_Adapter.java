/*
 * Lists payment transactions: each non-null entry is a row with date, amount, message and amount
 * type, and each null entry is a loader row. getItemViewType returns 0 or 1 depending on whether
 * the entry is null, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills
 * only transaction rows. It colors the amount, amount type and symbol green when the entry's
 * detail amount type is "+", and red otherwise. There is no heading row, so adapter positions
 * match list indexes directly.
 */
package com.selrezo.vendorsow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.model.PaymentListModel;

import java.util.ArrayList;

public class PaymentList_Adapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; a null at any index is drawn as a loader row, not a transaction.
     */
    private ArrayList<PaymentListModel> dataSet;
    private Context context;
    private OnClickListener onClickListener;
    int selectedPosition = -1;

    public interface OnClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(PaymentList_Adapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public PaymentList_Adapter(ArrayList<PaymentListModel> data, Context context) {
        this.dataSet = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 match getItemViewType: a transaction row and a loader row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_paymentlist, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loder_layout, parent, false);
            return new ViewHolderLast(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Loader holders fail this check and are left as inflated.
        if (holder instanceof MyViewHolder) {
            TextView tvDate = ((MyViewHolder) holder).tvDate;
            TextView tvAmount = ((MyViewHolder) holder).tvAmount;
            TextView tvMsg = ((MyViewHolder) holder).tvMsg;
            TextView tvAmountType = ((MyViewHolder) holder).tvAmountType;
            // The symbol view only gets a color below; its text comes from the layout.
            TextView tvAmountSymbol = ((MyViewHolder) holder).tvAmountSymbol;

            tvDate.setText(dataSet.get(position).getList_date());
            tvAmount.setText(dataSet.get(position).getList_amount());
            tvMsg.setText(dataSet.get(position).getList_msg());
            tvAmountType.setText(dataSet.get(position).getList_amount_type());
            // The sign test reads getDetail_amount_type, not the list_amount_type text shown
            // above; any value other than exactly "+" takes the red branch.
            if (dataSet.get(position).getDetail_amount_type().equals("+")) {
                // Both branches recolor all three views, so a recycled row never keeps the color
                // of an earlier item.
                tvAmount.setTextColor(context.getResources().getColor(R.color.green));
                tvAmountType.setTextColor(context.getResources().getColor(R.color.green));
                tvAmountSymbol.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                tvAmount.setTextColor(context.getResources().getColor(R.color.red));
                tvAmountType.setTextColor(context.getResources().getColor(R.color.red));
                tvAmountSymbol.setTextColor(context.getResources().getColor(R.color.red));
            }

        }
    }

    @Override
    public int getItemCount() {
        // Null loader entries count as rows, since they sit in the list itself.
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: five payments followed by a null give view type 0 to positions 0 to 4 and 1 to
        // position 5.
        if (dataSet.get(position) != null) {
            // Item Present in list so its not load more
            return 0;
        } else {
            // Item Not present in position so loadmore is true,
            // So show the progress bar
            return 1;
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvAmount, tvMsg, tvAmountType, tvAmountSymbol;
        LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvDate = itemView.findViewById(R.id.tvDate);
            this.tvAmount = itemView.findViewById(R.id.tvAmount);
            this.tvMsg = itemView.findViewById(R.id.tvMsg);
            this.ll = itemView.findViewById(R.id.ll);
            this.tvAmountType = itemView.findViewById(R.id.tvAmountType);
            this.tvAmountSymbol = itemView.findViewById(R.id.tvAmountSymbol);
        }
    }

    /**
     * Holds the loader layout; onBindViewHolder leaves it unchanged.
     */
    public static class ViewHolderLast extends RecyclerView.ViewHolder {
        RelativeLayout relativeLoader;

        public ViewHolderLast(View viewItem) {
            super(viewItem);
            relativeLoader = itemView.findViewById(R.id.relativeLoader);
        }
    }

}
