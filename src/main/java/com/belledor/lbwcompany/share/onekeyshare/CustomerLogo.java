/*
 * Holds the label, bitmap and click listener for one custom share entry.
 */
package com.belledor.lbwcompany.share.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 自定义跳转操作
 */
public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
