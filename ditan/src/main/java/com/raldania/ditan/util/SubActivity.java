/*
 * Abstract Activity base that only declares init(). The Activity lifecycle is unchanged, so each
 * subclass must call init itself.
 */
package com.raldania.ditan.util;

import android.app.Activity;

/**
 * 子页面基类：子类在setContentView之后自己调用init()，onCreate不调用它
 */
public abstract class SubActivity extends Activity {

	public abstract void init();
}
