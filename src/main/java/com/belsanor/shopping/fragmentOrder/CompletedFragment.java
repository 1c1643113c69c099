/*
 * Lists the user's orders with status 8 and opens the details screen for a tapped row. It
 * registers no receiver and sets no adapter callback, so its only refresh path is onResume calling
 * getMyAllOrderList. That Gson request goes out through ShoppingManager under id 41 and comes back
 * in onNext or onError, and each of these closes the progress dialog.
 */
package com.belsanor.shopping.fragmentOrder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.belsanor.shopping.fragmentOrderAdapter.OrderListAdapter;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CompletedFragment extends BaseFragment {

    private ListView showList;
    private OrderListAdapter adapter;
    private ProgressDialog mProgressDialog;
    private List<OrderAllShow.OrderListBean> orderList;
    private String token;
    private TextView text_nullorder;
    /**
     * Status sent in the list request in place of AllFragment's all.
     */
    private static final String STATUS = "8";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed, null);
        initView(view);
        initData();
        initCtrl();
        return view;
    }

    private void initView(View v) {
        showList = (ListView) v.findViewById(R.id.over_showList);
        text_nullorder = (TextView) v.findViewById(R.id.over_nullorder);
    }

    private void initData() {
        // Empty string when no token is saved under UserData.
        token = getActivity().getSharedPreferences("UserData", 0).getString("token", "");
        adapter = new OrderListAdapter(getActivity());
        orderList = new ArrayList<>();
    }

    private void initCtrl() {
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes orderList, which holds the list from the last successful response; a
                // ddzt of "100" suppresses the details screen.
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
     * Same request as the other order lists apart from STATUS: page 1, rows 11, id 41, with a
     * progress dialog that a touch outside can cancel.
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
        // Only id 41 is handled. Code 001000 hides the empty text and sets the adapter; any other
        // code shows the empty-order text and leaves the list view as it was.
        if (what == 41) {
            OrderAllShow bean = (OrderAllShow) object;
            if (bean.getCode().equals("001000")) {
                text_nullorder.setVisibility(View.GONE);
                orderList = bean.getOrderList();
                adapter.appendToList(orderList);
                showList.setAdapter(adapter);
            } else {
                text_nullorder.setVisibility(View.VISIBLE);
            }
        }
    }
}
