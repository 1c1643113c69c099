/*
 * Full-screen photo pager. It reads image paths and a start index from the launching Intent, puts
 * the server base address in front of each path, and shows the resulting URLs in a ViewPager
 * through a PhotoAdapter.
 */
package com.jalvitra.health.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jalvitra.health.R;
import com.jalvitra.health.adapter.PhotoAdapter;
import com.dalnotix.baselibrary.net.RequestURL;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerImageView extends AppCompatActivity {


    private ViewPager viewPager;

    private int position;
    private String[] photos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_image_view);


        viewPager = (ViewPager) findViewById(R.id.viewPagerIMG);
        //接收数据
        position = getIntent().getIntExtra("number",0);
        // The "list" extra must hold a String[], or this cast fails.
        photos = (String[]) getIntent().getSerializableExtra("list");

        //转换成服务器需要的样子
        List<String> list = new ArrayList<>();
        for (int i=0;i<photos.length;i++){
            String img = RequestURL.URL+photos[i];
            list.add(img);
        }
        PhotoAdapter adapter = new PhotoAdapter(list,this);
        viewPager.setAdapter(adapter);
        // This call must follow setAdapter. For example, "number" 2 with five photos opens the
        // third page, and ViewPager clamps an index past the end to the last page.
        viewPager.setCurrentItem(position);


    }
}
