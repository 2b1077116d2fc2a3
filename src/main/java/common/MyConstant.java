/*
 * Holds shared constants: request and result codes for activity results, preference keys, the
 * image cache location and limits used by ImageDownloaderTaskSingle, the stream buffer size and
 * input type markers.
 */
package common;

import android.os.Environment;

public class MyConstant {

	/**
	 * Request codes run from 1 to 32 without repeats, but result codes reuse 1 to 4. Compare a
	 * result code only with other result codes.
	 */
	public static final int requestCode_refurbish = 1;

	public static final int resultCode_editPhone = 1;
	public static final int resultCode_editContact = 2;
	public static final int resultCode_editTip = 3;
	public static final int resultCode_editAuditionTime = 4;

	public static final int requestCode_name = 2;
	public static final int requestCode_sex = 3;
	public static final int requestCode_experience = 4;
	public static final int requestCode_phone = 5;
	public static final int requestCode_wechat = 6;
	public static final int requestCode_qq = 7;
	public static final int requestCode_introduce = 8;
	public static final int requestCode_abilityAdd = 9;
	public static final int requestCode_abilityEdit = 10;
	public static final int requestCode_birthday = 11;
	public static final int requestCode_currentCity = 12;
	public static final int requestCode_marriage = 13;
	public static final int requestCode_politicsStatus = 14;
	public static final int requestCode_census = 15;
	public static final int requestCode_canStart = 16;
	public static final int requestCode_jobType = 17;
	public static final int requestCode_money = 18;
	public static final int requestCode_position = 19;
	public static final int requestCode_workCity = 20;

	public static final int requestCode_school = 21;
	public static final int requestCode_education = 22;
	public static final int requestCode_mePhoto = 23;
	public static final int requestCode_educationType = 24;
	public static final int requestCode_startTime = 25;
	public static final int requestCode_endTime = 26;

	public static final int requestCode_refurbishEducation = 27;
	public static final int requestCode_refurbishHonours = 28;
	public static final int requestCode_refurbishWorkRecords = 29;
	public static final int requestCode_refurbishProjectRecords = 30;

	public static final int requestCode_resume = 31;
	public static final int requestCode_edit = 32;

	public final static String VersionData = "VersionData";
	/**
	 * Computed once when the class loads, and it ends in a slash so file names can be appended
	 * directly.
	 */
	public static final String CACHE_DIR = Environment
			.getExternalStorageDirectory() + "/lbw/";
	public static String SUCCESS = "succeed";

	/**
	 * Minimum free external-storage space in megabytes, compared with freeSpaceOnSd before an
	 * image is cached.
	 */
	public static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 30;
	public static final int CACHE_SIZE = 1048576;
	/**
	 * Bytes per megabyte, 1024 * 1024, the divisor used to turn free space into megabytes.
	 */
	public static final int MB = 1048576;

	/**
	 * Maximum cache entry age in milliseconds, compared with the time since the file was last
	 * modified.
	 */
	public static final long mTimeDiff = 2592000000L;
	public static final int SWIPE_MIN_DISTANCE = 30;
	public static final int SWIPE_MAX_OFF_PATH = 40;
	/**
	 * 4 KB, used both for the copy buffer and for the buffered output stream.
	 */
	public static final int IO_BUFFER_SIZE = 4 * 1024;
	public static String isLogin = "isLogin";
	public static String isFirstRun = "isFirstRun";

	public static final int InputTypeNum = -1;
	public static final int InputTypeStr = -2;
	public static final int InputTypeNumberDecimal = -3;

}
