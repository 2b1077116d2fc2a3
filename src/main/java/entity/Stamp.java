/*
 * Records a creation time and a remark with an int size. Unlike InviteRecord, whose size is a
 * string that starts empty, size here starts at 0.
 */
package entity;

import java.io.Serializable;

public class Stamp implements Serializable {
	private String createTime;
	private String remark;
	private int size;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
