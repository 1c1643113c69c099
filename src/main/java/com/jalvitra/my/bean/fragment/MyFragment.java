/*
 * Builds the profile tab: it sizes a top spacer to the status-bar height, wires each menu row to a
 * screen, and reads the saved token from the "UserData" preferences. Each onResume fetches the
 * header data through MYManager (reply tag 51), and setDataIn fills the avatar, coin count, name,
 * sign-in state and unread badge. If the user has not signed in, tapping the sign-in row posts a
 * sign-in request (tag 52). A successful reply shows the SignInDialog, marks the row signed and
 * fetches the header again. Replies reach onNext and onError through the BaseFragment subscriber,
 * keyed by the tag passed to getSubscriber.
 */
package com.jalvitra.my.bean.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.HeadMessageBean;
import com.jalvitra.my.bean.bean.QianDaoBean;
import com.jalvitra.my.bean.dialog.SignInDialog;
import com.jalvitra.my.bean.manager.MYManager;
import com.jalvitra.my.bean.ui.AccountBindingActivity;
import com.jalvitra.my.bean.ui.BasicInformationActivity;
import com.jalvitra.my.bean.ui.HealthRecordActivity;
import com.jalvitra.my.bean.ui.MessageCencterActivity;
import com.jalvitra.my.bean.ui.MyQiCoinActivity;
import com.jalvitra.my.bean.ui.MySettingActivity;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.dalnotix.baselibrary.base.BaseFragment;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.net.RequestURL;
import com.dalnotix.baselibrary.utils.CircleImageView;
import com.dalnotix.sharemodule.ShareStart;

import org.velrelor.router.Router;

/**
 * 我
 */

