/*
 * An activity class that adds nothing to PlainActivity.
 */
package com.jalravio.sc.module.task.ui.activity;

import com.jalravio.sc.base.PlainActivity;

public class SignActivity extends PlainActivity {
}
