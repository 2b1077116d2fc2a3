/*
 * Serializable bean with an id, info text, a name, an integer score and a userExpJobAbilityIds
 * string; id, info and the ids string default to empty rather than null, while name starts null
 * and score starts at 0.
 */
package entity;

import java.io.Serializable;

public class Ability implements Serializable {
	private String id = "";
	private String info = "";
	private String name;
	private int score;
	private String userExpJobAbilityIds = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getUserExpJobAbilityIds() {
		return userExpJobAbilityIds;
	}

	public void setUserExpJobAbilityIds(String userExpJobAbilityIds) {
		this.userExpJobAbilityIds = userExpJobAbilityIds;
	}
}
