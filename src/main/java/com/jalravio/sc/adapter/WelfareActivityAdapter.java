/*
 * Feeds a RecyclerView with one fixed account card at adapter position 0, followed by one
 * exchangeable ticket row per IntegralTicketBean. getItemViewType returns 0 for the card and 1 for
 * tickets, and onCreateViewHolder picks the holder by that type. onBindViewHolder shifts ticket
 * positions down by FRONT_FIXED_ITEM_COUNT, so adapter position 1 reads mDatas index 0.
 * setDataSource redraws the whole list, while setAccountInfo refreshes only the card. The holders
 * turn view ids into calls on the WelfareListener passed to the constructor.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalravio.sc.R;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.view.CustomTextView;
import com.jalravio.sc.view.MoneyTextView;
import com.fenvolin.core.AppAction;
import com.fenvolin.model.AccountBean;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.IntegralTicketBean;

import java.util.ArrayList;
import java.util.List;

public class WelfareActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private WelfareListener welfareListener;
    private List<IntegralTicketBean> mDatas = new ArrayList<>();
    /**
     * Number of header rows before the tickets. getItemCount, getItemViewType and onBindViewHolder
     * all use it to convert between adapter positions and mDatas indices.
     */
    private final int FRONT_FIXED_ITEM_COUNT = 1 ;  // 前部分固定的item个数
    private LayoutInflater layoutInflater;
    private AppAction appAction;
    private AccountBean accountBean;

    public WelfareActivityAdapter(Context context, WelfareListener welfareListener){
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        this.welfareListener = welfareListener;
        // The cast requires the application object to be MyApplication. Any other Application
        // class makes the constructor throw ClassCastException.
        appAction = ((MyApplication) mContext.getApplicationContext()).getAppAction();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to pSource show only after
     * this is called again. A null pSource throws at addAll, after the old items have already been
     * cleared.
     */
    public void setDataSource(List<IntegralTicketBean> pSource) {
        mDatas.clear();
        mDatas.addAll(pSource);
        notifyDataSetChanged();
    }

    /**
     * Only position 0 is rebound. The payload overload of onBindViewHolder is not overridden, so
     * RecyclerView's default sends this update to the full bind, which calls
     * CardViewHolder.setData.
     */
    public void setAccountInfo(AccountBean account){
        accountBean = account;
        notifyItemChanged(0,true);
    }

    public AccountBean getAccount(){
        return accountBean;
    }

    public IntegralTicketBean getItem(int position) {
        return mDatas.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new CardViewHolder(layoutInflater.inflate(R.layout.item_welfare_card, parent, false));
            case 1:
                return new TicketViewHolder(layoutInflater.inflate(R.layout.item_welfare_ticket, parent, false));
                default:
                    return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class rather than by view type. A ticket holder receives its
        // data index, so adapter position 3 binds mDatas.get(2).
        if(holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).setData();
        }else if(holder instanceof TicketViewHolder) {
            ((TicketViewHolder) holder).setData(position-FRONT_FIXED_ITEM_COUNT);
        }
    }

    @Override
    public int getItemCount() {
        // With three tickets the list has four rows: the card, then tickets at positions 1 to 3.
        // An empty list still shows the card.
        return mDatas.size() + FRONT_FIXED_ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // With one header, position 0 returns type 0 and every later position returns 1. These are
        // the only two types onCreateViewHolder inflates.
        if (position <FRONT_FIXED_ITEM_COUNT) {
            return position;
        }else {
            return FRONT_FIXED_ITEM_COUNT;
        }
    }

    private class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_right;
        private CustomTextView tv_integral;
        private TextView tv_go_trade;
        private ImageView iv_medal;
        private TextView tv_integral_text;

        CardViewHolder(View itemView) {
            super(itemView);
            tv_right = itemView.findViewById(R.id.tv_right);
            tv_go_trade = itemView.findViewById(R.id.tv_go_trade);
            iv_medal=itemView.findViewById(R.id.iv_medal);
            tv_integral_text=itemView.findViewById(R.id.tv_integral_text);
            tv_integral= itemView.findViewById(R.id.tv_integral);

            tv_go_trade.setOnClickListener(this);
            tv_right.setOnClickListener(this);
            tv_integral.setOnClickListener(this);
            tv_integral_text.setOnClickListener(this);
            iv_medal.setOnClickListener(this);
            itemView.findViewById(R.id.iv_level).setOnClickListener(this);
        }

        private void setData() {
            // Until setAccountInfo supplies an account, the card keeps its layout text. The
            // integral is filled only when the level is above -1; otherwise the earlier text
            // stays.
            if(accountBean==null){return;}
            if(accountBean.getLevel()>-1){
                tv_integral.setText(accountBean.getIntegral()+"");
            }
        }

        @Override
        public void onClick(View v) {
            // Several ids share one action. Both integral views open the integral log, and the
            // medal and level images open the user center.
            switch (v.getId()) {
                case R.id.tv_go_trade:
                    welfareListener.onClickGoTrade();
                    break;
                case R.id.tv_right:
                    welfareListener.onClickIntegralRules();
                    break;
                case R.id.tv_integral:
                case R.id.tv_integral_text:
                    welfareListener.onClickIntegralLog();
                    break;
                case R.id.iv_medal:
                case R.id.iv_level:
                    welfareListener.onClickUserCenter();
                    break;
            }
        }
    }

    /**
     * Holder for two welfare areas and six icons, each forwarding its tap to its own
     * WelfareListener callback.
     */
    private class ScoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private View rl_welfare_01, rl_welfare_02;
        private View tv_go_task, tv_go_ggk,tv_go_train,tv_go_guess,tv_go_rain,tv_go_tiger;

        ScoreViewHolder(View itemView) {
            super(itemView);
            rl_welfare_01 = itemView.findViewById(R.id.rl_welfare_01);
            rl_welfare_02 = itemView.findViewById(R.id.rl_welfare_02);
            tv_go_task = itemView.findViewById(R.id.iv_task);
            tv_go_ggk = itemView.findViewById(R.id.iv_ggk);
            tv_go_train = itemView.findViewById(R.id.iv_k_train);
            tv_go_guess = itemView.findViewById(R.id.iv_guess);
            tv_go_rain = itemView.findViewById(R.id.iv_red_packet);
            tv_go_tiger = itemView.findViewById(R.id.iv_tiger_draw);
            rl_welfare_01.setOnClickListener(this);
            rl_welfare_02.setOnClickListener(this);
            tv_go_task.setOnClickListener(this);
            tv_go_train.setOnClickListener(this);
            tv_go_guess.setOnClickListener(this);
            tv_go_ggk.setOnClickListener(this);
            tv_go_rain.setOnClickListener(this);
            tv_go_tiger.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_welfare_01:
                    welfareListener.onClickGoRecharge();
                    break;
                case R.id.rl_welfare_02:
                    welfareListener.onClickGoTrade();
                    break;
                case R.id.iv_task:
                    welfareListener.onClickGoTask();
                    break;
                case R.id.iv_ggk:
                    welfareListener.onClickGoDraw();
                    break;
                case R.id.iv_k_train:
                    welfareListener.onClickKTrain();
                    break;
                case R.id.iv_guess:
                    welfareListener.onClickGoGuess();
                    break;
                case R.id.iv_red_packet:
                    welfareListener.onClickRedRain();
                    break;
                case R.id.iv_tiger_draw:
                    welfareListener.onClickTiger();
                    break;
            }
        }
    }

    private class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MoneyTextView mtv_ticket_money;
        private TextView tv_need_integral;
        private TextView tv_ticket_name;
        private View rl_title, rl_ticket_bg;
        private ImageView iv_image;
        private Button bt_exchange;
        /**
         * Stores the data index, already shifted past the card, so the exchange button reports the
         * ticket's mDatas index.
         */
        private int mPosition;

        TicketViewHolder(View itemView) {
            super(itemView);
            rl_title = itemView.findViewById(R.id.rl_title);
            rl_ticket_bg = itemView.findViewById(R.id.rl_ticket_bg);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_ticket_name = itemView.findViewById(R.id.tv_ticket_name);
            tv_need_integral = itemView.findViewById(R.id.tv_need_integral);
            bt_exchange = itemView.findViewById(R.id.bt_exchange);
            mtv_ticket_money = itemView.findViewById(R.id.mtv_ticket_money);
            rl_title.setOnClickListener(this);
            bt_exchange.setOnClickListener(this);
        }

        private void setData(int position) {
            mPosition = position;
            // The first ticket gets the section title and a top-rounded background, and later
            // tickets get plain white. The last-item check then overrides the background, so a
            // single-ticket list shows the title with only the bottom corners rounded.
            if (position == 0) {
                rl_title.setVisibility(View.VISIBLE);
                rl_ticket_bg.setBackgroundResource(R.drawable.border_white_corners_top_8dp);
            } else {
                rl_ticket_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                rl_title.setVisibility(View.GONE);
            }

            if (position == mDatas.size() - 1) {
                rl_ticket_bg.setBackgroundResource(R.drawable.border_white_corners_bottom_8dp);
            }

            IntegralTicketBean bean = mDatas.get(position);
            if (bean != null) {
                tv_need_integral.setText(String.valueOf(bean.getNeed_integral()));
                // getMoney is parsed as a double before formatting, so a null or non-numeric value
                // throws during binding.
                mtv_ticket_money.setText(FormatUtil.formatDouble(Double.parseDouble(bean.getMoney())));
                Glide.with(mContext).load(bean.getImg()).apply(MyApplication.mImageOptions).into(iv_image);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title:
                    welfareListener.onClickExpRules();
                    break;
                case R.id.bt_exchange:
                    welfareListener.onClickExchangeTicket(mPosition);
                    break;
            }
        }
    }

    /**
     * Callbacks the hosting screen implements; the holders call them from their click handlers.
     */
    public interface WelfareListener{
        void onClickGoRecharge();
        void onClickGoTrade();
        void onClickGoTask();
        void onClickGoDraw();
        void onClickGoGuess();
        void onClickKTrain();
        void onClickRedRain();
        void onClickUserCenter();
        void onClickExchangeTicket(int position);
        void onClickExpRules();
        void onClickIntegralRules();
        void onBackActivity();
        void onClickExpLog();
        void onClickIntegralLog();
        void onClickTiger();
    }
}
