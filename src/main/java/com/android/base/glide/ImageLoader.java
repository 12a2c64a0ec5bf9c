/*
 * Thin entry to Glide: with returns Glide's RequestManager tied to the given context.
 */
package com.android.base.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载, 即 Glide: ImageLoader.with(context).load(url).error(res).into(imageView)
 */
public final class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
