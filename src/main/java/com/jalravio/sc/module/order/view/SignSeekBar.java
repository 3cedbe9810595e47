package com.jalravio.sc.module.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 止损到止盈区间的进度条。
 */
public class SignSeekBar extends View {

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public class ConfigBuilder {
        public ConfigBuilder setTopUnit(String unit) {
            return this;
        }

        public ConfigBuilder setUnit(String unit) {
            return this;
        }

        public ConfigBuilder reverse() {
            return this;
        }

        public ConfigBuilder format(DecimalFormat format) {
            return this;
        }

        public ConfigBuilder min(float min) {
            return this;
        }

        public ConfigBuilder max(float max) {
            return this;
        }

        public ConfigBuilder startProgress(float progress) {
            return this;
        }

        public ConfigBuilder progress(float progress) {
            return this;
        }

        public ConfigBuilder multiple(double multiple) {
            return this;
        }

        public ConfigBuilder tradeType(boolean isBuy) {
            return this;
        }

        public void build() {
        }
    }
}
