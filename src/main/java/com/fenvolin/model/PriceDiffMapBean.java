/*
 * Wraps one String-to-Object map; getList hands out the map itself, not a copy.
 */
package com.fenvolin.model;

import java.io.Serializable;
import java.util.Map;

public class PriceDiffMapBean implements Serializable {
    // keyed by goods_id
    private Map<String, Object> list;

    public Map<String, Object> getList() {
        return list;
    }
}
