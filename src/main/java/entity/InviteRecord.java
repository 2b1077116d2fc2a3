/*
 * A serializable record with a creation time, a remark and a size, all kept as strings; size
 * starts as the empty string while the other two start as null.
 */
package entity;

import java.io.Serializable;

public class InviteRecord implements Serializable {
	private String createTime;
	private String remark;
	private String size = "";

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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
