/*
 * ListView adapter that binds NewsItemBean entries to the important-message layout. Each inflated
 * row keeps a ViewHolder in its tag so recycled rows skip findViewById. Every bind first resets
 * colours and visibility to defaults. Types 1, 2 and 3 then change the tag label, and types 1 and
 * 3 also change the colours and the text. Any other type keeps the defaults, the raw title and the
 * description.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.NewsItemBean;
import com.fenvolin.model.Utils;

import java.util.List;

/**
 * 消息列表
 */
public class MessageAdapter extends CommonAdapter<NewsItemBean> {

    public MessageAdapter(Context context, List<NewsItemBean> list) {
        super(context, list);
    }

    public MessageAdapter(Context context) {
        super(context);
    }

    /**
     * A view is inflated and its holder built only when ListView has no view to recycle. In both
     * cases the holder rebinds for the current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_type_important_message,
                    parent, false);
            viewHolder.findViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(position);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_title, tv_content, tv_top, tv_description, tv_header_date, tv_tag, tv_warning;
        private ImageView iv_trade_type;

        /**
         * Records the position last bound into this holder.
         */
        private int mPosition;

        private void findViews(View contentView) {
            iv_trade_type = contentView.findViewById(R.id.iv_trade_type);
            tv_warning = contentView.findViewById(R.id.tv_warning);
            tv_header_date = contentView.findViewById(R.id.tv_header_date);
            tv_tag = contentView.findViewById(R.id.tv_tag);
            tv_description = contentView.findViewById(R.id.tv_description);
            tv_top = contentView.findViewById(R.id.tv_top);
            tv_title = contentView.findViewById(R.id.tv_title);
            tv_content = contentView.findViewById(R.id.tv_content);
        }

        /**
         * Reads mDatas from CommonAdapter. A null entry skips all setting, so the row keeps
         * whatever it was last bound with.
         */
        private void setData(int position) {
            NewsItemBean bean = mDatas.get(position);
            if (bean != null) {
                mPosition = position;

                // add_time_unix is in seconds, as in MessageHomeAdapter; the formatter takes ms.
                String headerDate = FormatUtil.getDateMDHMFromTimestamp(bean.getAdd_time_unix() * 1000L);
                // Resetting to defaults before the type branches is needed because rows are
                // recycled. Without it, a strategy row's coloured title or visible icon would
                // carry over into a later plain row.
                tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
                tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_03));
                tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_16));
                tv_tag.setBackgroundResource(R.drawable.border_blue_11_solid_dp1);
                tv_warning.setVisibility(View.GONE);
                tv_top.setVisibility(View.GONE);
                iv_trade_type.setVisibility(View.GONE);
                tv_description.setVisibility(View.GONE);
                String title = bean.getTitle();
                String content = bean.getDescription();
                // Type 1 shows the top badge only at position 0. Its colours can be replaced by
                // the item's own font_color.
                if (bean.getType() == 1) {
                    if (position == 0) {
                        tv_top.setVisibility(View.VISIBLE);
                    }
                    tv_tag.setText("公告");
                    tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_06));
                    tv_tag.setBackgroundResource(R.drawable.border_red_19_solid_dp1);
                    // An empty or unrecognised font_color keeps the default colours set above.
                    if (!TextUtils.isEmpty(bean.getFont_color())) {
                        try {
                            tv_title.setTextColor(Color.parseColor(bean.getFont_color()));
                            tv_content.setTextColor(Color.parseColor(bean.getFont_color()));
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                } else if (bean.getType() == 3) {
                    // Type 3 shows the trend icon, the description and the warning. goods_status 1
                    // picks the up image with a red title, and any other status picks the down
                    // image with a green title.
                    iv_trade_type.setVisibility(View.VISIBLE);
                    tv_description.setVisibility(View.VISIBLE);
                    tv_warning.setVisibility(View.VISIBLE);
                    if (bean.getGoods_status() == 1) {
                        iv_trade_type.setImageResource(R.mipmap.img_trade_home_up);
                        tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_06));
                    } else {
                        iv_trade_type.setImageResource(R.mipmap.img_trade_home_down);
                        tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_green_09));
                    }
                    // The title is built from goods name and status text, so "A" and "B" give "A·
                    // B".
                    title = bean.getGoods_name() + "· " + bean.getGoods_status_text();
                    String htmlStr = "<font color=\"#4C88FF\">原料价格分析：</font>" + bean.getPrice();
                    Utils.setHtmlText(tv_description, htmlStr);
                    // The content puts the original title in corner brackets before the
                    // description, so title "T" and description "D" give "【T】D".
                    content = "【" + bean.getTitle() + "】" + bean.getDescription();
                    tv_tag.setText("策略");
                } else if (bean.getType() == 2) {
                    tv_tag.setText("咨询");
                }

                // Text is set after the branches so that types 1 and 2 show the raw title and
                // description, and type 3 shows its composed versions.
                tv_title.setText(title);
                tv_content.setText(content);
                tv_header_date.setText(headerDate);
            }
        }
    }

}
