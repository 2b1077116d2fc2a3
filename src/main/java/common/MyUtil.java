/*
 * Stateless static helpers for activities and views: window and soft-keyboard control, EditText
 * limits, email checks, dp conversion, date and size formatting, free storage and heap checks,
 * rounded bitmaps, keyword highlighting and reading the saved session id. Each method works only
 * on its arguments, the Runtime or the platform.
 */
package common;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.StatFs;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class MyUtil {

	// 无标题、全屏，须在setContentView之前调用
	public static void setFullScreen(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Focus is always requested; the keyboard is asked for only when show is true, through a 300
	 * ms post on the field's own queue.
	 */
	public static void showSoftInputMethod(final EditText editText, Context context, boolean show) {
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		if (show) {
			final InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 窗口显示后才能弹出软键盘
			editText.postDelayed(new Runnable() {
				public void run() {
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				}
			}, 300);
		}
	}

	public static void collapseSoftInputMethod(Activity activity, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Using the decor view's token hides the keyboard whichever field in the window has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	// InputTypeStr keeps the layout's text type (e.g. a password stays hidden)
	public static void EditTextMaxInput(EditText editText, int max, int inputType) {
		// Replaces any filters set in the layout or earlier with just this length limit.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		if (inputType == MyConstant.InputTypeNum) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (inputType == MyConstant.InputTypeNumberDecimal) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
	}

	public static void EditTextMaxInput(EditText editText, int max, int inputType, String hint) {
		EditTextMaxInput(editText, max, inputType);
		editText.setHint(hint);
	}

	public static boolean isEmail(String email) {
		// Null returns false; the local part may hold word characters, dots, plus or hyphen, and
		// the domain needs at least two dot-separated labels, so a single-label domain or a space
		// anywhere fails.
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// and adding 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// time: 毫秒数或"yyyy-MM-dd..."，无法解析时原样返回
	public static String DateFormatChina(String pattern, String time) {
		try {
			// All-digit strings are taken as epoch milliseconds; anything else is parsed as
			// yyyy-MM-dd and trailing text is ignored. A null time fails inside the try, so null
			// comes back.
			Date date = time.matches("\\d+") ? new Date(Long.parseLong(time))
					: new SimpleDateFormat("yyyy-MM-dd").parse(time);
			return new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
			return time;
		}
	}

	public static String getDateStrByLong2(long time) {
		// Formats in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	public static String FormetFileSize(long fileS) {
		// Steps at 1024, 1024² and 1024³: 1023 gives "1023B" and 1536 gives "1.50K"; the decimal
		// separator follows the default locale.
		DecimalFormat df = new DecimalFormat("0.00");
		if (fileS < 1024) {
			return fileS + "B";
		} else if (fileS < 1048576) {
			return df.format(fileS / 1024.0) + "K";
		} else if (fileS < 1073741824) {
			return df.format(fileS / 1048576.0) + "M";
		}
		return df.format(fileS / 1073741824.0) + "G";
	}

	// SD卡剩余空间(字节)
	public static long SDCardSize() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Both factors are long, so the product doesn't overflow on large cards.
		return sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
	}

	public static void initCacheDir() {
		File dir = new File(MyConstant.CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx) {
		// Draws an opaque rounded rect on a new transparent bitmap of the same size, then SRC_IN
		// keeps source pixels only inside it, which leaves the corners transparent; the input
		// bitmap is not changed.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Object toSoftReference(Object obj) {
		return new SoftReference<Object>(obj).get();
	}

	public static Object toWeakReference(Object obj) {
		return new WeakReference<Object>(obj).get();
	}

	// 将text中的keyword标红(isRed)或加粗(isBold)
	public static void hieghtText(boolean isBold, boolean isRed, TextView textView, String keyword, String text) {
		SpannableString span = new SpannableString(text);
		// Only the first occurrence is styled, and the text is set even when keyword is absent; an
		// empty keyword matches at 0 with zero length and changes nothing.
		int start = text.indexOf(keyword);
		if (start >= 0) {
			int end = start + keyword.length();
			if (isBold) {
				span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (isRed) {
				span.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(span);
	}

	// 剩余内存是否够放size字节
	public static boolean myMemory(long size) {
		Runtime rt = Runtime.getRuntime();
		// Room = max heap − allocated heap + free part of allocated heap: with max 64 MB, total 20
		// MB and free 5 MB this gives 49 MB.
		return rt.maxMemory() - rt.totalMemory() + rt.freeMemory() > size;
	}

	public static String getSessionId(SharedPreferences sp) {
		// Returns null when no session id has been saved.
		return sp.getString("sessionId", null);
	}

	public static void SystemOut(String msg) {
		System.out.println(msg);
	}
}
