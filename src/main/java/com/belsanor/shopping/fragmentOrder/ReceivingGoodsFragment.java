/*
 * Shows the orders with status "6" for the token stored in the UserData preferences, and lets the
 * user confirm receipt of one. onResume posts a page-1 query through ShoppingManager tagged 41,
 * and onNext fills the list from that reply. The adapter calls back SetSure, which posts a request
 * tagged 49. A reply with code "001004" reloads the list and broadcasts a refresh. A receiver
 * registered in onCreateView reloads the list when a broadcast carries RefreshType "2".
 */
package com.belsanor.shopping.fragmentOrder;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.activityOrder.OrderDetailsActivity;
import com.belsanor.shopping.beanOrder.GetProductBean;
import com.belsanor.shopping.beanOrder.OrderAllShow;
import com.belsanor.shopping.fragmentOrderAdapter.OrderListAdapter;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认收货界面
 */

public class ReceivingGoodsFragment extends BaseFragment implements OrderListAdapter.SureGetProduct {
    private ListView showList;
    private TextView text_nullorder;
    private ProgressDialog mProgressDialog;

    private String token;
    /**
     * Order status sent with every list query; the adapter labels status "6" as 待收货, awaiting
     * receipt.
     */
    private static final String STATUS = "6";
    private OrderListAdapter adapter;
    /**
     * Replaced by each successful list reply; item clicks look up rows here by position.
     */
    private List<OrderAllShow.OrderListBean> orderList;
    /**
     * Listens for the fragmentRefresh action; registered in onCreateView and unregistered there
     * and in onDestroy.
     */
    CommonReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_receiving_goods, null);
        initView(v);
        initData();
        initCtrl();
        // If the view is re-created while the fragment lives, the earlier receiver is unregistered
        // first, so only one stays registered.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        mReceiver = new CommonReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(getString(R.string.fragmentRefresh));
        getActivity().registerReceiver(mReceiver, mFilter);
        return v;
    }

    private void initView(View v) {
        showList = (ListView) v.findViewById(R.id.nget_showList);
        text_nullorder = (TextView) v.findViewById(R.id.nget_nullorder);
    }

    private void initData() {
        SharedPreferences preference = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token is stored; that value is still sent with
        // every request.
        token = preference.getString("token", "");
        adapter = new OrderListAdapter(getActivity());
        // Button confirmations in the adapter come back to SetSure and OverOrder here.
        adapter.setSureGetProduct(this);
        orderList = new ArrayList<>();
    }

    private void initCtrl() {
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose ddzt is "100" open no details screen; others pass their orderCode to
                // OrderDetailsActivity.
                if (!orderList.get(position).getDdzt().equals("100")) {
                    Intent preferential = new Intent(getActivity(), OrderDetailsActivity.class);
                    preferential.putExtra("orderCode", orderList.get(position).getOrderCode());
                    getActivity().startActivity(preferential);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list every time the fragment resumes.
        getMyAllOrderList();
    }

    private void getMyAllOrderList() {
        OrderAllShow data = new OrderAllShow();
        data.setToken(token);
        // Asks only for page 1 with 11 rows.
        data.setPage("1");
        data.setRows("11");
        data.setStatus(STATUS);
        Gson gson = new Gson();
        String allList = gson.toJson(data);
        // The reply reaches onNext or onError with what set to 41.
        ShoppingManager.getInstance().getAllOrder(token, allList, getSubscriber(41));
        // Dismissed in onNext or onError; touching outside the dialog also closes it.
        mProgressDialog = ProgressDialog.show(getContext(), null, getContext().getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
        // Any failed request, list or confirm, ends here with the same network toast.
        mProgressDialog.dismiss();
        Toast.makeText(getContext(), getContext().getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(final Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 41) {
            OrderAllShow bean = (OrderAllShow) object;
            // Only code "001000" counts as a list result; any other code shows the empty-order
            // text and leaves the old rows in place.
            if (bean.getCode().equals("001000")) {
                text_nullorder.setVisibility(View.GONE);
                // orderList is replaced so that click positions follow the new reply.
                orderList = bean.getOrderList();
                adapter.appendToList(orderList);
                showList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                text_nullorder.setVisibility(View.VISIBLE);
            }
        }
        if (what == 49) {
            GetProductBean bean = (GetProductBean) object;
            if (bean.getCode().equals("001004")) {
                // Code "001004" means receipt was confirmed: the list is reloaded and a refresh is
                // broadcast with RefreshType "0", which this fragment's own receiver ignores.
                getMyAllOrderList();
                Intent intent = new Intent();
                intent.setAction(getString(R.string.fragmentRefresh));
                intent.putExtra("RefreshType", "0");
                getActivity().sendBroadcast(intent);
            } else {
                // Otherwise the server message is toasted; the "" + prefix turns a null message
                // into the text "null" instead of throwing.
                Toast.makeText(getContext(), "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void SetSure(String orderCode) {
        GetProductBean data = new GetProductBean();
        data.setOrderCode(orderCode);
        Gson gson = new Gson();
        String thisdata = gson.toJson(data);
        ShoppingManager.getInstance().suregetp(token, thisdata, getSubscriber(49));
        mProgressDialog = ProgressDialog.show(getContext(), null, getContext().getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void OverOrder(String orderCode) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(mReceiver);
    }

    private class CommonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(getString(R.string.fragmentRefresh))) {
                Log.e("---2接到广播啦", "----");
                // Only RefreshType "2" reloads the list here.
                if ((intent.getStringExtra("RefreshType")).equals("2")) {
                    getMyAllOrderList();
                }
            }
        }
    }
}
