package com.belsanor.shopping.loader;

import android.content.Context;
import android.widget.ImageView;

import com.belsanor.shopping.R;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner slide's image (a full URL) with Picasso, as the shop's lists do.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Picasso.with(context).load(String.valueOf(path))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .into(imageView);
    }
}
