/*
 * Baidu itemized overlay whose OverlayItem markers share one default drawable. Tapping an item
 * prints its index and consumes the tap. A tap elsewhere runs the base handling, then returns
 * false, so it is reported as not handled.
 */
package com.lorlanex.driver_168.util;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 实现能够对用户点击事件进行响应的Overlay
 * 
 */
public class MyOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * 通过一个drawable构建一个MyOverlay
	 * 
	 * @param defaultMarker
	 * @param mapView
	 */
	public MyOverlay(Drawable defaultMarker,MapView mapView) {
		super(defaultMarker,mapView);
	}

	@Override
	protected boolean onTap(int i) {
		System.out.println("item onTap: " + i);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		super.onTap(pt, mapView);
		return false;
	}
}
