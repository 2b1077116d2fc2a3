// Stand-in for the map SDK's map view: a plain View that keeps its centre and markers and draws the markers.
package map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	public double centerLat, centerLng;
	public List<double[]> markers = new ArrayList<double[]>();
	List<Drawable> icons = new ArrayList<Drawable>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenter(double lat, double lng) {
		centerLat = lat;
		centerLng = lng;
		invalidate();
	}

	public void addMarker(double lat, double lng, int icon) {
		markers.add(new double[] { lat, lng });
		icons.add(getResources().getDrawable(icon));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < markers.size(); i++) {// 1度 = 10000像素
			Drawable d = icons.get(i);
			int x = getWidth() / 2 + (int) ((markers.get(i)[1] - centerLng) * 10000);
			int y = getHeight() / 2 - (int) ((markers.get(i)[0] - centerLat) * 10000);
			d.setBounds(x - d.getIntrinsicWidth() / 2, y - d.getIntrinsicHeight(), x + d.getIntrinsicWidth() / 2, y);
			d.draw(canvas);
		}
	}
}
