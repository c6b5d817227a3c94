/*
 * Adapts the banner library's ImageLoader to LoadImageUtil, so banner images get the same
 * placeholder and error drawable.
 */
package com.du.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String; any other type throws ClassCastException here.
        LoadImageUtil.loadImage(imageView, (String) path, context);
    }

}
