/*
 * Declares no fields; FollowOrderBean's user_top list holds instances of it.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class FollowRankTop implements Serializable {
}
