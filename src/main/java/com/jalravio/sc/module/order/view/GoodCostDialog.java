package com.jalravio.sc.module.order.view;

import android.app.Dialog;
import android.content.Context;

import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.ProInfoItemBean;

/**
 * 商品费用说明。
 */
public class GoodCostDialog extends Dialog {

    public GoodCostDialog(Context context) {
        super(context);
    }

    public void setGoodsMoney(ProGroupBean bean, ProInfoItemBean itemBean) {
    }
}
