package com.cysazo.kword.activity;

/**
 * 设置界面
 */
public class SettingActivity {
}
