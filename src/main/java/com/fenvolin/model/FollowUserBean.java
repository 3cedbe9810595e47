/*
 * Pairs an int type with a userId string in public fields.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class FollowUserBean implements Serializable {
    public int type;
    public String userId;
}
