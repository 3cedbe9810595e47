/*
 * Read-only serializable version record: version string, url, content text and an integer
 * is_update value, with getters only and no setters.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class VersionBean implements Serializable {
    private String version;
    private String url;
    private String content;
    private int is_update;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getIs_update() {
        return is_update;
    }
}
