/*
 * Carries a summary of one job as strings: an id and name, a start and an end time, counts of sent
 * invitations and auditions, a size and a state tip. Every field starts null until its setter
 * runs, and values are stored and returned unchanged.
 */
package entity;

import java.io.Serializable;

public class Jobs implements Serializable {
	/**
	 * The count is kept as text, so a caller that sums or compares counts must parse it and must
	 * also handle null.
	 */
	private String auditionCount;
	private String endTime;
	private String id;
	private String jobName;
	private String sendInvitCount;
	private String size;
	private String startTime;
	private String stateTip;

	public String getAuditionCount() {
		return auditionCount;
	}

	public void setAuditionCount(String auditionCount) {
		this.auditionCount = auditionCount;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getSendInvitCount() {
		return sendInvitCount;
	}

	public void setSendInvitCount(String sendInvitCount) {
		this.sendInvitCount = sendInvitCount;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStateTip() {
		return stateTip;
	}

	public void setStateTip(String stateTip) {
		this.stateTip = stateTip;
	}
}
