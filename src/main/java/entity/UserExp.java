/*
 * Describes one experience entry with a name, info, start and end times, and a list of JobAbility
 * name-and-score pairs.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserExp implements Serializable {
	private String endTime;
	private String info;
	/**
	 * Starts as an empty ArrayList, so an entry with no abilities can still be looped over. The
	 * getter exposes this same list, so adding to it changes the entry.
	 */
	private List<JobAbility> jobAbilityList = new ArrayList<JobAbility>();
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

	public List<JobAbility> getJobAbilityList() {
		return jobAbilityList;
	}

	public void setJobAbilityList(List<JobAbility> jobAbilityList) {
		this.jobAbilityList = jobAbilityList;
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
