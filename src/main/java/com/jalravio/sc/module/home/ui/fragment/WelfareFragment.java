package com.jalravio.sc.module.home.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * 福利（任务中心）。
 */
public class WelfareFragment extends Fragment {

    public void refreshData() {
    }
}
