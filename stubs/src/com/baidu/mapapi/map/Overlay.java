/* Stand-in for the Baidu map SDK's Overlay: something kept in MapView.getOverlays(). The stand-in
 * map draws nothing. */
package com.baidu.mapapi.map;

public abstract class Overlay
{
}
