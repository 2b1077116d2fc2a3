/*
 * Decodes bitmaps from files or raw resources and sets drawables as an ImageView's background.
 * Every decode goes through getOptions, so all results share the same pixel format and subsampling
 * rule.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
	String TAG = ImageUtil.class.getSimpleName();
	Activity activity;
	Context context;
	ImageView imageView;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024; // 6MB

	/**
	 * TAG is prefixed with the activity's class name, so activity must not be null. context is
	 * needed by the resource-based methods.
	 */
	public ImageUtil(Activity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		this.TAG = activity.getClass().getSimpleName() + "/"
				+ ImageUtil.class.getSimpleName();
		MyUtil.initCacheDir();
	}

	public ImageUtil(Activity activity, Context context, ImageView imageView,
			boolean clean) {
		super();
		this.imageView = imageView;
		this.activity = activity;
		this.context = context;
		this.TAG = activity.getClass().getSimpleName() + "/"
				+ ImageUtil.class.getSimpleName();
		MyUtil.initCacheDir();
	}

	/**
	 * BitmapFactory returns null rather than throwing for a missing or undecodable file.
	 */
	public Bitmap getBitmapByFilePath(String pathName, int inSampleSize) {
		BitmapFactory.Options opts = getOptions(inSampleSize);
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
		bitmap = (Bitmap) MyUtil.toWeakReference(bitmap);
		return bitmap;
	}

	public Bitmap getBitmapByFilePath(File file, int inSampleSize) {
		return getBitmapByFilePath(file.getAbsolutePath(), inSampleSize);
	}

	/**
	 * The raw resource stream is closed after decoding, and a close failure is ignored.
	 */
	public Bitmap getBitmapByFilePath(int rid, int inSampleSize) {
		BitmapFactory.Options opts = getOptions(inSampleSize);
		InputStream in = context.getResources().openRawResource(rid);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
		try {
			in.close();
		} catch (IOException e) {
		}
		bitmap = (Bitmap) MyUtil.toWeakReference(bitmap);
		return bitmap;
	}

	public BitmapDrawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public void setBackgroundByDrawable(ImageView iv, BitmapDrawable bd) {
		iv.setBackgroundDrawable(bd);
	}

	public void setBackgroundByDrawable(ImageView iv, int rid) {

		// Resolves the drawable through context's resources, so the second constructor's context
		// must be a valid one.
		iv.setBackgroundDrawable(context.getResources().getDrawable(rid));
	}

	public void setBackgroundByDrawable(ImageView iv, Bitmap bitmap) {
		iv.setBackgroundDrawable(bitmapToDrawable(bitmap));
	}

	/**
	 * RGB_565 stores two bytes per pixel, and pixels are purgeable and input-shared. inSampleSize
	 * is set only above 1, otherwise BitmapFactory's default applies. For example, 4 decodes a
	 * 1600x1200 image at 400x300.
	 */
	private BitmapFactory.Options getOptions(int inSampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// 按比例缩小宽高
		if (inSampleSize > 1) {
			opts.inSampleSize = inSampleSize;
		}
		System.out.println("宽高缩放：" + inSampleSize);
		return opts;
	}

	public void SettingHeap() {

	}

}
