package com.jalravio.sc.module.order.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 等级筛选。
 */
public class LevelPopupWindow extends PopupWindow {

    public LevelPopupWindow(Context context, LevelPopupListener listener) {
        super(context);
    }

    public void resetChoose() {
    }

    public interface LevelPopupListener {
        void onClickLevel(String str, int level);
    }
}
