/*
 * An empty activity that inherits everything from PlainActivity.
 */
package com.jalravio.sc.module.sobot;

import com.jalravio.sc.base.PlainActivity;

public class SobotMainActivity extends PlainActivity {
}
