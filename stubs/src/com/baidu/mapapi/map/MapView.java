/* Stand-in for the Baidu map SDK's MapView: a real ViewGroup (so layouts inflate it and popups are
 * added with addView) that keeps overlays and a MapController but draws no map. A child's
 * LayoutParams keep its geo point; the child is placed by the align gravity only. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout
{
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();

	public MapView(Context context)
	{
		super(context);
	}

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public List<Overlay> getOverlays()
	{
		return overlays;
	}

	public MapController getController()
	{
		return controller;
	}

	/** The stand-in shows no zoom controls. */
	public void setBuiltInZoomControls(boolean on)
	{
	}

	public void refresh()
	{
		invalidate();
	}

	/**
	 * The SDK pauses map rendering here; this stub draws no map, so there is nothing to pause.
	 */
	public void onPause()
	{
	}

	public void onResume()
	{
	}

	public void destroy()
	{
		overlays.clear();
		removeAllViews();
	}

	public static class LayoutParams extends FrameLayout.LayoutParams
	{
		public GeoPoint point;

		/** align is a Gravity value (81: bottom centre). */
		public LayoutParams(int width, int height, GeoPoint point, int align)
		{
			super(width, height, align);
			this.point = point;
		}
	}
}
