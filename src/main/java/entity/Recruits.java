/*
 * Summarises a recruitment by id and title, with start and end times, counts of sent invitations
 * and auditions, and a state tip, all kept as strings. It has the same count and time fields as
 * Jobs, but a title in place of a job name and no size field. Like Jobs, it only stores and
 * returns values.
 */
package entity;

import java.io.Serializable;

public class Recruits implements Serializable {
	private String auditionCount;
	private String endTime;
	private String id;
	private String sendInvitCount;
	private String startTime;
	private String stateTip;
	private String title;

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

	public String getSendInvitCount() {
		return sendInvitCount;
	}

	public void setSendInvitCount(String sendInvitCount) {
		this.sendInvitCount = sendInvitCount;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
