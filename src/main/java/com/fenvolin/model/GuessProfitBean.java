/*
 * Exposes one private pro_code string through a read-only getter.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class GuessProfitBean implements Serializable {
    private String pro_code;

    public String getPro_code() {
        return pro_code;
    }
}
