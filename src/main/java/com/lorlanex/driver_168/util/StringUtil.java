/*
 * Static helpers for strings: turning a JSON array of coordinate texts into map points, testing
 * for decimal numbers, and testing for non-blank text.
 */
package com.lorlanex.driver_168.util;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

	public static List<GeoPoint> getPoints(String str){
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		try {
			JSONArray jsonArr =new JSONArray(str);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = jsonArr.getJSONObject(i);
				if(obj.has("gs")){
					String gs = obj.getString("gs");
					// Entries with no comma after the first character are skipped. The text before
					// the first comma is read as latitude and the next part as longitude, both
					// scaled to integer microdegrees.
					if(gs.indexOf(",")>0){
						String [] points_str = gs.split(",");
						String latitude = points_str[0];
						String longitude = points_str[1];
						double l = Double.parseDouble(longitude)*1e6;
						double la = Double.parseDouble(latitude)*1e6;
						points.add(new GeoPoint((int)l,(int)la));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return points;
	}
	
	public static boolean isNum(String str) {
		// Accepts "12", "-1.5" and ".5"; a lone "+" or "-" is not a number.
		String reg = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$";
		if(str!=null && !"".equals(str)){
			return str.matches(reg);
		}
		return false;
	}

	public static boolean strNotEmpty(String str) {
		// Whitespace-only text counts as empty, so "  " gives false.
		if(str==null||str.trim().length()==0){
			return false;
		}
		return true;
	}
}
