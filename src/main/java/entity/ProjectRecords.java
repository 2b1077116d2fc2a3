/*
 * Holds a named project with free-text info and start and end times, all strings that start null.
 * The times are never parsed, so their order and format are whatever the caller stores.
 */
package entity;

import java.io.Serializable;

public class ProjectRecords implements Serializable {
	private String endTime;
	private String info;
	private String name;
	private String startTime;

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
}
