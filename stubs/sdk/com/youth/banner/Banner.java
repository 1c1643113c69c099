// Stand-in for the youth5201314 banner library (com.youth.banner 1.4.x): a ViewPager of image
// slides that turns on its own every delay time while playing; a tap on a slide reports the
// slide's position counted from 1, as the 1.4 OnBannerClickListener does.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> slides = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener clickListener;
    private ViewPager.OnPageChangeListener pageListener;
    private int delayTime = 2000;
    private boolean playing;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (playing && slides.size() > 1) {
                // From the last slide, this wraps back to the first with a backward scroll across
                // every slide, unlike the library, which pads its pager so the turn keeps moving
                // forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    pageListener.onPageSelected(position + 1);
                }
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * The gravity is ignored because this stub draws no indicator, unlike the library, which
     * places its indicator dots by this gravity.
     */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setDelayTime(int delay) {
        delayTime = delay;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /** Builds the slides from the images and starts playing. */
    public Banner start() {
        slides.clear();
        for (int i = 0; i < images.size(); i++) {
            final int position = i + 1;
            ImageView slide = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), slide);
            slide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.OnBannerClick(position);
                    }
                }
            });
            slides.add(slide);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(slides.get(position));
                return slides.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(turn);
        playing = true;
        handler.postDelayed(turn, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(turn);
    }
}
