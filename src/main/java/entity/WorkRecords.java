/*
 * Holds one work record: a company name, free-text info, and start and end times as unparsed
 * strings. Each field starts null and is stored and returned unchanged.
 */
package entity;

import java.io.Serializable;

public class WorkRecords implements Serializable {
	private String companyName;
	private String endTime;
	private String info;
	private String startTime;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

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

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
