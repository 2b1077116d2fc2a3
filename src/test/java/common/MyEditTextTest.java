/*
 * Draws a 200 by 50 MyEditText onto a shadow canvas and checks that its onDraw strokes a rectangle
 * instead of painting the whole canvas.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import android.graphics.Canvas;
import android.graphics.Paint;

@RunWith(RobolectricTestRunner.class)
public class MyEditTextTest {

	@Test
	public void drawsABorderAroundTheTextInsteadOfFillingTheView() {
		MyEditText edit = new MyEditText(RuntimeEnvironment.getApplication());
		edit.setText("hr@company.example");
		edit.layout(0, 0, 200, 50);
		Canvas canvas = new Canvas();
		edit.onDraw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// getDrawnPaint records drawPaint calls, which fill the whole canvas; null means none were
		// made.
		assertNull("nothing paints over the text", drawn.getDrawnPaint());
		ShadowCanvas.RectPaintHistoryEvent border = drawn.getLastDrawnRect();
		assertEquals(Paint.Style.STROKE, border.paint.getStyle());
		// Right and bottom are one less than the 200 by 50 layout, so the stroke lies on the
		// view's last pixel column and row.
		assertEquals(199f, border.right, 0);
		assertEquals(49f, border.bottom, 0);
	}
}
