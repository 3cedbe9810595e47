/*
 * Routed page with only PlainActivity's title bar; it adds nothing.
 */
package com.jalravio.sc.module.order.activity;

import com.jalravio.sc.base.PlainActivity;

public class FollowOrderUserActivity extends PlainActivity {
}
