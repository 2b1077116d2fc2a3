/*
 * Describes one job posting as string properties plus a list of Ability entries, with getters and
 * setters that store and return values unchanged. Both identifier fields and the ability list
 * start non-null, so a fresh Job can be read and its list iterated before anything is set.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Job implements Serializable {
	private String ad;
	private String area;
	private String companyName;
	/**
	 * Starts as an empty string rather than null, and id below does the same.
	 */
	private String encodeId = "";
	private String id = "";
	private String intro;
	/**
	 * The getter and setter hand out and replace this list itself, so changes made through
	 * getJobAbilityList() alter the Job, and setJobAbilityList(null) makes the getter return null.
	 */
	private List<Ability> jobAbilityList = new ArrayList<Ability>();
	private String jobType;
	private String money;
	private String name;
	private String size;

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getEncodeId() {
		return encodeId;
	}

	public void setEncodeId(String encodeId) {
		this.encodeId = encodeId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public List<Ability> getJobAbilityList() {
		return jobAbilityList;
	}

	public void setJobAbilityList(List<Ability> jobAbilityList) {
		this.jobAbilityList = jobAbilityList;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
