/*
 * Lets the user pick an image from the album or take one with the camera, then shrinks it to a
 * JPEG in the cache folder and POSTs its raw bytes to a given upload URL on a background thread.
 * The host activity must pass its results to onActivityResult (crop path: camera/album → crop
 * activity → saveMyBitmap → currentUpLoad) or onActivityResultUpload (direct path: zoomLimpid →
 * saveMyBitmap → currentUpLoad), using the request codes below. The static SaveToName decides the
 * file name that saveMyBitmap writes and that is sent to the server. The outcome reaches the
 * caller's Handler as a Message with what WHAT, and the progress screen is closed after it is
 * sent.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Kept so the upload thread can read the "data" SharedPreferences for the account id, hash and
	 * session id.
	 */
	private Context context = null;
	private Activity activity;
	/**
	 * Request codes passed to startActivityForResult; the result methods branch on these same
	 * values, so callers must forward requestCode unchanged.
	 */
	public final int CameraToZOOM = 1110;
	public final int AlbumToZOOM = 2220;
	public final String IMAGE_UNSPECIFIED = "image/*";
	public final int ZoomToSave = 3330;
	public final int WHAT = 4440;

	/**
	 * Builds the dialog from R.layout.dialog_picture; the two text views and the root layout all
	 * route to onClick, where a tap on the root only closes the dialog.
	 */
	public PictureDialog(Context context, Activity activity, int theme) {
		super(context, theme);
		this.context = context;
		this.activity = activity;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_picture, null);

		TextView xcsc = (TextView) view.findViewById(R.id.xcsc);
		xcsc.setOnClickListener(this);

		TextView pzsc = (TextView) view.findViewById(R.id.pzsc);
		pzsc.setOnClickListener(this);

		LinearLayout ll_dialog = (LinearLayout) view.findViewById(R.id.ll_dialog);
		ll_dialog.setOnClickListener(this);

		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the switch, so any tap closes the dialog; the root layout's id falls to
		// default and starts nothing.
		dismiss();
		switch (v.getId()) {
		case R.id.xcsc:// 相册
			openAlbum(activity);
			break;
		case R.id.pzsc:// 拍照
			openCamera(activity);
			break;

		default:
			break;
		}
	}

	/**
	 * The camera writes its full-size image to CACHE_DIR/temp.png, and both result methods later
	 * read that same path.
	 */
	private void openCamera(Activity activity) {
		// 拍照结果保存到 temp.png
		File temp = new File((MyConstant.CACHE_DIR + "temp" + ".png"));
		temp = (File) MyUtil.toSoftReference(temp);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
		activity.startActivityForResult(intent, CameraToZOOM);
	}

	private void openAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		activity.startActivityForResult(intent, AlbumToZOOM);
	}

	/**
	 * Asks the crop activity for a 1:1 crop scaled to 350×350 with return-data true, so the
	 * cropped bitmap comes back inside the result extras under "data", which the ZoomToSave branch
	 * reads.
	 */
	public void startPhotoZoom(Uri uri, Activity activity) { // 裁切照片
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁切的宽比例
		intent.putExtra("aspectY", 1);// 裁切的高比例
		intent.putExtra("outputX", 350);// 裁切后输出图片的尺寸大小
		intent.putExtra("outputY", 350);
		intent.putExtra("return-data", true);// 是否将数据保留在Bitmap中返回
		activity.startActivityForResult(intent, ZoomToSave);// 剪裁
	}

	/**
	 * 融合的方法 直接转向 裁剪动作 并且储存在 temp.png
	 */
	public void onActivityResult(int request_Code, int resultCode, Intent data, final Handler handler, final String upload_url) {
		// Only the camera branch checks RESULT_OK; the album and crop branches instead rely on
		// data being non-null when the user cancels.
		try {
			if (request_Code == CameraToZOOM && resultCode == Activity.RESULT_OK) {// 如果拍照
				System.out.println("[图片]拍照---------------------------");
				File picture = new File((MyConstant.CACHE_DIR + "temp" + ".png"));
				// 截取图片资源
				startPhotoZoom(Uri.fromFile(picture), activity);
				picture.deleteOnExit();
			} else if (request_Code == AlbumToZOOM) {// 如果是相簿
				System.out.println("[图片]相册---------------------------");
				if (data != null) {
					startPhotoZoom(data.getData(), activity);
				}
			} else if (request_Code == ZoomToSave) {// 如果是截图
				System.out.println("头像剪裁后的结果---------------------------");
				if (data != null) {// 如果剪裁后的图片不为空
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");// 获得图片的data流;
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
						// Saved as JPEG at quality 100 under the current SaveToName, which this
						// path never changes, so it keeps its last value.
						File file = saveMyBitmap(photo, 100);
						if (null != file) {
							// Shown here and closed by the upload thread once it has sent its
							// message.
							Comm_ProgressActivity.loadingActivity(activity, "图片上传中..", false, false);
							currentUpLoad(file.getPath(), handler, upload_url);
						}
					}
				} else {
					System.out.println("无法获取剪裁后的结果---------------------------");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static, so it is shared by every dialog instance; whichever result method ran last sets the
	 * name of the next saved file.
	 */
	public static String SaveToName = "temp";

	/**
	 * 融合的方法 选择图片 成功后 适当的压缩并且上传
	 */
	public void onActivityResultUpload(int request_Code, int resultCode, Intent data, final Handler handler, final String upload_url) {
		try {
			if (request_Code == CameraToZOOM && resultCode == Activity.RESULT_OK) {// 如果拍照
				System.out.println("[图片]拍照---------------------------");
				File picture = new File((MyConstant.CACHE_DIR + "temp" + ".png"));
				picture = (File) MyUtil.toSoftReference(picture);
				// Gives each camera upload a unique-looking name, such as a 14-digit timestamp
				// plus milliseconds followed by "Android".
				SaveToName = getCurrentTimeNumStr() + "Android";

				File file = zoomLimpid(picture);
				if (null != file) {
					Comm_ProgressActivity.loadingActivity(activity, "图片上传中..", false, false);
					currentUpLoad(file.getPath(), handler, upload_url);
				}
			} else if (request_Code == AlbumToZOOM) {// 如果是相簿

				System.out.println("[图片]相册---------------------------");
				if (data != null) {
					Comm_ProgressActivity.loadingActivity(activity, "图片上传中..", false, false);
					String[] PROJ = { MediaStore.Images.Media.DATA };
					Uri uri = data.getData();
					// Resolves the picked content URI to a file path through the DATA column; the
					// cursor is expected to have at least one row.
					Cursor cursor = activity.managedQuery(
							// 查询图片的文件路径
							uri, PROJ, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(PROJ[0]);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					// 取文件名，去掉扩展名
					SaveToName = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
					File picture = new File(path);
					if (null != picture) {
						File file = zoomLimpid(picture);
						if (null != file) {
							currentUpLoad(file.getPath(), handler, upload_url);
						} else {
							Comm_ProgressActivity.close();
						}
					} else {
						System.out.println("图片相册 null  ");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The album branch may have shown the progress screen.
			Comm_ProgressActivity.close();
		}
	}

	/**
	 * Reads the byte count through available(), then decodes at roughly 200 px height; files up to
	 * 150 KB are saved at quality 90 and larger ones at 60.
	 */
	public File zoomLimpid(File picture) throws IOException {
		Bitmap bit = null;
		FileInputStream fIS = new FileInputStream(picture);
		int fileLength = fIS.available(); // 文件的大小
		fIS.close();
		if (fileLength <= 150 * 1024) {// 文件不超过 150K 时压缩质量为 90
			bit = getOptionsBitmap(picture, 200);
			return saveMyBitmap(bit, 90);
		} else {
			bit = getOptionsBitmap(picture, 200);
			return saveMyBitmap(bit, 60);
		}
	}

	/**
	 * First pass reads only the bounds; inSampleSize is the height divided by myheight, truncated
	 * and at least 1. E.g. 1600/200 = 8; 300/200 gives 1; the decoder rounds down to a power of
	 * two, so 1000/200 = 5 acts as 4.
	 */
	private Bitmap getOptionsBitmap(File picture, int myheight) {// 降低内存占用
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 只读取图片尺寸，不分配像素内存
		BitmapFactory.decodeFile(picture.getPath(), options);
		options.inJustDecodeBounds = false;
		int height = (int) ((float) options.outHeight / (float) myheight);// 缩小规定比例
		if (height <= 0)
			height = 1;
		options.inSampleSize = height;
		return BitmapFactory.decodeFile(picture.getPath(), options);
	}

	/**
	 * Holds a default error (code 1005) so the handler still gets a JSON result if the thread
	 * throws before replacing obj.
	 */
	Message message;

	public void currentUpLoad(final String filePath, final Handler handler, final String upload_url) throws JSONException {
		this.message = (Message) MyUtil.toSoftReference(new Message());
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("code", 1005);
		jsonObject.put("msg", "上传失败无法获取服务端getInputStream");
		jsonObject.put("path", "本地报错");
		message.what = WHAT;
		message.obj = jsonObject;
		final File file = (File) MyUtil.toWeakReference(new File(filePath));
		// Asks any upload still running to stop before a new one starts, since both would share
		// this instance's message field.
		if (uploadThread != null && uploadThread.isAlive()) {
			uploadThread.interrupt();
		}
		uploadThread = new Thread(new Runnable() {// 开出线程
					@Override
					public void run() {
						try {
							FileInputStream fIS = new FileInputStream(file);
							int fileLength = fIS.available(); // 文件的大小
							fIS.close();
							String fileSize = MyUtil.FormetFileSize(fileLength);
							System.out.println(file.getName());
							// 防止服务器信息不能接收 3 兆以内
							if (fileLength <= 3 * 1024 * 1024
									&& MyUtil.myMemory(fileLength)) {
								String dString = null;
								URL url = null;
								// The server learns the file name (with ".png" appended), byte
								// count and alias from the query string; hash, inSign and
								// accountId follow.
								dString = upload_url + "?" + "name=" + UnicodeUtil.convert(file.getName() + ".png")
										+ "&size=" + fileLength + "&alias=" + UnicodeUtil.convert("图片");
								String accountId = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("id",
										"");
								dString += "&hash=" + context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "") + "&inSign=android&accountId=" + accountId;
								url = new URL(dString);
								// Logs only the part before "&hash=", so the stored hash and
								// account id stay out of the log.
								System.out.println(dString.substring(0, dString.indexOf("&hash=")));
								url = (URL) MyUtil.toSoftReference(url);
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								conn.setDoInput(true);
								conn.setDoOutput(true);
								conn.setUseCaches(false);
								conn.setReadTimeout(60000);
								conn.setRequestMethod("POST");
								conn.setRequestProperty("Connection", "Keep-Alive");
								conn.setRequestProperty("Charset", "UTF-8");
								// The session id from preferences is sent as the JSESSIONID
								// cookie.
								conn.setRequestProperty("Cookie", "JSESSIONID="
										+ context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("sessionId",
												null));
								conn.setRequestProperty("Content-Type", "text/html");
								// The body is the file's raw bytes, not a multipart form.
								DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
								FileInputStream fStream = new FileInputStream(file);
								byte[] buffer = new byte[1024];
								int bytesSent = 0;
								float percent = 0;
								int length = 0;
								while ((length = fStream.read(buffer)) != -1) {
									ds.write(buffer, 0, length);
									bytesSent += length;
									// E.g. fileLength 100000 after 95 full buffers:
									// 97280/100000×100 = 97.28, printed as "97"; only values above
									// 90 are logged.
									percent = ((float) bytesSent / (float) fileLength) * 100;// 算出百分比
									if (percent > 90) {
										// 输出上传进度
										System.out.println(file.getName() + "\\" + "完成：" + getPoint(percent) + "%"
												+ "\\" + "大小：" + fileSize);
									}
								}
								// Reading the response code completes the request; on 200 the body
								// is read byte by byte, each byte cast to a char, and obj becomes
								// a String, so the handler must accept both JSONObject and String.
								if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
									InputStream inJson = conn.getInputStream();
									StringBuffer response = new StringBuffer();
									int ch;
									while ((ch = inJson.read()) != -1) {
										response.append((char) ch);
									}
									message.obj = response.toString();
									System.out.println("图片上传返回：" + response.toString());
									fStream.close();
									ds.flush();
									ds.close();
								} else {
									message.obj = "无法读取服务器数据，返回值getResponseCode" + conn.getResponseCode();
								}
							} else {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("code", 1006);
								jsonObject.put("msg", "图片太大");
								jsonObject.put("path", "defalut.jpg");
								message.obj = jsonObject;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try/catch, so the handler always gets a message, even
						// when an exception left the default obj in place.
						handler.sendMessage(message);
						Comm_ProgressActivity.close();
					}
				});
		uploadThread.start();
	}

	/**
	 * Writes a JPEG to CACHE_DIR + SaveToName with no extension, creating parent folders first;
	 * returns null only when opening or compressing throws, while flush and close failures are
	 * ignored.
	 */
	public File saveMyBitmap(Bitmap bitmap, int quality) {
		System.out.println("保存图片" + SaveToName);
		File f = new File(MyConstant.CACHE_DIR + SaveToName);
		f = (File) MyUtil.toSoftReference(f);
		FileOutputStream fOut = null;
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		try {
			f.createNewFile();
		} catch (Exception e1) {
		}
		try {
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			fOut.flush();
		} catch (Exception e) {
		}
		try {
			fOut.close();
		} catch (Exception e) {
		}
		return f;
	}

	Thread uploadThread = null;

	/**
	 * Pattern "0" prints whole numbers, e.g. 97.6 becomes "98".
	 */
	public static DecimalFormat fmt = new DecimalFormat("0");

	public static String getPoint(float percent) {
		return fmt.format(percent);
	}

	/**
	 * Builds year, month, day, hour, minute and second as two-digit fields, then the milliseconds
	 * without padding.
	 */
	public String getCurrentTimeNumStr() {
		StringBuffer my = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DATE);
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		int millSecond = calendar.get(Calendar.MILLISECOND);
		my.append(year);
		// Calendar.MONTH starts at 0, so the test is against 9: month 8 prints "09" and month 9
		// prints "10".
		if (month < 9)
			my.append("0" + (month + 1));
		else
			my.append(month + 1);
		if (date < 10)
			my.append("0" + date);
		else
			my.append(date);
		if (hours < 10)
			my.append("0" + hours);
		else
			my.append(hours);
		if (minutes < 10)
			my.append("0" + minutes);
		else
			my.append(minutes);
		if (second < 10)
			my.append("0" + second);
		else
			my.append(second);
		// Milliseconds are not padded, so 5 ms adds "5" and the string length varies.
		my.append(millSecond);
		return my.toString();
	}
}
