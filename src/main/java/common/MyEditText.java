/*
 * An EditText that draws a thin black rectangular outline on top of its normal text rendering.
 */
package common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {
	private Paint mPaint = new Paint();

	public MyEditText(Context context) {
		super(context);
		// 设置画笔属性
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.BLACK);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 设置画笔属性
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.BLACK);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Offsetting by the scroll position keeps the frame on the visible area as the text
		// scrolls. Subtracting 1 keeps the right and bottom edges inside the view.
		canvas.drawRect(getScrollX(), getScrollY(), getScrollX() + getWidth() - 1, getScrollY() + getHeight() - 1, mPaint);
	}

}
