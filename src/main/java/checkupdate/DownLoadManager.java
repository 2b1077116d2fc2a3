/*
 * Downloads a URL into update.apk under MyConstant.CACHE_DIR, replacing any earlier copy, and
 * returns that File; it blocks on network I/O while it reads.
 */
package checkupdate;

import android.os.Handler;

import common.MyConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//下载新版本的安装包
public class DownLoadManager {

	// 下载进度以 what=-3、obj=百分比 发给handler
	public static File getFileFromServer(String path, Handler handler) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		int total = conn.getContentLength();
		InputStream is = conn.getInputStream();
		File dir = new File(MyConstant.CACHE_DIR);
		dir.mkdirs();
		File file = new File(dir, "update.apk");
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len;
		long sum = 0;
		// Starting at -1 forces a first report; after that a message posts only when the whole
		// percent changes, so at most 101 messages (0 to 100) go out.
		int last = -1;
		while ((len = is.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			sum += len;
			// Without a Content-Length header total is -1, and this test then reports 0 rather
			// than a negative percent.
			int percent = total > 0 ? (int) (sum * 100 / total) : 0;
			if (percent != last) {
				last = percent;
				handler.obtainMessage(-3, percent).sendToTarget();
			}
		}
		fos.close();
		is.close();
		return file;
	}
}
