/*
 * Hosts five tab fragments in R.id.main_content and switches them from a RadioGroup. Each fragment
 * is built on its first selection, then hidden and shown instead of replaced, so its state
 * survives tab switches. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, opens the login screen and finishes this activity when told to close. Activity
 * results are forwarded to every fragment built so far.
 */
package com.belsanor.yiguo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.belsanor.homepage.fragment.HompageFragment;
import com.belsanor.yiguo.mainActivity.LoginActivity;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.community.fragment.DoctorcircleFragment;
import com.jalvitra.my.bean.fragment.MyFragment;
import com.jalvitra.health.familymember.DownloadFamilyMember;
import com.jalvitra.health.fragment.HealthFragment;

/**
 * The main screen: the five tabs (home, doctor circle, mall, health, my) under one tab bar.
 * The logout broadcast closes it and opens the login screen.
 */
public class MainActivity extends BaseActivity {
    /**
     * Position in this array is the tab index used by createTab and by fragments, so the two must
     * change together.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_doctor, R.id.tab_mall, R.id.tab_health, R.id.tab_my};
    /**
     * Entries stay null until their tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[TABS.length];

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other or missing Instructions extra is ignored.
            if ("close".equals(intent.getStringExtra("Instructions"))) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The broadcast must use the action held in R.string.closeInstructions to reach this
        // receiver.
        registerReceiver(closeReceiver, new IntentFilter(getString(R.string.closeInstructions)));
        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id to its index; an id not in TABS shows nothing new.
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // Uses the saved token, or "" when none is stored.
        new DownloadFamilyMember(this, getSharedPreferences("UserData", MODE_PRIVATE).getString("token", "")).postData();
        // Checking the home button fires the listener above and shows tab 0, so this must come
        // after the listener is set.
        tabs.check(R.id.tab_home);
    }

    /** The fragment of tab index, or null while that tab is not built. */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HompageFragment();
            case 1:
                return new DoctorcircleFragment();
            case 2:
                return new com.belsanor.shopping.fragment.ShoppingMallFragment();
            case 3:
                return new HealthFragment();
            case 4:
                return new MyFragment();
            default:
                return null;
        }
    }

    private void showTab(int index) {
        // Hiding every built fragment before showing the chosen one leaves exactly one visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            if (f != null) {
                ft.hide(f);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            // createTab returns null only for an index outside 0 to 4, and then the transaction
            // just hides the others.
            if (fragments[index] != null) {
                ft.add(R.id.main_content, fragments[index]);
            }
        }
        if (fragments[index] != null) {
            ft.show(fragments[index]);
        }
        // Unlike commit, this does not throw when called after the activity's state is saved; the
        // switch may then be lost if the state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hidden fragments receive the result too, so each fragment must check requestCode before
        // acting.
        for (Fragment f : fragments) {
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; this activity owns the receiver for its whole
        // life.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /**
     * Callbacks from BaseActivity that this screen does not act on.
     */
    @Override
    public void onNext(Object next, int what) {
    }

    @Override
    public void onError(Throwable throwable, int what) {
    }

    @Override
    public void onCompleted(int what) {
    }
}
