/*
 * Holds a nickname, win_lv text and header_img string as public fields.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class FollowGreatPeople implements Serializable {
    public String nickname;
    public String win_lv;
    public String header_img;
}
