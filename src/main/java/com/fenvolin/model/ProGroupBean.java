/*
 * Holds one product group: its code and name, a ProInfoItemBean goods_list, and the same quote
 * fields as LatestProPriceBean. The quote fields have setters, so a fresher quote can be written
 * over the loaded values; app_id, pro_code, pro_name, goods_list, isFromFx, last and multiple have
 * getters only.
 */
package com.fenvolin.model;

import java.io.Serializable;
import java.util.List;

public class ProGroupBean implements Serializable {
    private String app_id;
    private String pro_code;
    private String pro_name;
    /**
     * No initializer, unlike OrderInfoGroupBean.child, so getGoods_list returns null unless a list
     * was loaded; check before iterating.
     */
    private List<ProInfoItemBean> goods_list;
    private boolean isFromFx;
    private double latest_price;
    private double last;
    private double price_beginning;
    private double price_end_lastday;
    private double high_price;
    private double lowwest_price;
    // 1 trading, 0 closed
    private int during_type;
    // unix seconds
    private String update_time;
    /**
     * Getter only; callers cannot refresh it through this class, so it keeps its loaded value, 0.0
     * when absent.
     */
    private double multiple;

    public String getApp_id() {
        return app_id;
    }

    public String getPro_code() {
        return pro_code;
    }

    public String getPro_name() {
        return pro_name;
    }

    public List<ProInfoItemBean> getGoods_list() {
        return goods_list;
    }

    public boolean isFromFx() {
        return isFromFx;
    }

    public double getLatest_price() {
        return latest_price;
    }

    /**
     * Updates latest_price alone; price_beginning, high_price and the rest keep their values until
     * their own setters run.
     */
    public void setLatest_price(double latest_price) {
        this.latest_price = latest_price;
    }

    public double getLast() {
        return last;
    }

    public double getPrice_beginning() {
        return price_beginning;
    }

    public void setPrice_beginning(double price_beginning) {
        this.price_beginning = price_beginning;
    }

    public double getPrice_end_lastday() {
        return price_end_lastday;
    }

    public void setPrice_end_lastday(double price_end_lastday) {
        this.price_end_lastday = price_end_lastday;
    }

    public double getHigh_price() {
        return high_price;
    }

    public void setHigh_price(double high_price) {
        this.high_price = high_price;
    }

    public double getLowwest_price() {
        return lowwest_price;
    }

    public void setLowwest_price(double lowwest_price) {
        this.lowwest_price = lowwest_price;
    }

    public int getDuring_type() {
        return during_type;
    }

    public void setDuring_type(int during_type) {
        this.during_type = during_type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    /**
     * Text, as in LatestProPriceBean, so that class's getUpdate_time value passes straight in.
     */
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public double getMultiple() {
        return multiple;
    }
}
