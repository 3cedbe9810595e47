/*
 * Full-width popup that lists 全部 followed by the level names for levels 1 to 7. A tap marks the
 * row, reports its name and level to the listener and closes the popup. resetChoose clears the
 * mark.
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

import com.jalravio.sc.R;
import com.jalravio.sc.module.order.adapter.LevelPopAdapter;
import com.jalravio.sc.utils.MedalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级筛选: 全部 (0) 和各会员等级, 点一项回调名称与等级并收起.
 */
public class LevelPopupWindow extends PopupWindow {
    private final LevelPopAdapter mAdapter;

    public LevelPopupWindow(Context context, final LevelPopupListener listener) {
        super(context);
        final List<String> names = new ArrayList<>();
        names.add("全部");
        // Names go in level order after 全部, so a row's position equals its level, and position 0
        // means all levels.
        for (int level = 1; level <= 7; level++) {
            names.add(MedalUtils.getUserLevelName(level));
        }
        mAdapter = new LevelPopAdapter(context, names);
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setChecked(position);
                // The position is passed as the level, which relies on that ordering.
                listener.onClickLevel(names.get(position), position);
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        // Focusable and outside-touchable with a background set, so a tap outside or the back key
        // closes it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void resetChoose() {
        // Passes -1, which matches no row position.
        mAdapter.setChecked(-1);
    }

    public interface LevelPopupListener {
        void onClickLevel(String str, int level);
    }
}
