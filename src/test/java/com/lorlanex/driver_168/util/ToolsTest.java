/*
 * Checks Tools.trimHeadTail. It returns the JSON object inside an uppercase K wrapper, ignoring
 * surrounding whitespace, and returns null for anything else: lowercase tags, an array, no
 * wrapper, an empty body, or blank or null input.
 */
package com.lorlanex.driver_168.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The reply unwrapping every worker thread rests on (Tools.trimHeadTail). */
public class ToolsTest
{
	@Test
	public void unwrapsObjectReply()
	{
		assertEquals("{\"rs\":\"01\"}", Tools.trimHeadTail("<K>{\"rs\":\"01\"}</K>"));
		assertEquals("{\"rs\":\"01\"}", Tools.trimHeadTail("  <K> {\"rs\":\"01\"} </K>\n"));
	}

	@Test
	public void rejectsOtherReplies()
	{
		assertNull(Tools.trimHeadTail("<k>{\"rs\":\"01\"}</k>"));
		assertNull(Tools.trimHeadTail("<K>[{\"rs\":\"01\"}]</K>"));
		assertNull(Tools.trimHeadTail("{\"rs\":\"01\"}"));
		assertNull(Tools.trimHeadTail("<K></K>"));
		assertNull(Tools.trimHeadTail("   "));
		assertNull(Tools.trimHeadTail(null));
	}
}
