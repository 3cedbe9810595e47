/*
 * Empty serializable type; BaseActivity reads it from the login result extra.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
}
