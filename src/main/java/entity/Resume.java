/*
 * Gathers one candidate's resume: personal details, education, the job and pay sought, cities,
 * contact fields, a list of Photos and a list of UserExp entries. Getters return the stored
 * objects themselves, so the two lists are shared with whoever reads them, and edits made through
 * a getter change the Resume. The lists and the two state-like strings start non-null; every other
 * field starts null, including id.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Resume implements Serializable {
	private String birthday;
	private String canStart;
	private String currentCity;
	private String education;
	private String gender;
	private String id;
	/**
	 * Kept as text like every other scalar here; nothing in this class parses or checks it.
	 */
	private String integrity;
	private String jobType;
	private String money;
	private String name;
	private String phone;
	private String photo;
	/**
	 * Starts as an empty ArrayList, so a resume without pictures can be iterated at once.
	 * setPhotos replaces the reference, so passing null makes later loops over getPhotos() throw.
	 */
	private List<Photos> photos = new ArrayList<Photos>();
	private String position;
	private String school;
	/**
	 * sendState and showPhone default to an empty string, so equals() calls on them do not fail on
	 * a fresh object.
	 */
	private String sendState = "";
	private String showPhone = "";
	/**
	 * Each UserExp carries its own ability list, so a Resume holds two levels of lists, all
	 * reached through getters that expose the live lists.
	 */
	private List<UserExp> userExpList = new ArrayList<UserExp>();
	private String workCity;
	private String workExperience;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCanStart() {
		return canStart;
	}

	public void setCanStart(String canStart) {
		this.canStart = canStart;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntegrity() {
		return integrity;
	}

	public void setIntegrity(String integrity) {
		this.integrity = integrity;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<Photos> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photos> photos) {
		this.photos = photos;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	public String getShowPhone() {
		return showPhone;
	}

	public void setShowPhone(String showPhone) {
		this.showPhone = showPhone;
	}

	public List<UserExp> getUserExpList() {
		return userExpList;
	}

	public void setUserExpList(List<UserExp> userExpList) {
		this.userExpList = userExpList;
	}

	public String getWorkCity() {
		return workCity;
	}

	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}

	public String getWorkExperience() {
		return workExperience;
	}

	public void setWorkExperience(String workExperience) {
		this.workExperience = workExperience;
	}
}
