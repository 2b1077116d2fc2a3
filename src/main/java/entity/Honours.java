/*
 * Serializable bean for an honour: title, content and the time it was obtained, all kept as
 * strings and null until set.
 */
package entity;

import java.io.Serializable;

public class Honours implements Serializable {
	private String content;
	private String obtainTime;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getObtainTime() {
		return obtainTime;
	}

	public void setObtainTime(String obtainTime) {
		this.obtainTime = obtainTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
