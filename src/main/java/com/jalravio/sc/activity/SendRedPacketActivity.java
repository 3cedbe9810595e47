/*
 * Lets the user create a points red packet from two inputs: an amount of points and a number of
 * recipients. Both inputs are clamped as the user types, and the submit button sends them to
 * redBoxCreate. On creation the account is fetched through getAccount. Once it arrives,
 * mAccountBean caps the amount at the smaller of MAX_INTEGRAL and the user's balance. Until then
 * only MAX_INTEGRAL applies and submitting is refused. A created packet ends the screen with
 * RESULT_OK, passing the points and the packet id as extras.
 */
package com.jalravio.sc.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.utils.ToastUtil;
import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.model.AccountBean;
import com.fenvolin.model.RedBoxInfoBean;

public class SendRedPacketActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_integral, et_rp_number;
    /**
     * tv_integral mirrors the accepted amount and shows 0 when the field is empty; tv_describe
     * holds the limit and balance text built in initData.
     */
    private TextView tv_integral, tv_describe;
    private Button bt_submit;
    private AccountBean mAccountBean; //账户个人信息
    private int MAX_INTEGRAL=50000;// 最多可以发几个积分的红包
    private int MAX_RED_PACKET_NUMBER=50; //一个红包最多几个人


    @Override
    protected void findViews() {
        et_integral = findViewById(R.id.et_integral);
        et_rp_number = findViewById(R.id.et_rp_number);
        tv_integral = findViewById(R.id.tv_integral);
        tv_describe= findViewById(R.id.tv_describe);
        bt_submit = findViewById(R.id.bt_submit);
    }

    @Override
    protected void setListeners() {
        bt_submit.setOnClickListener(this);
        et_integral.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//设置有限定范围的文本
                // The limit is the balance when that is at or below MAX_INTEGRAL, otherwise
                // MAX_INTEGRAL; with no account loaded it is MAX_INTEGRAL. For example, with a
                // balance of 30000, typing 40000 rewrites the field to 30000, and with a balance
                // of 80000, typing 60000 rewrites it to 50000.
                if (s.toString().length()>0){
                    if (mAccountBean!=null) {
                        if (mAccountBean.getIntegral()>MAX_INTEGRAL){//用户积分高于最高限制
                            if (Integer.valueOf(s.toString())> MAX_INTEGRAL){
                                 // setIntegral calls setText on this same field, which fires
                                 // afterTextChanged again; the second pass sees a value equal to
                                 // the limit, takes the else branch and stops, so the rewrite does
                                 // not loop.
                                 setIntegral(MAX_INTEGRAL);
                            }else{
                                tv_integral.setText(s.toString());
                            }
                        }else {
                            if (Integer.valueOf(s.toString())>mAccountBean.getIntegral()){
                                setIntegral(mAccountBean.getIntegral());
                            }else{
                                tv_integral.setText(s.toString());
                            }
                        }
                    }else{
                        if (Integer.valueOf(s.toString())>MAX_INTEGRAL){
                            setIntegral(MAX_INTEGRAL);
                        }else{
                            tv_integral.setText(s.toString());
                        }
                    }
                }else{
                    // Deleting every digit lands here, so the mirror shows 0 rather than a blank.
                    tv_integral.setText("0");
                }
            }
        });
        et_rp_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // Caps the recipient count at MAX_RED_PACKET_NUMBER, so typing 75 becomes 50.
                    // The setText re-enters this watcher, but 50 is not above the cap, so it ends
                    // there. A count of 0 passes this check and is rejected on submit instead.
                    if (s.length()>0&& Integer.valueOf(s.toString()) > MAX_RED_PACKET_NUMBER){
                        String number=String.valueOf(MAX_RED_PACKET_NUMBER);
                        et_rp_number.setText(number);
                        et_rp_number.setSelection(number.length());
                }
            }

        });
    }

    /**
     * Writes a clamped amount back into the input, moves the cursor to its end so further typing
     * appends, and updates the mirror text to the same value.
     */
    private void setIntegral(int integral){
        String s=String.valueOf(integral);
        et_integral.setText(s);
        et_integral.setSelection(s.length());
        tv_integral.setText(s);
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_send_red_packet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The account is stored only when the result is non-null; until then the amount watcher
        // applies MAX_INTEGRAL alone and onClick refuses to submit.
        mAppAction.getAccount(new ActionLogoutCallbackListener<AccountBean>() {
            @Override
            public void onSuccess(final AccountBean data) {
                if (data != null) {
                    mAccountBean = data;
                    String describe="红包最高限制"+MAX_INTEGRAL+"积分，当前可用<font color=\"#4C88FF\">"+data.getIntegral()+"</font>积分";
                    // The Html.fromHtml overload with a mode flag exists from API 24 (N); older
                    // releases use the single-argument form, so the coloured balance renders on
                    // both.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_describe.setText(Html.fromHtml(describe,Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        //noinspection deprecation
                        tv_describe.setText(Html.fromHtml(describe));
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String msg) {
                ToastUtil.showToast(mContext, msg);
            }

            @Override
            public void onLogout(String code, String msg) {
                onLogoutStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // Checks run in order: amount present, count present and non-zero, then amount at
                // least 100. For example, amount 80 with count 5 stops at the third check. The
                // upper limits were already applied while typing.
                if(mAccountBean!=null) {
                    final String integral = et_integral.getText().toString();
                    String rp_number = et_rp_number.getText().toString();
                    if (TextUtils.isEmpty(integral)) {
                        ToastUtil.showToast(mContext, "请填写积分");
                        return;
                    }
                    if (TextUtils.isEmpty(rp_number)||Integer.valueOf(rp_number)==0) {
                        ToastUtil.showToast(mContext, "请填写红包个数");
                        return;
                    }
                    if (Integer.valueOf(integral)<100) {
                        ToastUtil.showToast(mContext, "积分最低100起");
                        return;
                    }
                    createRedBox(integral, rp_number);
                }else{
                    ToastUtil.showToast(mContext, "获取个人积分失败,请重进页面");
                }
                break;
        }
    }

    private void createRedBox(final String integral, final String rp_number) {
        // cancelLoading is called in each of the three callbacks below, so the indicator shown
        // here is hidden whatever the outcome.
        loading();
        mAppAction.redBoxCreate(integral,rp_number, new ActionLogoutCallbackListener<RedBoxInfoBean>() {
            @Override
            public void onSuccess(final RedBoxInfoBean data) {
                cancelLoading();
                // A null result only hides the loading indicator and leaves the screen open.
                // Otherwise the caller receives the submitted points string as "integral" and the
                // new packet id as "rid".
                if (data!=null){
                    Intent intent = new Intent();
                    intent.putExtra("integral",integral);
                    intent.putExtra("rid",String.valueOf(data.getId()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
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
