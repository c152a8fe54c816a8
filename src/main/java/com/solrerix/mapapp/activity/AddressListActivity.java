/*
 * Shows saved addresses from SQLiteUtils in an XRecyclerView, with a footer button that opens
 * SearchPoiActivity to add one. onCreate builds the views once, while onResume reloads the data
 * each time the screen becomes visible, so entries added on the search screen appear on return. An
 * edit button in the title switches the adapter's operation controls on and off.
 */
package com.solrerix.mapapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrerix.mapapp.ConstantValues;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.adapter.AddressListAdapter;
import com.solrerix.mapapp.search.SearchPoiActivity;
import com.solrerix.mapapp.utils.SQLiteUtils;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.List;

/**
 * 地址列表
 */
public class AddressListActivity extends BaseaActivity {
    private XRecyclerView recyclerView;
    private AddressListAdapter adapter;
    private TextView editTv;
    private View footerView;
    private RelativeLayout addImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresslist);
        // Order matters: initRecyler and intiFooter use the recyclerView found here, and
        // initListener needs addImg, which exists only after intiFooter inflates the footer.
        initIds();
        initTitle();
        initRecyler();
        intiFooter();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initListener() {
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AddressListActivity.this, SearchPoiActivity.class);
                //传递要搜索的类型
                Bundle bundle=new Bundle();
                bundle.putInt("pointType",ConstantValues.SEARCH_TYPE_ADDRESSLIST_ITEM);
                intent.putExtras(bundle);
                // Request code 500 identifies this launch when the search screen returns a result.
                startActivityForResult(intent,500);
            }
        });
    }

    //初始化列表底部
    private void intiFooter() {
        // Inflated with no parent and attached to the list through addFooterView.
        footerView= LayoutInflater.from(this).inflate(R.layout.layout_addresslist_footer,null);
        addImg=footerView.findViewById(R.id.footer_addresslist_addimg);
        recyclerView.addFooterView(footerView);
    }


    private void initData() {
        List listData= SQLiteUtils.getInstance().selectAllContacts();
        // A null or empty result leaves the adapter and footer unchanged. The add footer is hidden
        // at 30 or more entries: 29 keeps it visible, 30 hides it.
        if (listData!=null&& listData.size()>0) {
            adapter.setListAll(listData);
            if (listData.size()>=30){
                footerView.setVisibility(View.GONE);
            }else {
                footerView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initIds() {
        recyclerView=findViewById(R.id.addresslist_recyler);
    }

    private void initRecyler() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new AddressListAdapter(this);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are disabled, so the list shows only what initData sets.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    private void initTitle() {
        findViewById(R.id.saddresslist_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editTv=findViewById(R.id.addresslist_edit);
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the adapter's operateVisble flag; the button reads 确定 while the controls
                // show and 编辑 otherwise, and notifyDataSetChanged redraws every row with the new
                // state.
                adapter.setOperateVisble(!adapter.operateVisble);
                editTv.setText( adapter.operateVisble? "确定": "编辑");
                adapter.notifyDataSetChanged();
            }
        });
    }
}
