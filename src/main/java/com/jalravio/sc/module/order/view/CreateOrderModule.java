/*
 * Opens and drives the bottom order dialog for buying up or down, either directly or by following
 * another order. createOrder checks the login, finds the goods item whose unit price matches
 * exactly, replaces any open dialog and shows a new one. The module instance holds that dialog, so
 * setNewPrice can push live prices to it. The dialog computes the cost as unit price times amount
 * and compares it with the saved account's available balance. It then submits through the app
 * action and broadcasts an account refresh on success.
 */
package com.jalravio.sc.module.order.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.core.AppAction;
import com.fenvolin.model.AccountBean;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.ProInfoItemBean;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.utils.ToastUtil;

/**
 * 下单 (买涨/买跌、跟单): 弹出下单框, 显示方向、数量、订购金额和可用余额, 确认后下单
 */
public class CreateOrderModule {
    private static CreateOrderModule instance;
    /**
     * The dialog that is currently open; its own dismiss clears this field, so callers see null
     * once it closes.
     */
    private OrderCreateDialog mDialog;

    public static synchronized CreateOrderModule getInstance() {
        if (instance == null) {
            instance = new CreateOrderModule();
        }
        return instance;
    }

    /**
     * Shortcut for the light-styled dialog.
     */
    public void createOrder(BaseActivity activity, int tradeType, String followOrderId, ProGroupBean group, double unitPrice) {
        createOrder(activity, tradeType, followOrderId, group, unitPrice, false);
    }

    /**
     * @param tradeType     1 买涨, 2 买跌
     * @param followOrderId 跟单的订单 id, 自己下单为 ""
     * @param unitPrice     商品单价, 用来找到商品组里的商品
     */
    public void createOrder(BaseActivity activity, int tradeType, String followOrderId, ProGroupBean group,
                            double unitPrice, boolean isDark) {
        // Stops here when isUserValidLogin reports no valid login; what the user sees then depends
        // on BaseActivity.
        if (!activity.isUserValidLogin()) {
            return;
        }
        ProInfoItemBean goods = null;
        if (group.getGoods_list() != null) {
            for (ProInfoItemBean item : group.getGoods_list()) {
                // Goods are matched by exact double equality of unit price, so the first item
                // whose price equals unitPrice is used. With no list or no match, the toast is
                // shown and no dialog opens.
                if (Double.compare(item.getUnit_price(), unitPrice) == 0) {
                    goods = item;
                    break;
                }
            }
        }
        if (goods == null) {
            ToastUtil.showToast(activity, "未获取的商品信息");
            return;
        }
        // Only one order dialog is kept: an open one is dismissed first, which also clears mDialog
        // before it is reassigned.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new OrderCreateDialog(activity, tradeType, followOrderId, group, goods, isDark);
        mDialog.show();
    }

    /**
     * Ignored when no dialog is open, so price updates can be pushed at any time.
     */
    public void setNewPrice(double price) {
        if (mDialog != null) {
            mDialog.setNewPrice(price);
        }
    }

    /**
     * 打开着的下单框, 没有时为 null
     */
    public OrderCreateDialog getOrderCreateDialog() {
        return mDialog;
    }

    public class OrderCreateDialog extends Dialog implements View.OnClickListener {
        private final BaseActivity mActivity;
        private final AppAction mAppAction;
        private final int mTradeType;
        private final String mFollowOrderId;
        private final ProGroupBean mGroup;
        private final ProInfoItemBean mGoods;
        private TextView tv_order_price, tv_order_cost, tv_order_balance;
        private EditText et_order_amount;

