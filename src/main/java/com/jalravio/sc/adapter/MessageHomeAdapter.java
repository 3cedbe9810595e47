/*
 * RecyclerView adapter that binds NewsItemBean entries to the important-message layout on top of
 * BaseRVAdapter. Each row also gets a card background chosen by its place in the list, so the
 * items read as one rounded block. On each bind, view references are looked up into adapter
 * fields. Then defaults are reset and the tag, colours and text are set by message type 1, 2 or 3.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.BaseViewHolder;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.NewsItemBean;
import com.fenvolin.model.Utils;

import java.util.List;

/**
 * 消息列表
 */
public class MessageHomeAdapter extends BaseRVAdapter<NewsItemBean> {

    public MessageHomeAdapter(Context context, List<NewsItemBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_home_type_important_message;
    }

    @Override
    public void onBindView(BaseRVHolder holder, final int position) {
        // The view fields are filled again from this holder on each bind, so they only point at
        // the right row for the length of this call.
        BaseViewHolder viewHolder = holder.getViewHolder();
        rl_parent = viewHolder.get(R.id.rl_parent);
        iv_trade_type = viewHolder.get(R.id.iv_trade_type);
        tv_warning = viewHolder.get(R.id.tv_warning);
        tv_header_date = viewHolder.get(R.id.tv_header_date);
        tv_tag = viewHolder.get(R.id.tv_tag);
        tv_description = viewHolder.get(R.id.tv_description);
        tv_top = viewHolder.get(R.id.tv_top);
        tv_title = viewHolder.get(R.id.tv_title);
        tv_content = viewHolder.get(R.id.tv_content);
        view_bottom_line = viewHolder.get(R.id.view_bottom_line);
        // Position 0 gets top rounded corners, the last position gets a bottom-rounded background
        // with no divider, and every other row is plain white. In a one-item list the first branch
        // wins, so the single row gets top corners and keeps its divider.
        if (position == 0) {
            view_bottom_line.setVisibility(View.VISIBLE);
            rl_parent.setBackgroundResource(R.drawable.border_white_corners_top_8dp);
        } else if (position == mList.size() - 1) {
            rl_parent.setBackgroundResource(R.drawable.border_bottom_round_white);
            view_bottom_line.setVisibility(View.GONE);
        } else {
            view_bottom_line.setVisibility(View.VISIBLE);
            rl_parent.setBackgroundResource(R.color.white);
        }
        NewsItemBean bean = mList.get(position);
        if (bean != null) {
            // add_time_unix is in seconds and the formatter takes milliseconds, so 1,000 seconds
            // is passed as 1,000,000.
            String headerDate = FormatUtil.getDateMDHMFromTimestamp(bean.getAdd_time_unix() * 1000L);
            // Defaults are set again on every bind because RecyclerView reuses holders. Otherwise
            // colours and visibility from a type 3 row would remain on the next row bound into it.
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
            // Type 1 shows the top badge only at position 0 and uses the red tag style.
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
                iv_trade_type.setVisibility(View.VISIBLE);
                tv_description.setVisibility(View.VISIBLE);
                tv_warning.setVisibility(View.VISIBLE);
                // For type 3 the content text is turned black. The title colour then follows
                // goods_status: 1 gives red with the up icon, anything else gives green with the
                // down icon.
                tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
                if (bean.getGoods_status() == 1) {
                    iv_trade_type.setImageResource(R.mipmap.img_trade_home_up);
                    tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_06));
                } else {
                    iv_trade_type.setImageResource(R.mipmap.img_trade_home_down);
                    tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_green_09));
                }
                // For "A" and "B" the title becomes "A· B". The content becomes the bracketed
                // original title followed by the description.
                title = bean.getGoods_name() + "· " + bean.getGoods_status_text();
                String htmlStr = "<font color=\"#4C88FF\">原料价格分析：</font>" + bean.getPrice();
                Utils.setHtmlText(tv_description, htmlStr);
                content = "【" + bean.getTitle() + "】" + bean.getDescription();
                tv_tag.setText("策略");
            } else if (bean.getType() == 2) {
                tv_tag.setText("资讯");
            }

            // Types 1 and 2 end with the raw title and description, and type 3 with the composed
            // strings.
            tv_title.setText(title);
            tv_content.setText(content);
            tv_header_date.setText(headerDate);
        }
    }

    /**
     * Adapter-level view references, overwritten by each onBindView. They are only meaningful
     * while that call runs.
     */
    private ImageView iv_trade_type;
    private TextView tv_description, tv_warning, tv_header_date, tv_tag, tv_content, tv_title, tv_top;
    private LinearLayout rl_parent;

    private View view_bottom_line;
}
