/*
 * Empty PlainActivity subclass; it adds no fields or methods.
 */
package com.jalravio.sc.activity;

import com.jalravio.sc.base.PlainActivity;

public class BankListActivity extends PlainActivity {
}
