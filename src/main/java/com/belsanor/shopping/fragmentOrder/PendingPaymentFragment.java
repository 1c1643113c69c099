/*
 * Lists orders with status 0 and lets a row open its details or delete its order. Loads happen on
 * onResume and when a fragmentRefresh broadcast carries RefreshType "1", which AllFragment sends
 * after a deletion. Each load posts a Gson request through ShoppingManager under id 41 and shows a
 * progress dialog that onNext or onError closes. After its own deletion succeeds, it reloads and
 * broadcasts RefreshType "0" so that AllFragment reloads as well.
 */
package com.belsanor.shopping.fragmentOrder;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.belsanor.shopping.beanOrder.OrderAllShow;
import com.belsanor.shopping.beanOrder.RemoveOrderBean;
import com.belsanor.shopping.fragmentOrderAdapter.OrderListAdapter;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PendingPaymentFragment extends BaseFragment implements OrderListAdapter.SureGetProduct {

    private ListView showList;
    private OrderListAdapter adapter;
    private ProgressDialog mProgressDialog;
    private List<OrderAllShow.OrderListBean> orderList;
    private String token;
    private TextView text_nullorder;
    /**
     * Status sent in the list request in place of AllFragment's all.
     */
    private static final String STATUS = "0";
    CommonReceiver mReceiver; //广播

    /**
     * Reloads only for RefreshType "1". Both the "0" this fragment sends and the "2" that
     * AllFragment sends after a receipt confirmation are ignored here.
     */
    private class CommonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(getString(R.string.fragmentRefresh))) {
                Log.e("---1接到广播啦", "----");
                if (intent.getStringExtra("RefreshType").equals("1")) {
                    getMyAllOrderList();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_payment, null);
        initView(view);
        initData();
        initCtrl();
        // Drops a receiver left from an earlier view of this fragment, so one broadcast causes one
        // reload.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        mReceiver = new CommonReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.fragmentRefresh));
        getActivity().registerReceiver(mReceiver, filter);
        return view;
    }

    private void initView(View v) {
        showList = (ListView) v.findViewById(R.id.npay_showList);
        text_nullorder = (TextView) v.findViewById(R.id.npay_nullorder);
    }

    private void initData() {
        token = getActivity().getSharedPreferences("UserData", 0).getString("token", "");
        adapter = new OrderListAdapter(getActivity());
        // The adapter's row actions call SetSure and OverOrder here; SetSure does nothing in this
        // fragment.
        adapter.setSureGetProduct(this);
        orderList = new ArrayList<>();
    }

    private void initCtrl() {
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the list from the last successful response; rows whose ddzt is
                // "100" open nothing.
                if (!orderList.get(position).getDdzt().equals("100")) {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orderCode", orderList.get(position).getOrderCode());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getMyAllOrderList();
    }

    /**
     * Page 1, rows 11, status 0, request id 41; a touch outside cancels the progress dialog.
     */
    private void getMyAllOrderList() {
        OrderAllShow data = new OrderAllShow();
        data.setToken(token);
        data.setPage("1");
        data.setRows("11");
        data.setStatus(STATUS);
        Gson gson = new Gson();
        String allList = gson.toJson(data);
        ShoppingManager.getInstance().getAllOrder(token, allList, getSubscriber(41));
        mProgressDialog = ProgressDialog.show(getContext(), null, getContext().getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        Toast.makeText(getContext(), getContext().getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // Code 001000 shows the list view and hides the empty text; any other code reverses both,
        // hiding the list view itself.
        if (what == 41) {
            OrderAllShow bean = (OrderAllShow) object;
            if (bean.getCode().equals("001000")) {
                text_nullorder.setVisibility(View.GONE);
                orderList = bean.getOrderList();
                adapter.appendToList(orderList);
                showList.setAdapter(adapter);
                showList.setVisibility(View.VISIBLE);
            } else {
                text_nullorder.setVisibility(View.VISIBLE);
                showList.setVisibility(View.GONE);
            }
        }
        // Id 52 is deletion: code 001005 reloads this list and broadcasts RefreshType "0"; any
        // other code toasts the server message.
        if (what == 52) {
            RemoveOrderBean bean = (RemoveOrderBean) object;
            if (bean.getCode().equals("001005")) {
                getMyAllOrderList();
                //删除后也通知全部Fragment刷新
                Intent intent = new Intent();
                intent.setAction(getString(R.string.fragmentRefresh));
                intent.putExtra("RefreshType", "0");
                getActivity().sendBroadcast(intent);
            } else {
                Toast.makeText(getContext(), "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //确认收货
    @Override
    public void SetSure(String orderCode) {

    }

    //删除订单
    @Override
    public void OverOrder(String orderCode) {
        // The body carries the order code and token; the reply arrives in onNext under id 52.
        RemoveOrderBean data = new RemoveOrderBean();
        data.setOrderCode(orderCode);
        data.setToken(token);
        Gson gson = new Gson();
        String thisdata = gson.toJson(data);
        ShoppingManager.getInstance().removeOder(token, thisdata, getSubscriber(52));
        mProgressDialog = ProgressDialog.show(getContext(), null, getContext().getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, so the activity no longer delivers
        // broadcasts here.
        getActivity().unregisterReceiver(mReceiver);
    }
}
