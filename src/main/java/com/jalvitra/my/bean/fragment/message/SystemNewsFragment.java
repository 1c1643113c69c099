/*
 * Shows a list of system messages from the server in a vertical RecyclerView. onCreateView binds
 * the views, reads the saved token, opens a progress dialog and sets the layout manager. Each
 * onStart then sends the request, and the reply comes back through onNext or onError, both of
 * which close the dialog. A reply whose code is "001000" gets a fresh InformAdapterXiTong and
 * per-item click handling that opens XiTongWEBActivity for that message. Any other code leaves the
 * current adapter in place and shows text_22.
 */
package com.jalvitra.my.bean.fragment.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.activityWEBobject.XiTongWEBActivity;
import com.jalvitra.my.bean.adapter.InformAdapterXiTong;
import com.jalvitra.my.bean.bean.InfromDates;
import com.jalvitra.my.bean.manager.Constants;
import com.jalvitra.my.bean.manager.MYManager;
import com.dalnotix.baselibrary.base.BaseFragment;
import com.dalnotix.baselibrary.base.BaseRecyclerAdapter;
import com.dalnotix.baselibrary.base.RecyclerViewHolder;

import java.util.List;

/**
 * 系统消息
 */
public class SystemNewsFragment extends BaseFragment {

    private RecyclerView inform_recycler4;
    private String token;
    private TextView text_22;
    private ProgressDialog mProgressDialog;

    public SystemNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_system_news, container, false);
        // initData must run here, before onStart, because postData sends the token that initData
        // stores.
        initView(view);
        initData();
        initCtrl();
        return view;
    }

    private void initView(View view) {
        inform_recycler4 = (RecyclerView) view.findViewById(R.id.inform_recycler4);
        text_22 = (TextView) view.findViewById(R.id.text_22);
    }

    private void initData() {
        token = getContext().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("token", "");
        // The dialog is opened once per view creation and is closed by whichever of onNext or
        // onError runs; a touch outside it also closes it.
        mProgressDialog = ProgressDialog.show(
                getContext(),
                null,
                getString(R.string.dialog)
        );
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initCtrl() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        inform_recycler4.setLayoutManager(manager);
    }

    @Override
    public void onStart() {
        // The request is sent on every start, so coming back to the fragment reloads the list with
        // a new adapter; it is sent before super.onStart.
        postData();
        super.onStart();
    }

    private void postData() {
        InfromDates infromss = new InfromDates();
        // The request asks for type "3", page 1 and up to 50 rows, is serialised to JSON by Gson
        // and is sent together with the token.
        infromss.setType("3");
        infromss.setToken(token);
        infromss.setPage("1");
        infromss.setRows("50");
        Gson gson = new Gson();
        String datass = gson.toJson(infromss);
        // The INFROM_POST tag given to getSubscriber is the what value that onNext checks before
        // it casts the reply to InfromDates.
        MYManager.getInstance().infrom(token, datass, getSubscriber(Constants.INFROM_POST));

    }
    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        Toast.makeText(getContext(), getContext().getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // A reply with any other tag is ignored here, apart from the dialog being closed above.
        if (what==Constants.INFROM_POST){
            final InfromDates datess =  (InfromDates)object;
            if(datess.getCode().equals("001000")){

                text_22.setVisibility(View.GONE);
                final List<InfromDates.MsgListBean> list = datess.getMsgList();
                final InformAdapterXiTong adapterXiTong = new InformAdapterXiTong(getContext(),inform_recycler4,list,R.layout.item_xitong_inform);
                inform_recycler4.setAdapter(adapterXiTong);
                adapterXiTong.setonItemViewClickListener(new BaseRecyclerAdapter.OnItemViewClickListener() {
                    @Override
                    public void onItemViewClick(RecyclerViewHolder view, final int position) {
                        // The click listener is attached when the adapter reports a view for this
                        // position; position and the final list are captured, so a tap reads the
                        // name and jpushid of the matching message.
                        view.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), XiTongWEBActivity.class);
                                intent.putExtra("name",list.get(position).getName());
                                intent.putExtra("jpushid",list.get(position).getJpushid());
                                intent.putExtra("token",token);
                                startActivity(intent);
                            }
                        });
                    }
                });

            }else {
                text_22.setVisibility(View.VISIBLE);
            }


        }

    }

}
