/*
 * Routed page with only PlainActivity's title bar; it adds nothing.
 */
package com.jalravio.sc.module.my.ui.activity;

import com.jalravio.sc.base.PlainActivity;

public class CertificateIdCardActivity extends PlainActivity {
}
