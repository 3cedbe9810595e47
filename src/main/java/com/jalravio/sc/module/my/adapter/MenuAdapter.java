package com.jalravio.sc.module.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.model.MenuBean;
import com.jalravio.sc.adapter.CommonAdapter;

import java.util.List;

/**
 * 个人中心菜单。
 */
public class MenuAdapter extends CommonAdapter<MenuBean> {

    public MenuAdapter(Context context, List<MenuBean> list, boolean flag) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(mContext);
    }
}
