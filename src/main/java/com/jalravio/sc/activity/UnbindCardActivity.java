/*
 * Confirms removal of one bank card, passed in by the caller as the serializable extra "card".
 * onCreate shows the card's last four digits, and the submit button calls unbindCard. On success,
 * unbindCard opens BindCardActivity, returns RESULT_OK and closes this screen.
 */
package com.jalravio.sc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.utils.ToastUtil;
import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.model.BankCardBean;

public class UnbindCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_card_no;
    private Button bt_submit;
    private BankCardBean mCardBean;

    @Override
    protected int setContentView() {
        return R.layout.activity_unbind_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getIntent().getExtras();
        mCardBean = (BankCardBean) mBundle.getSerializable("card");
        String cardNo = mCardBean.getCard_no();
        // substring keeps only the last four characters, so a number ending in 4321 is shown with
        // 4321 as its tail.
        String cardText = "银行卡（尾号" + cardNo.substring(cardNo.length() - 4) + "）";
        tv_card_no.setText(cardText);
    }

    @Override
    protected void findViews() {
        tv_card_no = findViewById(R.id.tv_card_no);
        bt_submit = findViewById(R.id.bt_submit);
    }

    @Override
    protected void setListeners() {
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only bt_submit is registered with this listener, so any click here is a submit.
        unbindCard();
    }

    private void unbindCard() {
        loading();
        // The second and third arguments are the same for every card; only the card id varies
        // between calls.
        mAppAction.unbindCard(mCardBean.getCard_id(), "2","", new ActionLogoutCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                // Each of the three callbacks hides the loading indicator first, so it never
                // outlives the request.
                cancelLoading();
                ToastUtil.showToast(mContext, "解绑成功");
                gotoActivity(mContext, BindCardActivity.class, null);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errCode, String msg) {
                cancelLoading();
                ToastUtil.showToast(mContext, msg);
            }

            @Override
            public void onLogout(String code, String msg) {
                cancelLoading();
                onLogoutStatus();
            }
        });
    }
}
