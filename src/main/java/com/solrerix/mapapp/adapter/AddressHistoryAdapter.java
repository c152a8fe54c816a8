/*
 * Lists past search addresses in a RecyclerView. When a row is tapped and the current location is
 * usable, it opens RestRouteShowActivity with the current position as start and the row's stored
 * coordinates as end. It reuses AddressListAdapter's Holder and the item_address layout but never
 * touches the delete view, so that view keeps whatever visibility the layout gives it.
 */
package com.solrerix.mapapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TemperaryValues;
import com.solrerix.mapapp.dao.AddressHistory;
import com.solrerix.mapapp.navigation.RestRouteShowActivity;
import com.solrerix.mapapp.utils.MethodUtil;

import java.util.ArrayList;

/**
 * 搜索历史: a tap routes to the address. Rows reuse item_address with the delete control gone.
 */
public class AddressHistoryAdapter extends RecyclerView.Adapter<AddressListAdapter.Holder> {
    private Context context;
    private ArrayList<AddressHistory> list = new ArrayList<>();

    public AddressHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show after
     * the next notify.
     */
    public void setListAll(ArrayList<AddressHistory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public AddressListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressListAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressListAdapter.Holder holder, int position) {
        final AddressHistory history = list.get(position);
        holder.addressTv.setText(history.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops with a toast while no usable fix exists, because currentMyLoc is read
                // below for the start point.
                if(!MethodUtil.isCurrentLocUseful()){
                    Toast.makeText(context.getApplicationContext(),"正在获取当前位置，请稍后重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent it=new Intent(context,RestRouteShowActivity.class);
                it.putExtra("startLat",TemperaryValues.currentMyLoc.getLatitude());
                it.putExtra("startLon",TemperaryValues.currentMyLoc.getLongitude());
                // Coordinates are stored as text, and Double.parseDouble throws on null or
                // non-numeric values, so a row needs both numbers for the tap to work.
                it.putExtra("endLat",Double.parseDouble(history.getStrLat()));
                it.putExtra("endLon",Double.parseDouble(history.getStrLon()));
                context.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
