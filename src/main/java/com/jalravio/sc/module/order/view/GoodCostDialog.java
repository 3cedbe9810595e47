/*
 * Dialog that explains a goods item's cost. Its title and price text are filled by setGoodsMoney,
 * and the OK button only dismisses it.
 */
package com.jalravio.sc.module.order.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.ProInfoItemBean;
import com.jalravio.sc.R;

/**
 * 商品费用说明: 所选商品的商品价格 (最新价 × 重量) 和订购金额。
 */
public class GoodCostDialog extends Dialog {

    private final TextView tv_cost_title, tv_cost_money;

    public GoodCostDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_good_cost);
        tv_cost_title = findViewById(R.id.tv_cost_title);
        tv_cost_money = findViewById(R.id.tv_cost_money);
        findViewById(R.id.bt_cost_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setGoodsMoney(ProGroupBean bean, ProInfoItemBean itemBean) {
        // Weight and unit are joined once and reused in both the title and the formula.
        String weight = ArithUtil.format(itemBean.getWeight()) + itemBean.getUnit();
        tv_cost_title.setText(itemBean.getProduct_name() + " (" + weight + ")");
        // Product price is the latest price times the weight: a latest price of 5.2 with a weight
        // of 10 gives 52. The order amount line shows the item's unit price, not that product.
        tv_cost_money.setText("商品价格：" + ArithUtil.format(bean.getLatest_price()) + "元/" + itemBean.getUnit()
                + " × " + weight + " = ￥" + FormatUtil.formatDouble2(ArithUtil.mul(bean.getLatest_price(), itemBean.getWeight()))
                + "\n订购金额：￥" + FormatUtil.formatDouble2(itemBean.getUnit_price()));
    }
}
