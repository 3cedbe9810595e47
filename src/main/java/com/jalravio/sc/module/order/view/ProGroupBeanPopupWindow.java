package com.jalravio.sc.module.order.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 产品筛选。
 */
public class ProGroupBeanPopupWindow extends PopupWindow {

    public ProGroupBeanPopupWindow(Context context, ProGroupListener listener) {
        super(context);
    }

    public void resetChoose() {
    }

    public interface ProGroupListener {
        void onClickProduct(String pro_code);
    }
}