public class MyFragment extends BaseFragment implements View.OnClickListener, SignInDialog.OnClickLinster {
    private CircleImageView img_head;
    /**
     * Session token read in initData; every request here sends it both inside the JSON body and as
     * a separate argument.
     */
    private String token;
    private LinearLayout ll_sign_in;
    /**
     * Created only in QianDao, so it is null until a sign-in has been attempted; the tag-52
     * callbacks dismiss it.
     */
    private ProgressDialog mProgressDialog;
    private TextView my_hong, my_qibi, my_name, my_qiandao;
    /**
     * Created on the first successful sign-in and reused on later ones.
     */
    private SignInDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_me,null);
        //状态栏
        if (Build.VERSION.SDK_INT>18){
            int result=0;
           int resourceId= getResources().getIdentifier("status_bar_height","dimen","android");
            if(resourceId>0){
                result=getResources().getDimensionPixelSize(resourceId);
            }
            LinearLayout toptop= ((LinearLayout)view.findViewById(R.id.toptop5));
            LinearLayout.LayoutParams para=new LinearLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth(),result);
            toptop.setLayoutParams(para);
        }
        // initView binds the fields that setDataIn and onNext later write to, so it has to run
        // before any reply arrives.
        initView(view);
        initData();
        initCtrl();
        return view;
    }

    private void initView(View view) {
        //个人钱包
        view.findViewById(R.id.tv_my_wallet).setOnClickListener(this);
        //我的订单
        view.findViewById(R.id.tv_my_order).setOnClickListener(this);
        //收货地址
        view.findViewById(R.id.tv_receipt_address).setOnClickListener(this);
        //信息管理
        view.findViewById(R.id.tv_health_record).setOnClickListener(this);
        //账号绑定
        view.findViewById(R.id.tv_account_binding).setOnClickListener(this);
        //邀请好友
        view.findViewById(R.id.tv_invite_friends).setOnClickListener(this);
        //缴纳会费
        view.findViewById(R.id.tv_pay_the_fees).setOnClickListener(this);
        //设置
        view.findViewById(R.id.tv_setting).setOnClickListener(this);
        //个人资料
        view.findViewById(R.id.tv_gerenziliao).setOnClickListener(this);
        view.findViewById(R.id.my_img_head).setOnClickListener(this);
        view.findViewById(R.id.ll_my_qibi).setOnClickListener(this);

        img_head = (CircleImageView)view.findViewById(R.id.my_img_head);

        view.findViewById(R.id.img_news).setOnClickListener(this);

        ll_sign_in = (LinearLayout) view.findViewById(R.id.ll_sign_in);
        my_hong = (TextView) view.findViewById(R.id.my_hong);
        my_qibi = (TextView) view.findViewById(R.id.my_qibi);
        my_name = (TextView) view.findViewById(R.id.my_name);
        my_qiandao= (TextView) view.findViewById(R.id.my_qiandao);

    }

    private void initData() {
        SharedPreferences preferences = getContext().getSharedPreferences("UserData", Activity.MODE_PRIVATE);
        token = preferences.getString("token", " ");
    }

    /**
     * Serialises a HeadMessageBean that carries only the token and posts it; the reply comes back
     * to onNext with tag 51.
     */
    private void askGetHeadData() {
        HeadMessageBean bean = new HeadMessageBean();
        bean.setToken(token);

        Gson gson = new Gson();
        String data = gson.toJson(bean);
        MYManager.getInstance().getHeadData(token, data, getSubscriber(51));
    }

    private void initCtrl() {

    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        int id = v.getId();
        if (id == R.id.tv_my_wallet) {
            // Router.invoke returns an Object that is cast here, so each of these routes has to
            // resolve to an Intent.
            Intent walletIntent = (Intent) Router.invoke(getActivity(), "activity://mywallet.shopping");
            startActivity(walletIntent);
        } else if (id == R.id.tv_my_order) {
            Intent orderIntent = (Intent) Router.invoke(getActivity(), "activity://order.shopping");
            startActivity(orderIntent);
        } else if (id == R.id.tv_receipt_address) {
            Intent addressIntent = (Intent) Router.invoke(getActivity(), "activity://myaddress.shopping");
            startActivity(addressIntent);
        } else if (id == R.id.tv_health_record) {
            intent.setClass(getContext(), HealthRecordActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_gerenziliao) {
            intent.setClass(getContext(), BasicInformationActivity.class);
            startActivity(intent);
        } else if (id == R.id.my_img_head) {
            intent.setClass(getContext(), BasicInformationActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_account_binding) {
            intent.setClass(getActivity(), AccountBindingActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_invite_friends) {
            //友盟分享
            ShareStart share=new ShareStart.Builder(getActivity()).imageurl(new UMImage(getActivity(),R.mipmap.ico_logo_yiguo)).textContent("七体健康app上线了快使用吧").url(RequestURL.APPURL).title("七体健康app").build();
            // Opens the share panel with the app logo, a promotional text, the link
            // RequestURL.APPURL and a title; results come back through onActivityResult below.
            share.sharepop();
        } else if (id == R.id.tv_pay_the_fees) {

        } else if (id == R.id.tv_setting) {
            intent.setClass(getActivity(), MySettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.img_news) {
            intent.setClass(getActivity(), MessageCencterActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_my_qibi) {
            intent.setClass(getActivity(), MyQiCoinActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Only the sign-in request opens a progress dialog, so only a tag-52 failure has one to
        // dismiss; a failed header fetch shows nothing.
        if (what == 52) mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 51) {
            HeadMessageBean data = (HeadMessageBean) object;
            // Only code "001000" applies the header fields; any other code shows the server's
            // message.
            if (data.getCode().equals("001000")) {
                setDataIn(data);
            } else {
                Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        if (what == 52) {
            QianDaoBean data = (QianDaoBean) object;
            // Code "001016" is the only sign-in reply handled as success; both branches dismiss
            // the progress dialog opened in QianDao.
            if (data.getCode().equals("001016")) {
                mProgressDialog.dismiss();
                if(dialog == null){
                    dialog = new SignInDialog();
                }
                // The dialog is rebuilt against the current activity each time. The label change,
                // header refresh and disabling of the row happen only when the dialog was not
                // already showing.
                dialog.buildDialog(getActivity(), this);
                dialog.setBtnText("获得5琪币");
                if(!dialog.isShowIng()) {
                    dialog.showDialog();
                    my_qiandao.setText("已签到");
                    // The refreshed header then reports sign "Y", which keeps the row
                    // non-clickable in setDataIn as well.
                    askGetHeadData();
                    ll_sign_in.setClickable(false);
                }
            } else {
                mProgressDialog.dismiss();
                Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setDataIn(HeadMessageBean data) {
        // Shows a grey placeholder while loading and a failure icon on error, and decodes at
        // 100×100 in RGB_565 (2 bytes per pixel, so 20,000 bytes per avatar).
        Picasso.with(getContext())
                .load(ImgurlReturm.returnImgUrl(data.getPhoto()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.ico_failtoload)
                .config(Bitmap.Config.RGB_565)
                .resize(100, 100)
                .into(img_head);
        my_qibi.setText(data.getIntegral() + "琪币");
        my_name.setText(data.getName());
        // Only a sign value of "Y" counts as signed. Any other value attaches the listener that
        // posts the sign-in, so the row is tappable only in that state.
        if (data.getSign().equals("Y")) {
            my_qiandao.setText("已签到");
            ll_sign_in.setClickable(false);
        } else{
            my_qiandao.setText("未签到");
            ll_sign_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  QianDao();
                }
            });
        }
        // The my_hong badge is visible only when noread is "Y" and gone otherwise.
        if(data.getNoread().equals("Y")){
            my_hong.setVisibility(View.VISIBLE);
        }else{
            my_hong.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the sign-in request with the token (reply tag 52), then shows a modal progress dialog
     * until onNext or onError dismisses it.
     */
    private void QianDao() {
        QianDaoBean bean = new QianDaoBean();
        bean.setToken(token);

        Gson gson = new Gson();
        String data = gson.toJson(bean);
        MYManager.getInstance().setQianDao(token, data, getSubscriber(52));
        mProgressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.dialog));
    }




    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header also refreshes after returning from the screens
        // opened in onClick.
        askGetHeadData();
    }

    @Override
    public void tvClickLinster(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it learns the outcome of a share started
        // from the invite row.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources for the host activity when the fragment is destroyed.
        UMShareAPI.get(getActivity()).release();
    }
}
