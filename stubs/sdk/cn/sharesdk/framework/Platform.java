// Stand-in for the ShareSDK Platform: a share completes at once and calls its listener back.
package cn.sharesdk.framework;

public class Platform {

	public static class ShareParams {
		public String text;
		public String url;
	}

	public interface Listener {
		void onComplete(Platform platform);
	}

	public ShareParams shared;
	Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		shared = params;
		if (listener != null)
			listener.onComplete(this);
	}
}
