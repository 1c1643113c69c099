/*
 * Hosts the message center: two tabs, my messages and system messages, each a fragment in the
 * fl_viewPager container. One instance of each fragment is kept, found by the tag "myNewsFragment"
 * or "systemNewsFragment". Switching tabs hides both, then adds or shows the chosen one in a
 * single transaction, and changeFragmentFocus restyles the segmented header to match. A fresh
 * launch shows my messages, and an "inType" extra, at launch or in a later intent, selects the
 * tab. After recreation the fragment manager restores the fragments and initView picks them up by
 * tag instead of creating duplicates.
 */
package com.jalvitra.my.bean.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvitra.my.R;
import com.jalvitra.my.bean.fragment.message.MyNewsFragment;
import com.jalvitra.my.bean.fragment.message.SystemNewsFragment;

/**
 * 消息中心
 */
public class MessageCencterActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_my_news;//我的消息
    private Button btn_system_news;//系统消息
    private ImageView img_return_left;// 返回
    private FrameLayout mViewPager;
    private LinearLayout ll_news;
    private MyNewsFragment myNewsFragment;//我的消息
    private SystemNewsFragment systemNewsFragment;//系统消息

    private FragmentManager fm;//碎片管理
    FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_cencter);
        initView();
        //判断是否是存储后重新打开
        if (savedInstanceState == null) {
            // Only a fresh start creates the default fragment; after recreation, the restored one
            // found in initView is reused. Adding it with its tag lets later findFragmentByTag
            // calls locate it.
            FragmentManager fragmentManager = getSupportFragmentManager();
            myNewsFragment = new MyNewsFragment();
            fragmentManager.beginTransaction().replace(R.id.fl_viewPager, myNewsFragment, "myNewsFragment").commit();
        }
        initData();
        initCtrl();
        // A launch intent carrying inType is routed through onNewIntent so the same tab-selection
        // code runs at start. It comes after initView, so fm and the fragment fields are already
        // set.
        if (savedInstanceState == null && getIntent().getStringExtra("inType") != null) onNewIntent(getIntent());
    }

    /**
     * 加载组件
     */
    private void initView() {
        fm = getSupportFragmentManager();

        transaction = fm.beginTransaction();
        btn_my_news = (Button) findViewById(R.id.btn_my_news);
        btn_system_news = (Button) findViewById(R.id.btn_system_news);
        ll_news = (LinearLayout) findViewById(R.id.ll_news);
        btn_my_news.setOnClickListener(this);
        btn_system_news.setOnClickListener(this);
        mViewPager = (FrameLayout) findViewById(R.id.fl_viewPager);
        img_return_left = (ImageView) findViewById(R.id.img_return_left);
        // Both are null on a fresh start, and non-null after recreation only if that fragment had
        // been added before. onClick and onNewIntent create whichever is still null.
        myNewsFragment = (MyNewsFragment) fm.findFragmentByTag("myNewsFragment");
        systemNewsFragment = (SystemNewsFragment) fm.findFragmentByTag("systemNewsFragment");
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 控制组件
     */
    private void initCtrl() {
        img_return_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Hiding every existing fragment first, in the same transaction as the show or add, keeps
        // the two tabs from overlapping.
        FragmentTransaction transaction = fm.beginTransaction();
        if (myNewsFragment != null)
            transaction.hide(myNewsFragment);
        if (systemNewsFragment != null)
            transaction.hide(systemNewsFragment);
        if (vId == R.id.btn_my_news) {//我的消息
            if (myNewsFragment == null) {
                myNewsFragment = new MyNewsFragment();
                transaction.add(R.id.fl_viewPager, myNewsFragment, "myNewsFragment");
            } else {
                transaction.show(myNewsFragment);
            }
            changeFragmentFocus(0);
        } else if (vId == R.id.btn_system_news) {//系统通知
            if (systemNewsFragment == null) {
                systemNewsFragment = new SystemNewsFragment();
                transaction.add(R.id.fl_viewPager, systemNewsFragment, "systemNewsFragment");
            } else {
                transaction.show(systemNewsFragment);
            }
            changeFragmentFocus(1);
        }

        transaction.commit();
    }

    /**
     * Position 0 uses the segmented_control background and gives my messages the 0xff87D4CD text
     * color and system messages opaque white. Position 1 swaps the background to s and swaps the
     * two colors. Other positions change nothing.
     */
    private void changeFragmentFocus(int position) {
        if (position == 0) {
            ll_news.setBackgroundResource(R.drawable.segmented_control);
            btn_system_news.setTextColor(0xffffffff);
            btn_my_news.setTextColor(0xff87D4CD);
        } else if (position == 1) {
            ll_news.setBackgroundResource(R.drawable.s);
            btn_system_news.setTextColor(0xff87D4CD);
            btn_my_news.setTextColor(0xffffffff);
        }
    }

    /**
     * Expects every child of ll_news to be a view whose tag is a fragment tag. The
     * fragment for each non-clickable child is hidden, with one transaction committed per child.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //防止fragment的重叠
        for (int i = 0; i < ll_news.getChildCount(); i++) {
            View mRadioButton = ll_news.getChildAt(i);
            FragmentManager fms = getSupportFragmentManager();
            Fragment fragment = fms.findFragmentByTag((String) mRadioButton.getTag());
            FragmentTransaction transaction = fms.beginTransaction();
            if (fragment != null && !mRadioButton.isClickable()) {
                transaction.hide(fragment);
            }
            transaction.commit();
        }

    }

    /**
     * 单次启动模式
     **/
    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an existing instance receives a new intent. Without the "inType" extra nothing
        // changes; "0" shows my messages and "3" shows system messages. Any other value hides both
        // and leaves the highlight unchanged.
        super.onNewIntent(intent);
        String inType = intent.getStringExtra("inType");
        if (inType == null) return;
        // Same hide-then-add-or-show sequence as onClick, keyed by the extra instead of a view id.
        FragmentTransaction transaction = fm.beginTransaction();
        if (myNewsFragment != null)
            transaction.hide(myNewsFragment);
        if (systemNewsFragment != null)
            transaction.hide(systemNewsFragment);
        if (inType.equals("0")) {
            if (myNewsFragment == null) {
                myNewsFragment = new MyNewsFragment();
                transaction.add(R.id.fl_viewPager, myNewsFragment, "myNewsFragment");
            } else {
                transaction.show(myNewsFragment);
            }
            changeFragmentFocus(0);
        } else if (inType.equals("3")) {
            if (systemNewsFragment == null) {
                systemNewsFragment = new SystemNewsFragment();
                transaction.add(R.id.fl_viewPager, systemNewsFragment, "systemNewsFragment");
            } else {
                transaction.show(systemNewsFragment);
            }
            changeFragmentFocus(1);
        }

        transaction.commit();
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
