/*
 * Holds only a listener for loading, logout and sell-finished events.
 */
package com.jalravio.sc.view;

/**
 * 快速平仓。
 */
public class FastSellOrderDialog {

    public interface FastSellOrderListener {
        void onLoading();

        void onCancelLoading();

        void onLogout();

        void onSellFinish();
    }
}
