/* Stand-in for the Baidu search SDK's MKTransitRouteResult: a result type of MKSearchListener that the stand-in
 * MKSearch never produces (only driving routes are searched). */
package com.baidu.mapapi.search;

public class MKTransitRouteResult
{
}