        OrderCreateDialog(BaseActivity activity, int tradeType, String followOrderId, ProGroupBean group,
                          ProInfoItemBean goods, boolean isDark) {
            // Built around the activity with R.style.dialog; the window is then pinned to the
            // bottom at full width.
            super(activity, R.style.dialog);
            mActivity = activity;
            mAppAction = MyApplication.getApplication().getAppAction();
            mTradeType = tradeType;
            mFollowOrderId = followOrderId;
            mGroup = group;
            mGoods = goods;
            setContentView(R.layout.dialog_create_order);
            Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            TextView tv_order_title = findViewById(R.id.tv_order_title);
            TextView tv_order_unit_price = findViewById(R.id.tv_order_unit_price);
            tv_order_price = findViewById(R.id.tv_order_price);
            tv_order_cost = findViewById(R.id.tv_order_cost);
            tv_order_balance = findViewById(R.id.tv_order_balance);
            et_order_amount = findViewById(R.id.et_order_amount);
            Button bt_order_confirm = findViewById(R.id.bt_order_confirm);

            // Any tradeType other than 1 is treated as buy down, giving the 买跌 text and the green
            // button.
            String direction = tradeType == 1 ? "买涨" : "买跌";
            // The 跟单 prefix appears only for a non-empty follow order id; null counts as empty.
            tv_order_title.setText((TextUtils.isEmpty(followOrderId) ? "" : "跟单 ") + direction + " "
                    + group.getPro_name() + " " + goods.getProduct_name());
            tv_order_unit_price.setText("单价 ￥" + FormatUtil.formatDouble2(goods.getUnit_price()));
            bt_order_confirm.setText("确认" + direction);
            bt_order_confirm.setBackgroundColor(ContextCompat.getColor(activity,
                    tradeType == 1 ? R.color.buy_red : R.color.buy_green));
            // Dark mode recolours the root and every text, including the amount field, which is an
            // EditText and so a TextView.
            if (isDark) {
                findViewById(R.id.ll_order_root).setBackgroundColor(ContextCompat.getColor(activity, R.color.color_black_05));
                int white = ContextCompat.getColor(activity, R.color.white);
                for (TextView tv : new TextView[]{tv_order_title, tv_order_unit_price, tv_order_price,
                        tv_order_cost, tv_order_balance, et_order_amount}) {
                    tv.setTextColor(white);
                }
            }
            findViewById(R.id.bt_order_minus).setOnClickListener(this);
            findViewById(R.id.bt_order_plus).setOnClickListener(this);
            findViewById(R.id.bt_order_cancel).setOnClickListener(this);
            bt_order_confirm.setOnClickListener(this);
            // The watcher is added before the default amount is set, so setting 1 below fills the
            // cost line straight away.
            et_order_amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    tv_order_cost.setText("订购金额 ￥" + FormatUtil.formatDouble2(getCost()));
                }
            });
            // Starts at amount 1, then shows the group's latest price and the balance from the
            // saved account. It then requests a fresh account, which re-renders the balance when
            // it arrives.
            et_order_amount.setText("1");
            setNewPrice(group.getLatest_price());
            refreshBalance();
            getAccount();
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Clears the shared reference only if this is still the current dialog, so dismissing
            // an old dialog never clears a newer one.
            if (mDialog == this) {
                mDialog = null;
            }
        }

        public void setNewPrice(double price) {
            tv_order_price.setText("最新价 " + ArithUtil.format(price));
        }

        /**
         * 按保存的账户显示可用余额
         */
        public void refreshBalance() {
            tv_order_balance.setText("可用余额 ￥" + FormatUtil.formatMoney(getBalance()));
        }

        private void getAccount() {
            mAppAction.getAccount(new ActionLogoutCallbackListener<AccountBean>() {
                @Override
                public void onSuccess(AccountBean data) {
                    // The fetched account is saved first so that getBalance, which reads the saved
                    // copy, sees the new value. Failure and logout leave the stored balance shown.
                    DataUtils.setAccountBean(mActivity, data);
                    refreshBalance();
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                }

                @Override
                public void onLogout(String errorCode, String msg) {
                }
            });
        }

        private int getAmount() {
            try {
                // Blank, non-numeric or out-of-int-range text counts as 0.
                return Integer.parseInt(et_order_amount.getText().toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private double getCost() {
            // Example: unit price 10 and amount 3 give a cost of 30; an unreadable amount gives 0.
            return ArithUtil.mul(mGoods.getUnit_price(), getAmount());
        }

        private double getBalance() {
            AccountBean account = DataUtils.getAccountBean(mActivity);
            // No saved account, or an empty balance string, means a balance of 0, so any positive
            // cost fails the balance check.
            if (account == null || TextUtils.isEmpty(account.getAvailable_balance())) {
                return 0;
            }
            return Double.parseDouble(account.getAvailable_balance());
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_order_minus) {
                // Minus never goes below 1; from blank text it sets 1.
                et_order_amount.setText(String.valueOf(Math.max(1, getAmount() - 1)));
            } else if (id == R.id.bt_order_plus) {
                // Plus adds one to the parsed amount, so blank text becomes 1.
                et_order_amount.setText(String.valueOf(getAmount() + 1));
            } else if (id == R.id.bt_order_cancel) {
                dismiss();
            } else if (id == R.id.bt_order_confirm) {
                submit();
            }
        }

        private void submit() {
            final int amount = getAmount();
            // Catches zero, negative or unreadable amounts typed into the field.
            if (amount < 1) {
                ToastUtil.showToast(mActivity, "请输入订购数量");
                return;
            }
            // Example: a cost of 30 against a balance of 25.5 stops with 余额不足; a cost equal to the
            // balance is allowed.
            if (getCost() > getBalance()) {
                ToastUtil.showToast(mActivity, "余额不足");
                return;
            }
            mActivity.loading();
            mAppAction.createOrder(mGroup.getPro_code(), mGoods.getGoods_id(), mTradeType, amount, mFollowOrderId,
                    new ActionLogoutCallbackListener<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            mActivity.cancelLoading();
                            ToastUtil.showToast(mActivity, "下单成功");
                            dismiss();
                            // After success the dialog is closed, and a GO_TO_REFRESH_ACCOUNT
                            // broadcast lets listeners reload the account.
                            mActivity.sendBroadcast(new Intent(MyApplication.GO_TO_REFRESH_ACCOUNT));
                        }

                        @Override
                        public void onFailure(String errorCode, String msg) {
                            mActivity.cancelLoading();
                            ToastUtil.showToast(mActivity, msg);
                        }

                        @Override
                        public void onLogout(String errorCode, String msg) {
                            // On logout the dialog closes before the activity handles the
                            // logged-out state.
                            mActivity.cancelLoading();
                            dismiss();
                            mActivity.onLogoutStatus();
                        }
                    });
        }
    }
}
