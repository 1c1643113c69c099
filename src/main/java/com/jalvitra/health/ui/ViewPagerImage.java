/*
 * Shows a list of images in a ViewPager, opening at a chosen page. It reads the image list and the
 * start index from the launching intent, gives the list to MyViewPagerIMGAdapter and then moves
 * the pager to that index.
 */
package com.jalvitra.health.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jalvitra.health.R;
import com.jalvitra.health.adapter.MyViewPagerIMGAdapter;

import java.util.List;

//viewpager 加载图片
public class ViewPagerImage extends AppCompatActivity {
    private ViewPager viewPager;
    private int position;
    private List<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_image_add);
        viewPager= (ViewPager) findViewById(R.id.viewPagerIMGADD);
        // Falls back to the first page when the caller sends no number extra.
        position = getIntent().getIntExtra("number", 0);
        // The list extra is read as Serializable and cast without a check, so the caller must send
        // a List of Strings under the key list.
        list= (List<String>) getIntent().getSerializableExtra("list");
        MyViewPagerIMGAdapter adapter = new MyViewPagerIMGAdapter(list,ViewPagerImage.this);
        viewPager.setAdapter(adapter);
        // The adapter is set before the current item, because the pager can only move to a page
        // the adapter provides.
        viewPager.setCurrentItem(position);



    }
}
