/*
 * Serializable bean for one education entry: name, info, and start and end times as strings, plus
 * a type that defaults to empty while the rest start null.
 */
package entity;

import java.io.Serializable;

public class Education implements Serializable {
	/**
	 * Times are stored as given; nothing here checks that start precedes end.
	 */
	private String endTime;
	private String info;
	private String name;
	private String startTime;
	private String type = "";

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
