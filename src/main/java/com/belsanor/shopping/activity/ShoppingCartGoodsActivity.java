/*
 * Shows the signed-in user's shopping cart from the local database and lets them select items and
 * check out. onCreate binds the views, reads the user id from the "UserData" preferences and wires
 * the listeners, in that order. onResume then reloads the cart from the database each time the
 * screen comes back, so rows are fresh after returning from checkout or product details. Selection
 * is held in the adapter: the select-all box and the checkout button drive it, and the adapter
 * reports the selected count back through getAllNumber, which updates the checkout label.
 */
package com.belsanor.shopping.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanor.shopping.DBhelper.ShoppingGoodsData;
import com.belsanor.shopping.DBhelper.YiGuoSQL;
import com.belsanor.shopping.R;
import com.belsanor.shopping.activityOrder.PlaceOrderActivity;
import com.belsanor.shopping.adapter.ShoppingCartGoodsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页面
 * 可以实现全选，全不选，单条选择，多条选择，去结算，跳转商品详情
 */
public class ShoppingCartGoodsActivity extends AppCompatActivity implements ShoppingCartGoodsAdapter.AllProductsNumber {

    private Toolbar toolbar;
    /**
     * User id read from preferences; it is an empty string when none is stored, and is passed
     * as-is to the cart query and the adapter.
     */
    private String who_id;
    private RelativeLayout isNullProduct;
    private ListView list_shoppingShow;
    private ProgressDialog mProgressDialog;
    private TextView total_order,viptotal_order,btn_textPayAll;
    private CheckBox all_checkBox;
    /**
     * Null until onResume finds at least one cart row, which is why both click listeners check for
     * null before using it.
     */
    private ShoppingCartGoodsAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cartgoods);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar= (Toolbar) findViewById(R.id.toolbar_cart);
        isNullProduct= (RelativeLayout) findViewById(R.id.isNullProduct);
        list_shoppingShow= (ListView) findViewById(R.id.list_shoppingShow);
        total_order= (TextView) findViewById(R.id.total_order);
        viptotal_order= (TextView) findViewById(R.id.viptotal_order);
        all_checkBox= (CheckBox) findViewById(R.id.all_checkBox);
        btn_textPayAll= (TextView) findViewById(R.id.btn_textPayAll);
    }

    private void initData() {
        SharedPreferences sharedPreferences=getSharedPreferences("UserData", MODE_PRIVATE);
        // Has to be set before onResume queries the cart by this id; onCreate runs initData first,
        // so it is set in time.
        who_id=sharedPreferences.getString("userid","");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, and a new adapter is built each time rather than updating the
        // old one.
        list= YiGuoSQL.queryAllCart2(this,who_id);
        if(list.size()>0){
            adapter=new ShoppingCartGoodsAdapter(this,who_id,total_order,viptotal_order);
            adapter.appendToList(list);
            list_shoppingShow.setAdapter(adapter);
            adapter.setAllProductsNumber(this);//选中商品数量的接口回调
        }else {
            // An empty cart hides the list and shows the empty-cart layout instead; no adapter is
            // created in this case.
            list_shoppingShow.setVisibility(View.GONE);
            isNullProduct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cart rows in the same order they were handed to the adapter, so a clicked row position
     * indexes straight into this list.
     */
    private List<ShoppingGoodsData> list;
    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //全选
        all_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter==null){
                    return;
                }
                // The click has already toggled the box, so isChecked is the new state: true
                // selects every row and false clears them all.
                if(all_checkBox.isChecked()){
                    all_checkBox.setChecked(true);
                    adapter.addOrRemoveAll(true);
                }else{
                    all_checkBox.setChecked(false);
                    adapter.addOrRemoveAll(false);
                }
            }
        });

        //去结算
        btn_textPayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no adapter (empty cart) an empty list is used, which falls through to the
                // toast below.
                List<ShoppingGoodsData> list=adapter==null?new ArrayList<ShoppingGoodsData>():adapter.getPayList();
                Log.e("list you huo zhe wu",list.size()+"");
                if(list.size()>0){
                    Intent intent=new Intent(ShoppingCartGoodsActivity.this,PlaceOrderActivity.class);
                    // A copy: the live selection list is cleared just below, while the extra may
                    // still hold it by reference.
                    intent.putExtra("patList", new ArrayList<>(list));
                    startActivity(intent);
                    // After the order screen is started, the selection is cleared both on the box
                    // and in the adapter.
                    all_checkBox.setChecked(false);
                    adapter.addOrRemoveAll(false);
                }else{
                    Toast.makeText(ShoppingCartGoodsActivity.this, "请选择商品去结算", Toast.LENGTH_LONG).show();
                }
            }
        });
        //根据商品ID跳转
        list_shoppingShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ShoppingCartGoodsActivity.this,ProductDetailsActivity.class);
                // Position maps onto list because the adapter was filled from that same list.
                intent.putExtra("ProductTYPE",list.get(position).getProductType());
                intent.putExtra("ProductID",list.get(position).getProductId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void getAllNumber(int number) {
        // Called back by the adapter with the selected count; for example, 3 selected items gives
        // the label 结算(3).
        btn_textPayAll.setText("结算("+number+")");
    }
}
