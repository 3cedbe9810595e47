package com.jalravio.sc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvolin.model.ImageItemBean;

import java.util.List;

/**
 * 轮播图。
 */
public class ImageCycleView extends FrameLayout {

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResources(List<ImageItemBean> list, ImageCycleViewListener listener) {
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ImageItemBean imageInfo, int postion, View imageView);
    }
}
