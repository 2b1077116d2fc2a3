/*
 * Delegates to MyUtil.FormetFileSize; for example, 1536 bytes gives "1.50K".
 */
package common;

public class GetFileSize {

	public static String FormetFileSize(long fileS) {
		return MyUtil.FormetFileSize(fileS);
	}
}
