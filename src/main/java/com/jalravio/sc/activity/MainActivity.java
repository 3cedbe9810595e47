package com.jalravio.sc.activity;

import com.jalravio.sc.base.PlainActivity;

public class MainActivity extends PlainActivity {
}
