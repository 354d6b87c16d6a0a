package com.cysazo.kword.activity;

/**
 * 自动升级
 */
public class UpdateActivity {
}
