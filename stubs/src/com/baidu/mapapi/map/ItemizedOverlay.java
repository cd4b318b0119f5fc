/* Stand-in for the Baidu map SDK's ItemizedOverlay: an overlay of tappable items. By default a tap is
 * not handled. */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{
	public ItemizedOverlay(Drawable defaultMarker, MapView mapView)
	{
	}

	protected boolean onTap(int index)
	{
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView)
	{
		return false;
	}
}
