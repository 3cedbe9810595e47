/*
 * Declares no members of its own beyond PlainActivity.
 */
package com.jalravio.sc.module.txLive;

import com.jalravio.sc.base.PlainActivity;

public class FaceVerifyDemoActivity extends PlainActivity {
}
