/*
 * Lists saved addresses in two modes switched by operateVisble. Normally a tap on a row opens
 * RestRouteShowActivity from the current location to that row's coordinates. In edit mode, taps on
 * the row body do nothing, and each row's delete view removes that address from storage and from
 * the list. Its Holder is shared with AddressHistoryAdapter.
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
import com.solrerix.mapapp.dao.AddressListEntity;
import com.solrerix.mapapp.navigation.RestRouteShowActivity;
import com.solrerix.mapapp.utils.MethodUtil;
import com.solrerix.mapapp.utils.SQLiteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表: a tap routes to the address; in edit mode each row shows its delete control.
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.Holder> {
    private Context context;
    private List<AddressListEntity> list = new ArrayList<>();
    /**
     * Edit-mode flag, read on every bind and every row tap; it is public, so it can be changed
     * directly as well as through setOperateVisble.
     */
    public boolean operateVisble;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The raw List is held as given, not copied, and the delete handler removes from it, so the
     * caller's list shrinks as well.
     */
    public void setListAll(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag, so rows already on screen keep their delete visibility until the
     * adapter is notified; callers must refresh after switching modes.
     */
    public void setOperateVisble(boolean operateVisble) {
        this.operateVisble = operateVisble;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AddressListEntity entity = list.get(position);
        holder.addressTv.setText(entity.getAddress());
        holder.deleteTv.setVisibility(operateVisble ? View.VISIBLE : View.GONE);
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SQLiteUtils.getInstance().deleteContacts(entity);
                // remove(Object) matches by equals, which AddressListEntity does not override, so
                // it removes exactly this bound instance; notifyDataSetChanged then rebinds every
                // row.
                list.remove(entity);
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap on the row body does nothing; only the delete view reacts.
                if (operateVisble) return;
                if(!MethodUtil.isCurrentLocUseful()){
                    Toast.makeText(context.getApplicationContext(),"正在获取当前位置，请稍后重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent it=new Intent(context,RestRouteShowActivity.class);
                it.putExtra("startLat",TemperaryValues.currentMyLoc.getLatitude());
                it.putExtra("startLon",TemperaryValues.currentMyLoc.getLongitude());
                it.putExtra("endLat",Double.parseDouble(entity.getStrLat()));
                it.putExtra("endLon",Double.parseDouble(entity.getStrLon()));
                context.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static and package-visible so AddressHistoryAdapter can build the same holder; it looks up
     * the two text views of item_address once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView addressTv;
        TextView deleteTv;

        Holder(View itemView) {
            super(itemView);
            addressTv = itemView.findViewById(R.id.item_address_text);
            deleteTv = itemView.findViewById(R.id.item_address_delete);
        }
    }
}
