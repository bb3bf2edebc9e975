/*
 * A thin forwarder that shows a short toast for a string resource through ToastUtils.
 */
package com.gooclinet.adapter;

import android.content.Context;

import common.util.ToastUtils;

public class ToastUtil {
	public static void showToast(Context context, int resId) {
		ToastUtils.showToastShort(context, resId);
	}
}
