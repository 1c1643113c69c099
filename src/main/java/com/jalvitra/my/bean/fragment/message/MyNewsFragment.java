/*
 * Lists the user's notices. Each onStart posts a request through MYManager with tag 42, and a
 * successful reply installs a new InfromAdapter2 with this fragment as its click listener.
 * Agreeing from a row (ReturnClick) posts through MYManager.search with tag 43. On success the new
 * friend is fetched by phone and the list reloads. Tapping a row whose isRead is "1" opens
 * AddFriendActivity with that row's identifiers as extras. Every reply or failure dismisses the
 * current progress dialog.
 */
package com.jalvitra.my.bean.fragment.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.adapter.InfromAdapter;
import com.jalvitra.my.bean.adapter.InfromAdapter2;
import com.dalnotix.community.beanBelsaNor.InfromAgreeOfFail;
import com.jalvitra.my.bean.bean.InfromDates;
import com.jalvitra.my.bean.manager.MYManager;
import com.dalnotix.baselibrary.base.BaseFragment;
import com.dalnotix.baselibrary.utils.T;
import com.dalnotix.community.need.DownloadAddressBook;

import java.util.List;

public class MyNewsFragment extends BaseFragment implements InfromAdapter2.OnItemAgreeOrFailClick {

    /**
     * friendID and friendPhone are stored by ReturnClick; friendPhone is read when the tag-43
     * reply succeeds.
     */
    private String token, mrGroupID,friendID,friendPhone;
    InfromAdapter adapter;
    InfromAdapter2 adapter2;
    private RecyclerView inform_recycler2;
    /**
     * Opened in initData and again by ReturnClick; onNext and onError dismiss it.
     */
    private ProgressDialog mProgressDialog;
    private SwipeMenuListView inform_recycler;
    private TextView text_11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_news, container, false);
        initView(view);
        initData();
        initCtrl();
        return view;
    }

    private void initView(View view) {
        inform_recycler2= (RecyclerView) view.findViewById(R.id.inform_recycler2);
        text_11= (TextView) view.findViewById(R.id.text_11);
    }

    private void initData() {
        SharedPreferences preferences = getContext().getSharedPreferences("UserData", Activity.MODE_PRIVATE);
        token = preferences.getString("token", "");
        mrGroupID = preferences.getString("mrGroupId", "");
        // Shown when the view is created, before the request that onStart posts, so the first
        // reply closes it.
        mProgressDialog = ProgressDialog.show(getContext(),null,getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initCtrl() {
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        inform_recycler2.setLayoutManager(manager);
    }

    @Override
    public void onStart() {
        // Runs on every start, so the list reloads each time the fragment becomes visible again.
        postData();
        super.onStart();
    }

    //数据传递给服务器
    private void postData() {
        InfromDates infromss=new InfromDates();
        // Type "0", and only the first page of 50 rows is requested.
        infromss.setType("0");
        infromss.setToken(token);
        infromss.setPage("1");
        infromss.setRows("50");

        Gson gson=new Gson();
        String datass=gson.toJson(infromss);
        MYManager.getInstance().infrom(token,datass,getSubscriber(42));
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
        // Dismissed before the tag checks, so every reply closes the dialog, including the reload
        // after an agree.
        mProgressDialog.dismiss();
        if (what == 42){
            final InfromDates datess=(InfromDates)object;
            // A new adapter is built for each successful reply, so a reload replaces the rows
            // instead of appending to them. Any other code shows text_11 and leaves the previous
            // adapter in place.
            if (datess.getCode().equals("001000")){
                final List<InfromDates.MsgListBean> list=datess.getMsgList();
                text_11.setVisibility(View.GONE);
                adapter2=new InfromAdapter2(getActivity());
                inform_recycler2.setAdapter(adapter2);
                adapter2.setMessageList(list);
                adapter2.setOnItemAgreeOrFailClick(this);
            }else{
                text_11.setVisibility(View.VISIBLE);
            }
        }else if(what==43){
            InfromAgreeOfFail date=(InfromAgreeOfFail)object;
            if (date.getCode().equals("001004")){
                  // On "001004" (updated, as AddFriendActivity reads the same reply) the new friend is fetched by phone through DownloadAddressBook,
                  // and then the list reloads.
                  DownloadAddressBook book=new DownloadAddressBook(getContext(),token);
                book.getFriendData(friendPhone);
                postData();
            }else{
                Toast.makeText(getContext(),date.getMessage(),Toast.LENGTH_LONG).show();
            }
        }else{
            T.show(getContext(),"NODATA",1000);
        }
    }

    /**
     * Builds a two-item swipe menu: an untitled first item and a red "删除" item 80 dp wide.
     * Choosing index 1 removes that position from the captured list and notifies the adapter.
     * Index 0 only logs.
     */
    private void initMenuListView(final List<InfromDates.MsgListBean> list) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getContext());
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem delItem = new SwipeMenuItem(
                        getContext());
                // set item background
                delItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                delItem.setWidth(dp2px(80));
                // add to menu
                delItem.setTitle("删除");
                delItem.setTitleSize(18);
                delItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(delItem);
            }
        };

        inform_recycler.setMenuCreator(creator);
        inform_recycler.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        Log.e("dddddddddd", "dddddddddd");
                        break;
                    case 1:
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void ReturnClick(String jpushid, String option, String doctorID, String alias,String telephone) {
        InfromAgreeOfFail infrom=new InfromAgreeOfFail();
        infrom.setToken(token);
        infrom.setJpushid(jpushid);
        infrom.setIssuccess("0");
        infrom.setIsshowdata("0");
        infrom.setAlias(alias);
        infrom.setUserfriendid(doctorID);

        Gson gson=new Gson();
        String agree=gson.toJson(infrom);
        MYManager.getInstance().search(token,agree,getSubscriber(43));
        mProgressDialog= ProgressDialog.show(getActivity(),null,getString(R.string.dialog));
        friendID=doctorID;
        // friendPhone must hold this row's phone when the tag-43 reply is handled, since that
        // branch fetches the new friend by it.
        friendPhone=telephone;
    }

    @Override
    public void OnClickItemDianji(String id,String telephone,String jpushid,String isRead,String name,String alias,String userFriendId) {
        // Only rows with isRead "1" open the friend screen; taps on other rows do nothing.
        if (isRead.equals("1")){
            Intent intent=new Intent(getActivity(), AddFriendActivity.class);
            intent.putExtra("telephone",telephone);
            intent.putExtra("doctorID",id);
            intent.putExtra("jpushid",jpushid);
            intent.putExtra("alias",alias);
            intent.putExtra("userFriendId",userFriendId);
            startActivity(intent);
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates the result. For example, 80 dp
     * gives 160 px at density 2.0 and 120 px at density 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
