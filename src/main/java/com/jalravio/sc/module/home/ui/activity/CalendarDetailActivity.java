/*
 * Shows the read-only fields of one CalendarDetail, received as a Serializable intent extra, in
 * seven text views. onCreate reads the extra after super.onCreate and then fills the views, so
 * findViews must already have assigned them by then. The extra must be present, or initDate
 * dereferences a null bean.
 */
package com.jalravio.sc.module.home.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.utils.RouteUtil;
import com.fenvolin.model.CalendarDetail;

public class CalendarDetailActivity extends BaseActivity {
    private TextView tv_detail_title, tv_organization, tv_times, tv_way;
    private TextView tv_date, tv_describe, tv_explain;

    private CalendarDetail bean;

    @Override
    protected int setContentView() {
        return R.layout.activity_calendar_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        bean = (CalendarDetail) intent.getSerializableExtra(RouteUtil.BUNDLE_CALENDAR_MODEL);
        initDate();
    }

    /**
     * Copies bean fields into views as the code pairs them; for example, tv_date shows impact and
     * tv_times shows frequency.
     */
    private void initDate() {
        tv_detail_title.setText(bean.title);
        tv_organization.setText(bean.institutions);
        tv_times.setText(bean.frequency);
        tv_way.setText(bean.method);
        tv_date.setText(bean.impact);
        tv_describe.setText(bean.paraphrase);
        tv_explain.setText(bean.focus);
    }

    @Override
    protected void findViews() {
        tv_detail_title = findViewById(R.id.tv_detail_title);
        tv_organization = findViewById(R.id.tv_organization);
        tv_times = findViewById(R.id.tv_times);
        tv_way = findViewById(R.id.tv_way);
        tv_date = findViewById(R.id.tv_date);
        tv_describe = findViewById(R.id.tv_describe);
        tv_explain = findViewById(R.id.tv_explain);
    }

    /**
     * No listeners are needed because the screen only displays data.
     */
    @Override
    protected void setListeners() {

    }
}
