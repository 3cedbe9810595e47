/*
 * Hosts a single WelfareFragment in the fl_border container and keeps it current. The fragment is
 * created and added in onCreate, and it is asked to reload its data on every onResume. It is also
 * handed the address-list results that return to this activity.
 */
package com.jalravio.sc.module.home.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.module.home.ui.fragment.WelfareFragment;
import com.jalravio.sc.utils.RouteUtil;

public class MissionActivity extends BaseActivity {


    private WelfareFragment mWelfareFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_mission;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWelfareFragment = new WelfareFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost that this change may be lost on restore.
        fragmentTransaction.replace(R.id.fl_border, mWelfareFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return to the foreground, so data changed on other
        // screens is reloaded.
        mWelfareFragment.refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results that carry extras for REQUEST_ADDRESS_LIST are forwarded; all others,
        // including cancellations, are dropped here.
        if (null != data && null != data.getExtras() && Activity.RESULT_OK == resultCode) {
            if (requestCode == RouteUtil.REQUEST_ADDRESS_LIST) {
                mWelfareFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
