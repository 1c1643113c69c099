/*
 * Supplies a grid or list with one ImageView per report photo path. A caller passes an array of
 * paths through setPhotos, and each cell loads its image with Picasso. setPhotos must be called
 * before the adapter is attached, because getCount reads the array's length without a null check.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvitra.health.R;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.net.RequestURL;

public class ShowReportPictureAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext;
    private String[] photos;

    public ShowReportPictureAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public interface photoView {
        void photoView(ImageView imageView);
    }

    /**
     * Keeps the caller's array as it is, so later changes to its elements show up the next time a
     * cell is bound.
     */
    public void setPhotos(String[] photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Reuses the recycled view and the holder stored in its tag, so the layout is inflated and
        // searched only once per pooled view.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.show_report_picture_pattern, null);
            viewHolder.img_show_report_photo = (ImageView) view.findViewById(R.id.img_show_report_photo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (photos.length != 0) {

            // Builds the full address by putting RequestURL.URL in front of the stored path. The
            // placeholder shows while loading and the error image shows on failure. RGB_565 uses
            // two bytes per pixel instead of four, and fit() delays decoding until the view is
            // measured, then resizes the image to its bounds.
            Picasso.with(this.mContext)
                    .load(RequestURL.URL + photos[position])
                    .placeholder(R.mipmap.head_picture)
                    .error(R.mipmap.ico_default_doctor)
                    .config(Bitmap.Config.RGB_565).fit()
                    .into(viewHolder.img_show_report_photo);

        } else {
            viewHolder.img_show_report_photo.setImageResource(R.mipmap.head_picture);
        }


        return view;
    }

    private class ViewHolder {
        ImageView img_show_report_photo;
    }
}
