/*
 * Callback handed a share platform and its ShareParams to adjust.
 */
package com.belledor.lbwcompany.share.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 *	自定义分享内容的接口
 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
