/*
 * A banner that pages through images on its own. setImageResources copies the list, builds one dot
 * per item and a new adapter whose ImageViews the listener fills and handles clicks for, then
 * restarts the timer. mCycle advances the pager every four seconds and reposts itself. Attaching
 * restarts the timer, detaching stops it, and the page listener keeps the dots matched to the
 * visible page.
 */
package com.jalravio.sc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.ImageItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 每隔几秒翻到下一张, 底部圆点标出当前页; 图片由监听者加载, 点击回调该条和位置.
 */
public class ImageCycleView extends FrameLayout {
    private static final long INTERVAL = 4000;
    private final ViewPager mPager;
    private final LinearLayout mDots;
    private List<ImageItemBean> mList = new ArrayList<>();

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (mList.size() > 1) {
                // Wraps after the last page: with 3 images, page 2 goes to (2 + 1) % 3 = 0. With 0
                // or 1 image, nothing moves.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mList.size());
            }
            // Reposts on every tick, so the loop runs until removeCallbacks stops it.
            postDelayed(this, INTERVAL);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = FormatUtil.dp2px(context, 8);
        addView(mDots, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void setImageResources(List<ImageItemBean> list, final ImageCycleViewListener listener) {
        // Copied, so later changes to the caller's list cannot change the adapter's page count.
        mList = new ArrayList<>(list);
        mDots.removeAllViews();
        int size = FormatUtil.dp2px(getContext(), 6);
        for (int i = 0; i < mList.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(Color.WHITE);
            dot.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half a dot on each side leaves a gap of one dot width between neighbors.
            lp.leftMargin = lp.rightMargin = size / 2;
            mDots.addView(dot, lp);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                final ImageItemBean bean = mList.get(position);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean and position captured for this page are passed to the listener.
                        listener.onImageClick(bean, position, v);
                    }
                });
                // Added before loading starts. The same view is returned as the key that
                // isViewFromObject compares.
                container.addView(imageView);
                listener.displayImage(bean.getImg(), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        showDot(0);
        // Removing first keeps a single timer; otherwise each call would add another loop and
        // pages would turn faster.
        removeCallbacks(mCycle);
        postDelayed(mCycle, INTERVAL);
    }

    private void showDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            // The current page's dot is fully opaque, and the others are at 40%.
            mDots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mCycle);
        postDelayed(mCycle, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached, so the view does not keep posting.
        removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ImageItemBean imageInfo, int position, View imageView);
    }
}
