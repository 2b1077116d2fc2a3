/*
 * Percent-encodes UTF-8 text for URL parameters; URLEncoder turns spaces into "+".
 */
package common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UnicodeUtil {

	// 编码为可放入URL参数的文本(UTF-8)
	public static String convert(String str) throws UnsupportedEncodingException {
		return URLEncoder.encode(str, "UTF-8");
	}
}
