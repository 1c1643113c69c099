/*
 * Shows every order of the signed-in user in a list and lets its rows open order details, confirm
 * receipt or delete an order. Each onResume, and each matching broadcast, calls getMyAllOrderList.
 * That method posts a Gson-encoded OrderAllShow request through ShoppingManager and opens a
 * progress dialog. onNext closes the dialog and branches on the request id (41, 49 or 52) that was
 * passed to getSubscriber. The adapter calls back into SetSure and OverOrder. After a successful
 * change this fragment reloads itself and broadcasts fragmentRefresh with a RefreshType, so a
 * sibling list can reload too.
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
import com.belsanor.shopping.beanOrder.GetProductBean;
import com.belsanor.shopping.beanOrder.OrderAllShow;
import com.belsanor.shopping.beanOrder.RemoveOrderBean;
import com.belsanor.shopping.fragmentOrderAdapter.OrderListAdapter;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends BaseFragment implements OrderListAdapter.SureGetProduct {

    private ListView all_showList;
    private OrderListAdapter adapter;
    private ProgressDialog mProgressDialog;
    private List<OrderAllShow.OrderListBean> orderList;
    private String token;
    private TextView text_nullorder;
    /**
     * Status sent with the list request; the other order fragments send their own value here, 8 or
     * 0.
     */
    private static final String ALLSTATUS = "all";
    CommonReceiver mReceiver; //广播

    /**
     * Acts only on the fragmentRefresh action, and reloads only when RefreshType is "0", the value
     * PendingPaymentFragment sends after a deletion; "1" and "2" are ignored here.
     */
    private class CommonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(getString(R.string.fragmentRefresh))) {
                Log.e("---all接到广播啦", "----");
                if (intent.getStringExtra("RefreshType").equals("0")) {
                    getMyAllOrderList();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, null);
        initView(view);
        initData();
        initCtrl();
        // If the view is built again for the same fragment, the earlier receiver is removed first,
        // so only one stays registered and one broadcast triggers one reload.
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
        all_showList = (ListView) v.findViewById(R.id.all_showList);
        text_nullorder = (TextView) v.findViewById(R.id.text_nullorder);
    }

    private void initData() {
        // Token from the UserData preferences, empty when absent; it goes out both as a call
        // argument and inside the request bodies.
        token = getActivity().getSharedPreferences("UserData", 0).getString("token", "");
        adapter = new OrderListAdapter(getActivity());
        // Makes this fragment the adapter's callback, so the row buttons reach SetSure and
        // OverOrder.
        adapter.setSureGetProduct(this);
        orderList = new ArrayList<>();
    }

    private void initCtrl() {
        all_showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // orderList is replaced by each successful list response, so the tapped position
                // is looked up there; rows whose ddzt is "100" open nothing.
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
        // Reloads each time the fragment resumes, not only when it is first created.
        getMyAllOrderList();
    }

    /**
     * Builds a request for page 1 with rows 11 and the all status, and sends it under id 41. It
     * then shows a progress dialog that a touch outside can cancel; the reply arrives in onNext or
     * onError.
     */
    private void getMyAllOrderList() {
        OrderAllShow data = new OrderAllShow();
        data.setToken(token);
        data.setPage("1");
        data.setRows("11");
        data.setStatus(ALLSTATUS);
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
        // A failed request of any id ends the same way: the dialog closes and a network-error
        // toast appears.
        mProgressDialog.dismiss();
        Toast.makeText(getContext(), getContext().getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // Id 41 is the list load: code 001000 hides the empty-order text and hands the new list to
        // the adapter; any other code shows the empty text.
        if (what == 41) {
            OrderAllShow bean = (OrderAllShow) object;
            if (bean.getCode().equals("001000")) {
                text_nullorder.setVisibility(View.GONE);
                orderList = bean.getOrderList();
                adapter.appendToList(orderList);
                all_showList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                text_nullorder.setVisibility(View.VISIBLE);
            }
        }
        // Id 49 is receipt confirmation: code 001004 reloads this list and broadcasts RefreshType
        // "2". Otherwise the server message is toasted, and "" + turns a null message into the
        // text null.
        if (what == 49) {
            GetProductBean bean = (GetProductBean) object;
            if (bean.getCode().equals("001004")) {
                getMyAllOrderList();
                Intent intent = new Intent();
                intent.setAction(getString(R.string.fragmentRefresh));
                intent.putExtra("RefreshType", "2");
                getActivity().sendBroadcast(intent);
            } else {
                Toast.makeText(getContext(), "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // Id 52 is deletion: code 001005 reloads and sends RefreshType "1", the only value
        // PendingPaymentFragment's receiver acts on; other codes toast the message.
        if (what == 52) {
            RemoveOrderBean bean = (RemoveOrderBean) object;
            if (bean.getCode().equals("001005")) {
                getMyAllOrderList();
                //刷新完全部Fragment也要刷待付款Fragment
                Intent intent = new Intent();
                intent.setAction(getString(R.string.fragmentRefresh));
                intent.putExtra("RefreshType", "1");
                getActivity().sendBroadcast(intent);
            } else {
                Toast.makeText(getContext(), "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //确认收货
    @Override
    public void SetSure(String orderCode) {
        // The body holds only the order code, with the token passed as a separate argument; the
        // reply comes back under id 49.
        GetProductBean data = new GetProductBean();
        data.setOrderCode(orderCode);
        Gson gson = new Gson();
        String thisdata = gson.toJson(data);
        ShoppingManager.getInstance().suregetp(token, thisdata, getSubscriber(49));
        mProgressDialog = ProgressDialog.show(getContext(), null, getContext().getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    //删除订单
    @Override
    public void OverOrder(String orderCode) {
        // Unlike SetSure, this body also carries the token; the reply comes back under id 52.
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
        // Pairs with the registration in onCreateView, so no broadcasts reach the receiver once
        // the fragment is destroyed.
        getActivity().unregisterReceiver(mReceiver);
    }
}
