/*
 * Hosts three tab fragments in one container and routes app broadcasts to them. Each fragment's
 * tag is its radio button id as a string. onCreate selects the home tab on a fresh start, which
 * makes onCheckedChanged add that fragment, and then registers one receiver for every listed
 * action; onDestroy unregisters it. The receiver does one of three things: it changes the checked
 * tab, opens another screen, or calls a method on a tab fragment. It calls the fragment only when
 * shownTab finds it with its view built.
 */
package com.jalravio.sc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.XAGModule;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.fragment.HomeFragment;
import com.jalravio.sc.fragment.MyFragment;
import com.jalravio.sc.module.home.ui.fragment.FollowOrderFragment;
import com.jalravio.sc.utils.RouteUtil;

import java.util.List;

/**
 * 主界面: 底部标签 首页 / 跟单 / 我的. 每个标签的 Fragment 第一次选中时加入, 之后只显示或隐藏;
 * 广播切换标签, 打开交易和福利界面, 登出后刷新为未登录状态, 并把红点、行情和白银开关的更新转给对应的 Fragment.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Tab order walked in onCheckedChanged; each id, as a string, is also the tag of that tab's
     * fragment.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_follow, R.id.rb_my};
    private RadioGroup rg_main;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only runs while this activity
     * exists.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null String would throw, but String.valueOf turns a null action into
            // the text "null", which matches no case.
            switch (String.valueOf(intent.getAction())) {
                // GO_TO_HOME_ACTION and GO_TO_BBS both just select the home tab. rg_main.check
                // fires onCheckedChanged, which adds or shows the fragment; checking the tab that
                // is already selected fires nothing.
                case MyApplication.GO_TO_HOME_ACTION:
                case MyApplication.GO_TO_BBS:
                    rg_main.check(R.id.rb_home);
                    break;
                case MyApplication.GO_TO_FOLLOW:
                    rg_main.check(R.id.rb_follow);
                    break;
                case MyApplication.GO_TO_MY:
                    rg_main.check(R.id.rb_my);
                    break;
                case MyApplication.GO_TO_LOGOUT:
                    // 我的 在恢复或显示时按未登录刷新; 首页的头部、菜单等行在这里重绑
                    if (shownTab(R.id.rb_home) != null) {
                        ((HomeFragment) shownTab(R.id.rb_home)).clearCache();
                        ((HomeFragment) shownTab(R.id.rb_home)).notifyMessageTips();
                    }
                    break;
                // Only the home tab's message tips are re-rendered; the other tabs are left alone.
                case MyApplication.GO_TO_HOME_MY_DOT:
                    if (shownTab(R.id.rb_home) != null) {
                        ((HomeFragment) shownTab(R.id.rb_home)).notifyMessageTips();
                    }
                    break;
                // Despite the action's name, only MyFragment reacts to it, through
                // changeMenuStatus.
                case MyApplication.GO_TO_HOME_WELFARE_DOT:
                    if (shownTab(R.id.rb_my) != null) {
                        ((MyFragment) shownTab(R.id.rb_my)).changeMenuStatus();
                    }
                    break;
                // The pro_code extra may be missing; toTrade then falls back to the first product
                // in the list.
                case MyApplication.GO_TO_CREATE_ORDER_ACTION:
                    toTrade(intent.getStringExtra("pro_code"));
                    break;
                case MyApplication.GO_TO_MAIN_WELFARE:
                    RouteUtil.toWelfareActivity(MainActivity.this);
                    break;
                case MyApplication.TCP_PRICE_CHANGE_ACTION:
                    // The cast holds because onCheckedChanged only ever adds a FollowOrderFragment
                    // under this tab's tag.
                    if (shownTab(R.id.rb_follow) != null) {
                        ((FollowOrderFragment) shownTab(R.id.rb_follow)).onPriceChanged();
                    }
                    // fall through: the home's hot-product rows reload with the new prices
                case XAGModule.GO_TO_REFRESH_XAG:
                    // Reached both from the XAG refresh action and by fall-through from a price
                    // change.
                    if (shownTab(R.id.rb_home) != null) {
                        ((HomeFragment) shownTab(R.id.rb_home)).getLatestProGroupList();
                    }
                    break;
            }
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
        rg_main = findViewById(R.id.rg_main);
    }

    @Override
    protected void setListeners() {
        rg_main.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate sets the layout, finds rg_main and attaches this listener, so it
        // must run before the check below.
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the tab fragments
        // under their tags.
        if (savedInstanceState == null) {
            rg_main.check(R.id.rb_home);
        }
        // Every action shares this one receiver; an action handled in the switch but not added
        // here never arrives.
        IntentFilter filter = new IntentFilter(MyApplication.GO_TO_HOME_ACTION);
        filter.addAction(MyApplication.GO_TO_FOLLOW);
        filter.addAction(MyApplication.GO_TO_MY);
        filter.addAction(MyApplication.GO_TO_LOGOUT);
        filter.addAction(MyApplication.GO_TO_HOME_MY_DOT);
        filter.addAction(MyApplication.GO_TO_HOME_WELFARE_DOT);
        filter.addAction(MyApplication.TCP_PRICE_CHANGE_ACTION);
        filter.addAction(MyApplication.GO_TO_BBS);
        filter.addAction(MyApplication.GO_TO_CREATE_ORDER_ACTION);
        filter.addAction(MyApplication.GO_TO_MAIN_WELFARE);
        filter.addAction(XAGModule.GO_TO_REFRESH_XAG);
        // The export flag exists from API 33; RECEIVER_NOT_EXPORTED lets only broadcasts from this
        // app or the system reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older platform versions have no export flag parameter.
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver and its reference to
        // this activity would outlive the screen.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One transaction visits every tab. An unselected tab is hidden if its fragment exists;
        // the selected tab is created on first use or shown otherwise. Example: the first switch
        // from home to follow hides the home fragment and adds a new FollowOrderFragment tagged
        // String.valueOf(R.id.rb_follow).
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int id : TAB_IDS) {
            Fragment fragment = fm.findFragmentByTag(String.valueOf(id));
            if (id != checkedId) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            } else if (fragment == null) {
                // Created only on first selection; the tag lets findFragmentByTag and shownTab
                // find it later.
                ft.add(R.id.fl_main, id == R.id.rb_home ? new HomeFragment()
                        : id == R.id.rb_follow ? new FollowOrderFragment() : new MyFragment(), String.valueOf(id));
            } else {
                ft.show(fragment);
            }
        }
        // Runs at once, so a following shownTab sees the change. Allowing state loss lets a
        // broadcast-driven switch after onSaveInstanceState go through instead of throwing.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * 交易 - 行情: pro_code 指定的商品, 没有则当前 APP 的第一个商品
     */
    private void toTrade(final String proCode) {
        // Loads the product groups asynchronously; the result is used only in onSuccess, and a
        // failure does nothing.
        myApplication.getCurrentProGroupList(new ActionCallbackListener<List<ProGroupBean>>() {
            @Override
            public void onSuccess(List<ProGroupBean> data) {
                // The code is looked up through myApplication, not in data. If that finds nothing,
                // the first entry of data is used; with no match and an empty list, nothing opens.
                ProGroupBean bean = myApplication.getProGroupBeanByCode(proCode);
                if (bean != null || !data.isEmpty()) {
                    RouteUtil.toMarketActivity(MainActivity.this, bean != null ? bean : data.get(0));
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 已建好视图的标签 Fragment, 尚未打开过则为 null
     */
    private Fragment shownTab(int tabId) {
        // A tab's fragment exists after its first selection, but its view can be null, for example
        // after onDestroyView. Such fragments are reported as null so callers skip them. Hidden
        // tabs keep their views, so they still receive updates.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
        return fragment != null && fragment.getView() != null ? fragment : null;
    }
}
