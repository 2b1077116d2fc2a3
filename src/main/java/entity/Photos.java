/*
 * Describes one picture by id, path, a smallPic string, and its pixel width and height. The two
 * ints default to 0 until they are set, and the strings default to null.
 */
package entity;

import java.io.Serializable;

public class Photos implements Serializable {
	private int height;
	private String id;
	private String path;
	private String smallPic;
	private int width;

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
