/*
 * Hosts two pages in a ViewPager, NewsFragment at index 0 and DoctorFragmentAddress at index 1.
 * Two top buttons switch between them, and their text colours and the container background follow
 * the selected page. On creation it sizes a top strip to the status bar height, then starts an
 * address-book download using the stored token and mrGroupId. The pager adapter is also the
 * page-change listener, so swipes and button taps both end in changeFragmentFocus.
 */
package com.dalnotix.community.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnotix.community.R;
import com.dalnotix.community.need.DownloadAddressBook;

import java.util.ArrayList;

public class DoctorcircleFragment extends Fragment implements View.OnClickListener {
    private ViewPager mViewPager;
    private TabPagerAdapter mPagerAdapter;
    private LinearLayout topBtnContainer;
    private Button topBtn01;
    private Button topBtn02;

    private DoctorFragmentAddress patientFragment;

    private NewsFragment newsFragment;

    private ArrayList<Fragment> fragmentsList;
    private String token;
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private String mrGroup_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctorcircle, null);
        // Only on SDK levels above 18, toptop2 takes the status bar height and the full display
        // width. If the system dimen is not found, the height stays 0.
        if (Build.VERSION.SDK_INT > 18) {
            // pad the top bar by the status bar height
            int result = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            LinearLayout toptop = (LinearLayout) view.findViewById(R.id.toptop2);
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams
                    (getActivity().getWindowManager().getDefaultDisplay().getWidth(), result);
            toptop.setLayoutParams(para);
        }
        initView(view);
        initViewPager(view);
        SharedPreferences sp = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        // Missing keys default to an empty string here, unlike the single space used in
        // DoctorFragmentAddress.
        mrGroup_id = sp.getString("mrGroupId", "");
        new DownloadAddressBook(getActivity(), token).postData(mrGroup_id);
        return view;

    }

    private void initView(View v) {
        topBtn01 = (Button) v.findViewById(R.id.id_dcphGroup_topBtn01);
        topBtn02 = (Button) v.findViewById(R.id.id_dcphGroup_topBtn02);
        topBtnContainer = (LinearLayout) v.findViewById(R.id.id_dcphGroup_topBtn_container);

        topBtn01.setOnClickListener(this);
        topBtn02.setOnClickListener(this);

        mViewPager = (ViewPager) v.findViewById(R.id.id_dcphGroup_viewPager);
    }

    /**
     * The order in fragmentsList sets the page indexes that the buttons and changeFragmentFocus
     * rely on: news is 0 and groups is 1.
     */
    private void initViewPager(View v) {
        fragmentsList = new ArrayList<Fragment>();
        patientFragment = new DoctorFragmentAddress();
        newsFragment = new NewsFragment();
        fragmentsList.add(newsFragment);
        fragmentsList.add(patientFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragmentsList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.id_dcphGroup_topBtn01) {
            changeFragmentFocus(0);
            mViewPager.setCurrentItem(0);

        } else if (vId == R.id.id_dcphGroup_topBtn02) {
            changeFragmentFocus(1);
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Focus 0 gives btn01 the teal 0xff87d4cd text and btn02 white, and focus 1 does the reverse.
     * Each uses its own container drawable. Any other value changes nothing.
     */
    private void changeFragmentFocus(int focus) {
        if (focus == 0) {
            topBtnContainer.setBackgroundResource(R.drawable.segmented_control);
            topBtn02.setTextColor(0xffffffff);
            topBtn01.setTextColor(0xff87d4cd);
        } else if (focus == 1) {
            topBtnContainer.setBackgroundResource(R.drawable.s);
            topBtn02.setTextColor(0xff87d4cd);
            topBtn01.setTextColor(0xffffffff);
        }
    }

    Bundle bundle;

    private class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private ArrayList<Fragment> objects;

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> objects) {
            super(fm);
            this.objects = objects;
            // The constructor registers itself on mViewPager, so initView must have assigned
            // mViewPager before this adapter is built.
            mViewPager.setOnPageChangeListener(this);
        }

        @Override
        public Fragment getItem(int position) {
            return objects.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager can return a restored fragment instead of the one in objects.
            // Keeping newsFragment set to the instance actually shown lets refresh reach the live
            // page.
            Object item = super.instantiateItem(container, position);
            if (item instanceof NewsFragment) {
                newsFragment = (NewsFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the top buttons in step with a page reached by swiping.
            changeFragmentFocus(position);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("KEY", "WBUG_VALUE");
        super.onSaveInstanceState(outState);

    }

    public void refresh() {
        // Passes the refresh to the news page. initViewPager must have run first, or newsFragment
        // is null.
        newsFragment.rrefresh();
    }
}
