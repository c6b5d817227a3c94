/*
 * Stand-in for the banner library's Banner view (not served here): shows one image and its title
 * at a time through the image loader, moves on every delay, and reports a tap with the shown index.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's banner pages through a ViewPager that the user can also swipe. This stub swaps the
 * picture of its one ImageView and changes page only on its timer.
 */
public class Banner extends FrameLayout {
    private final ImageView image;
    private final TextView title;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % images.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setBackgroundColor(0x80000000);
        title.setTextColor(0xFFFFFFFF);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !images.isEmpty()) {
                    listener.OnBannerClick(current);
                }
            }
        });
    }

    /** The style code is ignored; this stand-in always shows the title bar. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        removeCallbacks(next);
        if (!images.isEmpty()) {
            show(0);
            postDelayed(next, delayTime);
        }
        return this;
    }

    private void show(int index) {
        current = index;
        imageLoader.displayImage(getContext(), images.get(index), image);
        title.setText(index < titles.size() ? titles.get(index) : "");
    }
}
