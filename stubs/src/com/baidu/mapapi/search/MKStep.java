/* Stand-in for the Baidu search SDK's MKStep: one step of a route, with its description. */
package com.baidu.mapapi.search;

public class MKStep
{
	private final String content;

	MKStep(String content)
	{
		this.content = content;
	}

	public String getContent()
	{
		return content;
	}
}
