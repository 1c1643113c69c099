/*
 * Pages through images in a ViewPager, fed either by drawable resource ids or by image location
 * strings handed to Picasso, with each page shown in a zoomable PhotoView. The constructor shows a
 * loading progress dialog, and instantiateItem dismisses it. Views that destroyItem removes are
 * cached and handed back out by instantiateItem, so a new page view and ViewHolder tag are made
 * only when the cache is empty.
 */
package com.jalvitra.health.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalvitra.health.R;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

import photoview.PhotoView;

public class PhotoAdapter extends PagerAdapter {


    // 用于缓存convertView
    LinkedList<View> mCaches = new LinkedList<View>();
    private List<String> list2;
    private int[] list;
    private Context context;
    private ProgressDialog mProgressDialog;

    public PhotoAdapter(List<String> list, Context context) {
        this.list2 = list;
        this.context = context;
        mProgressDialog = ProgressDialog.show(context, null, "正在加载...");
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    public PhotoAdapter(int[] list, Context context) {
        this.list = list;
        this.context = context;
        mProgressDialog = ProgressDialog.show(context, null, "正在加载...");
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getCount() {
        int size = 0;
        // The resource array takes priority if it is set. Each constructor fills only one source,
        // so with neither set the pager has zero pages; for example, five strings give five pages.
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
        // Pages are keyed by their own view, so an identity check identifies them.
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
            mHolder.imageView.setImageResource(list[position]);
        } else if (list2 != null) {
            // Picasso shows head_picture while loading and ico_default_doctor if loading fails.
            // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, and fit() scales
            // the image to the PhotoView's measured size, waiting until the view is laid out.
            Picasso.with(context)
                    .load(list2.get(position))
                    .placeholder(R.mipmap.head_picture)
                    .error(R.mipmap.ico_default_doctor)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .into(mHolder.imageView);
        }
        // This runs on every call, so the constructor's dialog goes away once the first page is
        // built, even if Picasso is still loading that page's image.
        mProgressDialog.dismiss();
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The view is removed from its parent first, because a view that still has a parent cannot
        // be added to the container again.
        mCaches.add((View) object);
    }

    class ViewHolder {
        PhotoView imageView;
    }
}
