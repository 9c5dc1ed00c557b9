/*
 * Loads a network address or a local file path into an ImageView through Glide, tied to the view's
 * context. The same drawable is shown while loading and when loading fails.
 */
package com.peldaza.businessScholl.model.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldaza.businessScholl.R;

/**
 * 图片加载（Glide），支持网络地址和本地文件路径
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static void display(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.image_show)
                .error(R.drawable.image_show)
                .into(imageView);
    }
}
