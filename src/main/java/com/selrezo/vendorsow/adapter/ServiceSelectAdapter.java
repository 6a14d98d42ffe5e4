/*
 * Lists services as rows that can be toggled; each ServiceListModel's isSelected string, "1" or
 * "0", sets the row colours and decides what a click does. Every bind walks the whole list, joins
 * the IDs and names of the selected services with commas, and passes them to the listener's
 * onChangeIcon, so the listener must be set before the first bind. A click flips the flag and
 * calls notifyItemChanged, which rebinds that row and so reports the new selection.
 */
package com.selrezo.vendorsow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.model.ServiceListModel;

import java.util.ArrayList;

public class ServiceSelectAdapter extends RecyclerView.Adapter<ServiceSelectAdapter.ViewHolder> {

    ArrayList<ServiceListModel> listData;
    Context context;

    LayoutInflater inflater;

    public ServiceSelectAdapter(Activity activity, ArrayList<ServiceListModel> listData) {
        this.listData = listData;
        this.context = activity;
        inflater = LayoutInflater.from(context);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final ServiceSelectAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder mViewHolder, final int position) {
        ServiceListModel serviceListModel = listData.get(position);
        mViewHolder.serviceSearchtitle.setText(serviceListModel.getName());
// A selected row gets the darksilver background and white text; any other value gets a transparent
// background and droverbackground text.
if(listData.get(position).getIsSelected().equals("1")){
    mViewHolder.service.setBackgroundColor(context.getResources().getColor(R.color.darksilver));
    mViewHolder.serviceSearchtitle.setTextColor(Color.WHITE);
}else {
    mViewHolder.service.setBackgroundColor(Color.TRANSPARENT);
    mViewHolder.serviceSearchtitle.setTextColor(context.getResources().getColor(R.color.droverbackground));
}
        boolean isData = false;
        StringBuilder ids=new StringBuilder();
        StringBuilder serviceName = new StringBuilder();
        // For example, if services 4 "Plumbing" and 9 "Wiring" are selected, ids becomes "4,9" and
        // serviceName becomes "Plumbing,Wiring"; with nothing selected, onChangeIcon receives
        // false and two empty strings.
        for(int i =0;i<listData.size();i++){
if(listData.get(i).getIsSelected().equals("1")){
    // The first selected entry starts the builders and later ones are prefixed with a comma, so
    // neither string has a leading or trailing comma.
    if(ids.length() == 0){
        ids = new StringBuilder(listData.get(i).getServiceID());
        serviceName = new StringBuilder(listData.get(i).getName());

    }else{
        ids.append(",");
        ids.append(listData.get(i).getServiceID());
        serviceName.append(",");
        serviceName.append(listData.get(i).getName());
    }
isData = true;
}
        }
            if(isData) {
            mOnItemClickListener.onChangeIcon(true, ids.toString(), serviceName.toString());
        }else {
                mOnItemClickListener.onChangeIcon(false, "", "");

            }

        mViewHolder.service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "0" becomes "1"; any other value, including "1", is reset to "0".
                if (listData.get(position).getIsSelected().equals("0")) {
                    listData.get(position).setIsSelected("1");
                    notifyItemChanged(position);
                } else {
                    listData.get(position).setIsSelected("0");
                    notifyItemChanged(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public long getItemId(int position) {
        // The item ID is the position itself, so it follows the position rather than the service.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position; onCreateViewHolder ignores the type and always inflates row_service.
        return position;
    }

    /**
     * Interface Handles User click data.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, View view, int index);
        /**
         * Called on every bind with whether any service is selected and the comma-joined IDs and
         * names, or with false and empty strings.
         */
        void onChangeIcon(boolean selectFlag,String ids,String serviceName);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView serviceSearchtitle;
        LinearLayout service;

        public ViewHolder(View itemView) {
            super(itemView);
            this.serviceSearchtitle = itemView.findViewById(R.id.serviceSearchtitle);
            this.service = itemView.findViewById(R.id.service);
        }

    }
}
