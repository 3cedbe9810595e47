/*
 * Base for routed pages that show only a title bar: the back button finishes the activity, and the
 * title is the activity's title, which defaults to its manifest label.
 */
package com.jalravio.sc.base;

import android.view.View;
import android.widget.TextView;

import com.jalravio.sc.R;

/**
 * 路由目标的简单页面：标题栏（返回 + 标题），标题取自清单中该页面的 label。
 */
public abstract class PlainActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.activity_plain;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
