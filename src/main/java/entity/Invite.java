/*
 * Holds one interview invitation as plain string properties: the job, the time and place, the
 * contact and phone, the route, a tip and the invitation text, plus who it goes to and its send
 * state. Every getter returns exactly what the matching setter last stored, with no checks or
 * conversion. The class is Serializable, so instances can be passed whole wherever Java
 * serialization is used.
 */
package entity;

import java.io.Serializable;

public class Invite implements Serializable {
	private String address;
	private String auditionTime;
	private String contact;
	/**
	 * Starts as the empty string rather than null, so reading id before any setter runs gives an
	 * empty string; setId(null) still stores null.
	 */
	private String id = "";
	private String inviteContent;
	private String inviteTime;
	private String jobName;
	private String name;
	private String phone;
	private String route;
	/**
	 * Has the same empty-string default as id; every other field in this class starts as null.
	 */
	private String sendState = "";
	private String tip;
	private String userName;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInviteContent() {
		return inviteContent;
	}

	public void setInviteContent(String inviteContent) {
		this.inviteContent = inviteContent;
	}

	public String getInviteTime() {
		return inviteTime;
	}

	public void setInviteTime(String inviteTime) {
		this.inviteTime = inviteTime;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
