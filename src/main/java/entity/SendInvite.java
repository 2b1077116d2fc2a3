/*
 * Carries the details of an invitation being sent: job name, audition time, address, route,
 * contact, phone and a tip, plus an id and a currentSize string. Its fields overlap with Invite,
 * but it has no invitation text, invitation time, recipient names or send state. Every field here
 * starts null, including id, which Invite defaults to an empty string.
 */
package entity;

import java.io.Serializable;

public class SendInvite implements Serializable {
	private String address;
	private String auditionTime;
	private String contact;
	/**
	 * Kept as a string rather than a number; nothing in this class limits its value or range.
	 */
	private String currentSize;
	private String id;
	private String jobName;
	private String phone;
	private String route;
	private String tip;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAuditionTime() {
		return auditionTime;
	}

	public void setAuditionTime(String auditionTime) {
		this.auditionTime = auditionTime;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(String currentSize) {
		this.currentSize = currentSize;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
