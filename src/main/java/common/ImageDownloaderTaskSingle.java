/*
 * Downloads one image in the background, keeps a JPEG copy in a cache directory on external
 * storage, and sets the image as a view's background. doInBackground builds a cache file name from
 * the URL and a user id, and reads that file when it exists and clean is false. Otherwise it
 * fetches the URL over HTTP, buffers and decodes the body, saves a recompressed copy and returns
 * the result of MyUtil.getRoundedCornerBitmap. onPostExecute applies the bitmap. When free space
 * is low, old cache entries are pruned and nothing is saved.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownloaderTaskSingle extends AsyncTask<String, Void, Bitmap> {
	private String TAG = ImageDownloaderTaskSingle.class.getSimpleName();
	private String url;
	private String userId;
	View imageView;
	/**
	 * When set true before execute, doInBackground first deletes the cached file for this URL and
	 * user, so the cache check misses and the image is fetched again.
	 */
	public boolean delOldPicture;

	/**
	 * Passed to MyUtil.getRoundedCornerBitmap for both cached and downloaded images.
	 */
	public int roundPx = 5;

	/**
	 * When true, an existing cache file is not read, but the downloaded copy is still written to
	 * the cache.
	 */
	public boolean clean;
	Activity activity;
	Context context;
	/**
	 * Used only for cache reads, and ImageUtil applies it only above 1. Downloaded bytes are
	 * always decoded at full size.
	 */
	int inSampleSize = 1;

	/**
	 * TAG is prefixed with the activity's class name, so activity must not be null.
	 */
	public ImageDownloaderTaskSingle(Activity activity, Context context,
			View imageView) {
		super();
		delOldPicture = false;
		clean = false;
		this.imageView = imageView;
		this.activity = activity;
		this.context = context;
		this.TAG = activity.getClass().getSimpleName() + "/"
				+ ImageDownloaderTaskSingle.class.getSimpleName();
		MyUtil.initCacheDir();
	}

	public ImageDownloaderTaskSingle(Activity activity, Context context,
			View imageView, boolean clean) {
		super();
		delOldPicture = false;
		this.imageView = imageView;
		this.clean = clean;
		this.activity = activity;
		this.context = context;
		this.TAG = activity.getClass().getSimpleName() + "/"
				+ ImageDownloaderTaskSingle.class.getSimpleName();
		MyUtil.initCacheDir();
	}

	public ImageDownloaderTaskSingle(Activity activity, Context context,
			View imageView, boolean clean, int inSampleSize) {
		super();
		delOldPicture = false;
		this.imageView = imageView;
		this.clean = clean;
		this.activity = activity;
		this.context = context;
		this.inSampleSize = inSampleSize;
		this.TAG = activity.getClass().getSimpleName() + "/"
				+ ImageDownloaderTaskSingle.class.getSimpleName();
		MyUtil.initCacheDir();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// execute needs at least two strings: the URL first, then the user id that prefixes the
		// cache name. Both fields must be set before del and convertUrlToFileName read them.
		url = params[0];
		userId = params[1];
		del();// 是否删除原图
		String filename = convertUrlToFileName(url);
		String dir = getDirectory();
		File file = new File(dir + filename);
		File tmpFile = (File) MyUtil.toSoftReference(file);
		if (tmpFile.exists() && !clean) {// 内存卡存在改文件且不要求清除缓存
			// An entry whose age exceeds MyConstant.mTimeDiff milliseconds is deleted before the
			// decode below. Whenever that decode yields no bitmap, control falls through to the
			// download.
			removeExpiredCache(tmpFile);
			Log.w(TAG, "内存卡住读取缓存文件" + tmpFile.getPath());
			// 读取本地存在的图片
			ImageUtil imageUtil = new ImageUtil(activity, context);
			imageUtil = (ImageUtil) MyUtil.toSoftReference(imageUtil);
			Bitmap bitmap = imageUtil.getBitmapByFilePath(tmpFile, inSampleSize);

			if (bitmap != null) {
				bitmap = (Bitmap) MyUtil.toWeakReference(bitmap);
				Bitmap roundBitmap = MyUtil.getRoundedCornerBitmap(bitmap,
						roundPx);
				return roundBitmap;
			}
		}
		HttpClient client = new DefaultHttpClient();
		client = (HttpClient) MyUtil.toSoftReference(client);
		HttpGet getRequest = null;
		try {
			Log.w(TAG, "从" + url + "中下载图片");
			getRequest = new HttpGet(url);
			getRequest = (HttpGet) MyUtil.toSoftReference(getRequest);
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 ends the task with no bitmap, and nothing is cached.
			if (statusCode != HttpStatus.SC_OK) {
				Log.w(TAG, "从" + url + "中下载图片时出错!,错误码:" + statusCode);
				return null;
			}
			final HttpEntity entity = response.getEntity();
			Bitmap bitmap;
			if (entity != null) {
				InputStream inputStream = null;
				OutputStream outputStream = null;
				try {
					inputStream = entity.getContent();
					// 获取大小并且存储
					ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
					dataStream = (ByteArrayOutputStream) MyUtil
							.toSoftReference(dataStream);
					outputStream = new BufferedOutputStream(dataStream,
							MyConstant.IO_BUFFER_SIZE);
					outputStream = (OutputStream) MyUtil
							.toSoftReference(outputStream);
					copy(inputStream, outputStream);
					outputStream.flush();
					final byte[] data = dataStream.toByteArray();
					bitmap = BitmapFactory.decodeByteArray(data,
							0, data.length);

					// Saving happens before getRoundedCornerBitmap, so the cache holds the
					// unprocessed image and each cache read processes it again.
					saveBmpToSd(bitmap, url, data.length);
					bitmap = (Bitmap) MyUtil.toWeakReference(bitmap);
					Bitmap roundBitmap = MyUtil.getRoundedCornerBitmap(bitmap,
							roundPx);
					return roundBitmap;
				} finally {
					closeStream(inputStream);
					closeStream(outputStream);
					entity.consumeContent();
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "无法下载图片" + url);
			if (getRequest != null) {
				getRequest.abort();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (result != null) {
			result = (Bitmap) MyUtil.toSoftReference(result);
			BitmapDrawable background = new BitmapDrawable(result);
			if (imageView != null) {
				imageView.setBackgroundDrawable(background);
			} else {
				System.out.println("imageView-----null");
			}
		}

	}

	/**
	 * Copy the content of the input stream into the output stream, using a
	 * temporary byte array buffer whose size is defined by
	 * {@link MyConstant#IO_BUFFER_SIZE}.
	 * 
	 * @param in
	 *            The input stream to copy from.
	 * @param out
	 *            The output stream to copy to.
	 * 
	 * @throws java.io.IOException
	 *             If any error occurs during the copy.
	 */
	public static void copy(InputStream in, OutputStream out)
			throws IOException {
		// Stops only at end of stream and neither flushes nor closes either stream, so the caller
		// must do both.
		byte[] b = new byte[MyConstant.IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Logs a close failure instead of throwing it, so cleanup in a finally block cannot replace
	 * the outcome of the try.
	 */
	public void closeStream(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Could not close stream", e);
		}
	}

	/**
	 * Reads url and userId, so doInBackground must have set both first. The result of delete is
	 * ignored.
	 */
	private void del() {
		if (this.delOldPicture) {
			System.out.println("删除原图------------------------------------");
			String filename = convertUrlToFileName(url);
			String dir = getDirectory();
			File file = new File(dir + filename);
			file = (File) MyUtil.toSoftReference(file);
			file.delete();
		}
	}

	/**
	 * A bigger source gets a lower JPEG quality. For example, 200 KB is above 1024 * 150 = 153600
	 * bytes but not above 1024 * 500, so quality 20 applies. With less free space than
	 * MyConstant.FREE_SD_SPACE_NEEDED_TO_CACHE megabytes, the method prunes instead of writing.
	 */
	private void saveBmpToSd(Bitmap bm, String url, int fileSize) {
		if (bm == null) {
			Log.w(TAG, "  trying to savenull bitmap");

		} else if (MyConstant.FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			Log.w(TAG, "Low free space onsd, do not cache");
			removeCache(MyConstant.CACHE_DIR);
		} else {
			String filename = convertUrlToFileName(url);
			String dir = getDirectory();
			File file = new File(dir + "/" + filename);
			try {
				file.createNewFile();
				OutputStream outStream = new FileOutputStream(file);
				if (fileSize > 1024 * 500) {
					bm.compress(Bitmap.CompressFormat.JPEG, 8, outStream);
				} else if (fileSize > 1024 * 150) {
					bm.compress(Bitmap.CompressFormat.JPEG, 20, outStream);
				} else if (fileSize > 1024 * 100) {
					bm.compress(Bitmap.CompressFormat.JPEG, 25, outStream);
				} else if (fileSize > 1024 * 60) {
					bm.compress(Bitmap.CompressFormat.JPEG, 30, outStream);
				} else if (fileSize > 1024 * 20) {
					bm.compress(Bitmap.CompressFormat.JPEG, 40, outStream);
				} else if (fileSize > 1024 * 10) {
					bm.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
				} else {
					bm.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
				}
				outStream.flush();
				outStream.close();
				FileInputStream fin = new FileInputStream(file);
				Log.i(TAG,
						"保存图片：前" + GetFileSize.FormetFileSize(fileSize) + "   后："
								+ GetFileSize.FormetFileSize(fin.available())
								+ "   路径：" + file.getPath());
				fin.close();

			} catch (Exception e) {
				e.printStackTrace();
				Log.w(TAG, e.toString());
			}
		}
	}

	/**
	 * The name is userId plus the last path segment minus its last four characters. For example,
	 * userId u1 and .../photos/pic.jpg give u1pic. A null URL, or fewer than four characters after
	 * the last slash, gives an empty string.
	 */
	private String convertUrlToFileName(String url) {
		String fileName = null;
		if (url == null) {
			return "";
		}
		int index = url.lastIndexOf('/');

		if (url.length() - 4 > index) {// 如果不存在就返回空
			fileName = userId + url.substring(index + 1, url.length() - 4);
		} else {
			return "";
		}
		if (fileName.contains("=")) {
			return convertUrlToFileName2(fileName);
		}
		return fileName;

	}

	/**
	 * Returns userId followed by everything after the last '=', so u1get?id=42 gives u142. An '='
	 * at the very end gives an empty string.
	 */
	private String convertUrlToFileName2(String url) {
		String fileName = null;
		if (url == null) {
			return "";
		}
		int index = url.lastIndexOf('=');

		// The extension was already cut off by convertUrlToFileName.
		if (url.length() - 1 > index) {// 如果不存在就返回空
			fileName = userId + url.substring(index + 1);
		} else {
			return "";
		}
		return fileName;

	}

	private String getDirectory() {
		return MyConstant.CACHE_DIR;
	}

	/**
	 * Multiplies available blocks by block size, divides by MyConstant.MB and truncates to whole
	 * megabytes.
	 */
	private int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		stat = (StatFs) MyUtil.toSoftReference(stat);
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / MyConstant.MB;

		return (int) sdFreeMB;
	}

	class FileLastModifSort implements Comparator<File> {
		@Override
		public int compare(File arg0, File arg1) {
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * The count of candidates is 40 percent of all listed entries plus one, taken oldest first.
	 * For example, 10 files give (int)(4 + 1) = 5, and of those only names containing
	 * MyConstant.CACHE_DIR are deleted. A directory that cannot be listed returns at once.
	 */
	private void removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}

		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(MyConstant.CACHE_DIR)) {
				dirSize += files[i].length();
			}
		}

		if (dirSize > 0
				|| MyConstant.FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			int removeFactor = (int) ((0.4 * files.length) + 1);

			Arrays.sort(files, new FileLastModifSort());
			Log.i(TAG, "Clear some expiredcache files ");

			for (int i = 0; i < removeFactor && i < files.length; i++) {
				if (files[i].getName().contains(MyConstant.CACHE_DIR)) {
					files[i].delete();
				}
			}
		}

	}

	/**
	 * Age is the current time minus the last-modified time, both in milliseconds.
	 */
	private void removeExpiredCache(File file) {
		if (System.currentTimeMillis() - file.lastModified() > MyConstant.mTimeDiff) {
			Log.i(TAG,
					"删除过期文件  当前时间："
							+ MyUtil.getDateStrByLong2(System
									.currentTimeMillis()) + "/修改时间："
							+ MyUtil.getDateStrByLong2(file.lastModified())
							+ "文件名：" + file.getPath());
			file.delete();
		}
	}
}
