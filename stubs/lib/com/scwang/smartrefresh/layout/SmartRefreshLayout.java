package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.Arrays;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; not served, and the served
 * 2.x needs the old support library). Pull-to-refresh is handed on to AndroidX SwipeRefreshLayout.
 * Load-more is raised when the content (the one child: a RecyclerView, AbsListView or ScrollView)
 * is scrolled to its end, or pulled up there, while load-more is enabled and a listener is set;
 * it is not raised again until finishLoadMore.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mLoading;
    private View mContent;
    private float mDownY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The creators set up the look; the header and footer themselves are not drawn here.
        if (sHeaderCreator != null) sHeaderCreator.createRefreshHeader(context, this);
        if (sFooterCreator != null) sFooterCreator.createRefreshFooter(context, this);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        if (primaryColorId.length > 0) setProgressBackgroundColorSchemeResource(primaryColorId[0]);
        if (primaryColorId.length > 1) {
            setColorSchemeResources(Arrays.copyOfRange(primaryColorId, 1, primaryColorId.length));
        }
    }

    // The full name: inside SwipeRefreshLayout, OnRefreshListener names its own listener.
    public void setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /** The footer is not drawn: loading more shows no footer in this stand-in. */
    public void setRefreshFooter(RefreshFooter footer) {
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    public void finishRefresh(int delayed) {
        postDelayed(() -> setRefreshing(false), delayed);
    }

    public void finishLoadMore() {
        finishLoadMore(0);
    }

    public void finishLoadMore(int delayed) {
        postDelayed(() -> mLoading = false, delayed);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // SwipeRefreshLayout adds its spinner first, so the inflated content is the last child.
        mContent = getChildAt(getChildCount() - 1);
        if (Build.VERSION.SDK_INT >= 23) {
            // RecyclerView, AbsListView and ScrollView all report their scrolling here.
            mContent.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (v.canScrollVertically(-1)) loadMore();
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownY - ev.getY() > mTouchSlop) {
            loadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMore() {
        if (mEnableLoadMore && mLoadMoreListener != null && !mLoading && !isRefreshing()
                && mContent != null && !mContent.canScrollVertically(1)) {
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }
}
