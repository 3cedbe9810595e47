/*
 * Full-width popup that lists the current product groups by name. A tap marks the row, reports
 * that group's pro_code and closes the popup. Names and codes are loaded asynchronously from the
 * application after construction, so the list stays empty until the callback fills it.
 */
package com.jalravio.sc.module.order.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.ProGroupBean;
import com.jalravio.sc.R;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.order.adapter.LevelPopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品筛选: 当前的产品组, 点一项回调它的 pro_code 并收起.
 */
public class ProGroupBeanPopupWindow extends PopupWindow {
    private final LevelPopAdapter mAdapter;
    /**
     * mNames and mCodes are parallel: index i of each belongs to the same group, and the adapter
     * displays mNames by reference.
     */
    private final List<String> mNames = new ArrayList<>();
    private final List<String> mCodes = new ArrayList<>();

    public ProGroupBeanPopupWindow(Context context, final ProGroupListener listener) {
        super(context);
        mAdapter = new LevelPopAdapter(context, mNames);
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setChecked(position);
                // The code is looked up by the clicked row's position, which matches because both
                // lists are filled in the same loop.
                listener.onClickProduct(mCodes.get(position));
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        setFocusable(true);
        setOutsideTouchable(true);
        ((MyApplication) context.getApplicationContext()).getCurrentProGroupList(new ActionCallbackListener<List<ProGroupBean>>() {
            @Override
            public void onSuccess(List<ProGroupBean> data) {
                // Entries are appended, not replaced; each window loads the groups once, from its
                // constructor.
                for (ProGroupBean bean : data) {
                    mNames.add(bean.getPro_name());
                    mCodes.add(bean.getPro_code());
                }
                mAdapter.notifyDataSetChanged();
            }

            // On failure the list simply stays empty.
            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    public void resetChoose() {
        mAdapter.setChecked(-1);
    }

    public interface ProGroupListener {
        void onClickProduct(String pro_code);
    }
}
