/*
 * Holds one entry in a list of sendings: the company, job and pay, a photo, a send time, an alias,
 * a type and a state, plus an id and a recruitJobId linking it to a job. The accessors only store
 * and return the values, with no checks.
 */
package entity;

import java.io.Serializable;

public class Mailing implements Serializable {
	/**
	 * alias, state and type start as the empty string, so equals() can be called on them before
	 * they are set; all remaining fields start null.
	 */
	private String alias = "";
	private String company;
	private String id;
	private String job;
	private String money;
	private String photo;
	private String prevNum;
	private String recruitJobId;
	private String sendTime;
	private String state = "";
	private String type = "";

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPrevNum() {
		return prevNum;
	}

	public void setPrevNum(String prevNum) {
		this.prevNum = prevNum;
	}

	public String getRecruitJobId() {
		return recruitJobId;
	}

	public void setRecruitJobId(String recruitJobId) {
		this.recruitJobId = recruitJobId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
