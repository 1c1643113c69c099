/*
 * Pages through images in a ViewPager, fed either by drawable resource ids or by file paths, with
 * each page shown in a zoomable PhotoView. The constructor shows a loading progress dialog, and
 * instantiateItem dismisses it once a page has been filled. Views that destroyItem removes are
 * kept in a cache, and instantiateItem hands them back out. A page view and its ViewHolder tag are
 * therefore created only when the cache is empty.
 */
package com.jalvitra.health.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalvitra.health.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import photoview.PhotoView;

public class MyViewPagerIMGAdapter extends PagerAdapter {


    // 用于缓存convertView
    LinkedList<View> mCaches = new LinkedList<View>();
    private List<String> list2;
    private int[] list;
    private Context context;
    private ProgressDialog mProgressDialog;

    public MyViewPagerIMGAdapter(List<String> list, Context context) {
        this.list2 = list;
        this.context = context;
        mProgressDialog = ProgressDialog.show(context, null, "正在加载...");
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    public MyViewPagerIMGAdapter(int[] list, Context context) {
        this.list = list;
        this.context = context;
        mProgressDialog = ProgressDialog.show(context, null, "正在加载...");
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getCount() {
        int size = 0;
        // The resource array takes priority if it is set. Each constructor fills only one source,
        // and with neither set the pager has zero pages; for example, three paths give three
        // pages.
        if (list != null) {
            size = list.length;
        } else if (list2 != null) {
            size = list2.size();
        }
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();


        View view = null;
        // 从缓存中获取convertView
        ViewHolder mHolder;
        if (mCaches.size() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_img, null, false);
            mHolder = new ViewHolder();
            mHolder.imageView = (PhotoView) view.findViewById(R.id.image_item);
            mHolder.imageView.enable();
            view.setTag(mHolder);

        } else {
            view = mCaches.removeFirst();
            mHolder = (ViewHolder) view.getTag();

        }
        if (list != null) {
            // Resource ids are set at once. Paths are wrapped in a File and loaded by Picasso in
            // the background into the reused view.
            mHolder.imageView.setImageResource(list[position]);
        } else if (list2 != null) {
            File file = new File(list2.get(position));
            Picasso.with(context).load(file).into(mHolder.imageView);
        }
        mProgressDialog.dismiss();
        // The page is added filling the container, and the same view is returned as the page key.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The view is removed from the container before it is cached, since a view that still has
        // a parent cannot be added again.
        mCaches.add((View) object);
    }

    class ViewHolder {
        PhotoView imageView;
    }
}
