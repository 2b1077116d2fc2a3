/*
 * Serializable holder for one update check: the download URL, an integer version code, and the
 * text VersionDialog shows as its message.
 */
package checkupdate;

import java.io.Serializable;

public class VersionEntity implements Serializable {
	/**
	 * Null until set; VersionDialog forwards it without checking.
	 */
	private String downloadUrl;
	private int versionCode;
	private String versionInfo;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}
}
