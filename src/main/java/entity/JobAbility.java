/*
 * Pairs a name with a score kept as a string; score starts empty while name starts null.
 */
package entity;

import java.io.Serializable;

public class JobAbility implements Serializable {
	private String name;
	private String score = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
