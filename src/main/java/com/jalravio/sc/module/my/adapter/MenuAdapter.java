/*
 * Binds each personal-centre menu row from a MenuBean: icon, name, an optional extra text and an
 * optional tips badge.
 */
package com.jalravio.sc.module.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.model.MenuBean;
import com.jalravio.sc.R;
import com.jalravio.sc.adapter.CommonAdapter;

import java.util.List;

/**
 * 个人中心菜单: 图标、名称、附加文字 (如版本号) 与提示角标 (isShowTips 时显示 tips)。
 */
public class MenuAdapter extends CommonAdapter<MenuBean> {

    public MenuAdapter(Context context, List<MenuBean> list, boolean flag) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused without a holder, so every view is looked up again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_menu, parent, false);
        }
        MenuBean bean = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageResource(bean.icon);
        ((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(bean.name);
        TextView tvExtra = convertView.findViewById(R.id.tv_menu_extra);
        tvExtra.setText(bean.extra);
        // The extra text is hidden when it is null or empty, so rows without it take no space.
        tvExtra.setVisibility(TextUtils.isEmpty(bean.extra) ? View.GONE : View.VISIBLE);
        TextView tvTips = convertView.findViewById(R.id.tv_menu_tips);
        tvTips.setText(bean.tips);
        // Badge visibility follows isShowTips alone; the tips text is set even while the badge is
        // hidden.
        tvTips.setVisibility(bean.isShowTips ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
