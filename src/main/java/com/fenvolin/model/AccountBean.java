/*
 * A read-only account snapshot whose field names match the account JSON keys.
 * AppActionImpl.getAccount fills it through Gson, and DataUtils.setAccountBean stores it as JSON.
 * It has getters but no setters, so values change only by decoding new JSON. Fields missing from
 * the JSON read as 0, false or null.
 */
package com.fenvolin.model;

import java.io.Serializable;
import java.util.List;

public class AccountBean implements Serializable {
    private int msg_count;
    private int no_use_ticket_count;
    /**
     * Money amounts are kept as the text the server sent, not as numbers.
     */
    private String pro_ticket_money_sum;
    private String available_balance;
    private String header;
    private int level;
    private int level_max;
    private int level_min;
    private int experience;
    private int integral;
    private boolean is_great_people;
    private boolean is_first_recharge;
    private int auth_flag;
    private String cert_name;
    /**
     * The JSON key is isXagOpen itself, because Gson maps by field name, not by getter name.
     */
    private boolean isXagOpen;
    private List<UserTicketBean> ticket;

    public int getMsg_count() {
        return msg_count;
    }

    public int getNo_use_ticket_count() {
        return no_use_ticket_count;
    }

    public String getPro_ticket_money_sum() {
        return pro_ticket_money_sum;
    }

    public String getAvailable_balance() {
        return available_balance;
    }

    public String getHeader() {
        return header;
    }

    public int getLevel() {
        return level;
    }

    public int getLevel_max() {
        return level_max;
    }

    public int getLevel_min() {
        return level_min;
    }

    public int getExperience() {
        return experience;
    }

    public int getIntegral() {
        return integral;
    }

    public boolean isIs_great_people() {
        return is_great_people;
    }

    public boolean isIs_first_recharge() {
        return is_first_recharge;
    }

    public int getAuth_flag() {
        return auth_flag;
    }

    public String getCert_name() {
        return cert_name;
    }

    public boolean isXagOpen() {
        return isXagOpen;
    }

    public List<UserTicketBean> getTicket() {
        return ticket;
    }
}
