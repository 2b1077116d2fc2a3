/*
 * Tracks paging state for incremental list loading. Call startBlnLoading before requesting a page;
 * it saves the current count as intLastSize and blocks further loads. Then call setIntPageSizeNow
 * with the number of items received, and then endBlnLoading to allow loading again. isBlnLoading
 * permits another page only when no load is pending and the last batch filled a whole page.
 */
package common;

public class MyPage {
	int intLastSize = 0;
	int intCurrentSize = 0;
	boolean blnLoading = true;
	int intPageSize = 10;// 每页预加载个数
	int intPageSizeNow;// 实际加载个数
	boolean isFirstLoading = true;

	public void iniPage() {
		intLastSize = 0;
		intCurrentSize = 0;
		blnLoading = true;
		isFirstLoading = true;
	}

	public void startBlnLoading() {
		intLastSize = intCurrentSize;
		blnLoading = false;
	}

	public void endBlnLoading() {
		blnLoading = true;
		showMsg();
	}

	public boolean isBlnLoading() {
		return blnLoading && !isLastPageComplete();
	}

	/**
	 * True when the last batch was short. With intPageSize 10, growing from 20 to 27 items gives 7
	 * < 10, so no further page is allowed; growing from 20 to 30 gives 10, which allows one.
	 */
	public boolean isLastPageComplete() {
		return intCurrentSize - intLastSize < intPageSize;
	}

	public void setIntCurrentSize(int intCurrentSize) {
		this.intCurrentSize = intCurrentSize;
	}

	public int getIntPageSize() {
		return intPageSize;
	}

	public void setIntPageSize(int intPageSize) {
		this.intPageSize = intPageSize;
	}

	public int getIntCurrentSize() {
		return intCurrentSize;
	}

	public int getIntPageSizeNow() {
		return intPageSizeNow;
	}

	/**
	 * Adds to the count instead of assigning it, so calling this twice for one page counts the
	 * batch twice.
	 */
	public void setIntPageSizeNow(int intPageSizeNow) {
		this.intPageSizeNow = intPageSizeNow;
		this.intCurrentSize += intPageSizeNow;
	}

	public void showMsg() {
		System.out.println("----------------------------------");
		System.out.println("上一次条数" + intLastSize);
		System.out.println("当前条数" + intCurrentSize);
		System.out.println("实际加载长度" + intPageSizeNow + "/预加载长度" + intPageSize);
		String str = "";
		str = blnLoading ? "加载结束" : "加载中";
		str += "---->";
		str += isLastPageComplete() ? "已是最后一页" : "还有一页";
		str += "---->";
		str += isBlnLoading() ? "允许下一页" : "不允许下一页";
		System.out.println(str);
		System.out.println("----------------------------------");
	}

	public int getIntLastSize() {
		return intLastSize;
	}

	public void setIntLastSize(int intLastSize) {
		this.intLastSize = intLastSize;
	}

	public boolean isFirstLoading() {
		if (isFirstLoading) {
			System.out.println("----------从第一页加载，清理旧数据-------");
		}
		return isFirstLoading;
	}

	public void setFirstLoading(boolean isFirstLoading) {
		this.isFirstLoading = isFirstLoading;
	}

	public void setBlnLoading(boolean blnLoading) {
		this.blnLoading = blnLoading;
	}

}
