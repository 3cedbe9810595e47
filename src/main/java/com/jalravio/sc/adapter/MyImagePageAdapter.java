/*
 * ViewPager adapter that shows a list of images as zoomable PhotoView pages loaded with Glide.
 * Four PhotoViews are made up front and used as a pool. instantiateItem takes a view from the
 * front of the pool, and destroyItem clears a view and puts it back. Tapping a page reports its
 * position and Image to the listener.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.entry.Image;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyImagePageAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * A pool of four views, so no more than four pages can exist at once without a destroyItem in
     * between. Each instantiateItem removes one view and each destroyItem returns one.
     */
    private List<PhotoView> viewList = new ArrayList<>(4);
    private List<Image> mImgList;
    private RequestOptions requestOptions;
    private OnItemClickListener mListener;

    public MyImagePageAdapter(Context mContext, List<Image> imgList, OnItemClickListener listener) {
        this.mContext = mContext;
        // Must run after mContext is assigned, because each PhotoView is built with it.
        createImageViews();
        mImgList = imgList;
        mListener = listener;
        // DiskCacheStrategy.ALL caches both the original and the transformed image on disk.
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private void createImageViews() {
        for (int i = 0; i < 4; i++) {
            PhotoView photoView = new PhotoView(mContext);
            photoView.setAdjustViewBounds(true);
            viewList.add(photoView);
        }
    }

    @Override
    public int getCount() {
        // A null image list counts as zero pages.
        return mImgList == null ? 0 : mImgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the view itself, so it is matched by
        // identity.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PhotoView) {
            PhotoView view = (PhotoView) object;
            // The drawable is cleared before the view goes back to the pool, so the next page does
            // not briefly show the old image.
            view.setImageDrawable(null);
            viewList.add(view);
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView imageView = viewList.remove(0);
        Image image = mImgList.get(position);
        container.addView(imageView);
        // GIFs load from a File with FIT_CENTER. Other images load from the path string with the
        // view's current scale type.
        if (image.isGif()) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(mContext).load(new File(image.getPath())).apply(requestOptions).into(imageView);
        } else {
            Glide.with(mContext).load(image.getPath()).apply(requestOptions).into(imageView);
        }
        // The listener captures this page's position and image. It does nothing when no listener
        // was given.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, image);
                }
            }
        });
        return imageView;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, Image image);
    }
}
