/*
 * Loads an image URL into an ImageView with Glide, tied to the given context, and shows the moren
 * drawable while loading and if the load fails.
 */
package com.du.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.du.miai.R;

public class LoadImageUtil {

    /**
     * 加载图片
     *
     * @param imageView
     * @param url
     * @param context
     */
    public static void loadImage(ImageView imageView, String url, Context context) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.moren)
                .error(R.drawable.moren)
                .into(imageView);
    }
}
