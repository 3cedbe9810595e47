/*
 * Loads an image URL into an ImageView with Glide, showing the placeholder while loading and when
 * loading fails.
 */
package com.fenvolin.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 社区的 action
 */
public class BBSAppAction {

    public void displayImage(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
