/*
 * Sends one request over HTTP and returns the reply body as a string. Each call opens a fresh
 * connection to the address in the system property, falling back to a local default, and always
 * disconnects in finally. Callers treat a null return as no reply.
 */
package com.lorlanex.driver_168.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one request to the dispatch server. The address is the system property
 * "driver168.server", by default this machine.
 */
public class Connection {
	public static final String SERVER = "driver168.server";

	/**
	 * Sends req as the UTF-8 body of a POST and returns the reply body, or null when the server
	 * can't be reached.
	 */
	public String getResponse(String req) {
		HttpURLConnection conn = null;
		try {
			// The property is read on every call, so a new value takes effect from the next
			// request.
			conn = (HttpURLConnection) new URL(System.getProperty(SERVER, "http://localhost:8168/")).openConnection();
			// Connecting and reading each give up after 10 s; a timeout is an IOException and
			// yields null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(req.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Reads until read returns -1 at end of stream; an error status makes getInputStream
			// throw, which also yields null.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return buf.toString("UTF-8");
		} catch (IOException e) {
			System.out.println("Connection error:" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
