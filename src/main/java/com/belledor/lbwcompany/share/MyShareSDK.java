/*
 * Shares text plus a link through a Platform and, once the listener reports completion, shows a
 * toast and sends an AddStamp_impl request with "1", encodeId and shareType.
 */
package com.belledor.lbwcompany.share;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;

import common.MessageBox;
import common.data.IHttpURLs;

/**
 * 分享职位，分享成功后通知服务器
 */
public class MyShareSDK {

	/**
	 * context is handed to the request after sharing and activity to the toast; the listener holds
	 * both for as long as it lives.
	 */
	Context context;
	Activity activity;
	String encodeId;
	String shareType;

	public MyShareSDK(Context context, Activity activity, String encodeId, String shareType) {
		this.context = context;
		this.activity = activity;
		this.encodeId = encodeId;
		this.shareType = shareType;
	}

	public void sudokuShare(String text, String url) {
		Platform.ShareParams params = new Platform.ShareParams();
		// The URL is appended to the text with no separator and is also set as its own field.
		params.text = text + url;
		params.url = url;
		Platform platform = new Platform();
		platform.setListener(new Platform.Listener() {
			@Override
			public void onComplete(Platform platform) {
				MessageBox.paintToast(activity, "分享成功");
				new AddStamp_impl(new IHttpURLs() {
					@Override
					public void handleErrorInfo(String errorInfo) {
					}

					@Override
					public void despatch(Object msg) {
					}

					@Override
					public void despatch(Object msg, Object ex) {
					}
				}, context).send("1", encodeId, shareType);
			}
		});
		platform.share(params);
	}
}
