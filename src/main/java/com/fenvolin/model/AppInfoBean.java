/*
 * Holds an app's id and name, filled by Gson from the app list answer.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class AppInfoBean implements Serializable {
    private String app_id;
    private String name;

    public String getApp_id() {
        return app_id;
    }

    public String getName() {
        return name;
    }
}
