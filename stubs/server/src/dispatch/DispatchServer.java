/*
 * Stand-in dispatch server for this app's tests and runs (the real company server can't be had).
 * An HTTP server on the loopback address taking "<X>[{json}]</X>" and answering "<K>{json}</K>",
 * with in-memory state (drivers, orders, notices, accounts, partners, shuttle drivers, base
 * settings) loaded fresh from stubs/server/data.json at every start and changed by the commands.
 * rs codes: 01 ok, 02 wrong ak, 03 unknown order / not allowed in its state / bad input,
 * 04 no such user, 05 wrong password, 06 driver status can't change now, 07 driver busy, 99 bad request.
 */
package dispatch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DispatchServer implements HttpHandler {
	public static final String DATA = "stubs/server/data.json";
	private static final List<String> ACTIVE = Arrays.asList("03", "04", "05", "06", "07");

	private final HttpServer http;
	private final JSONObject st;

	private DispatchServer(HttpServer http, JSONObject st) {
		this.http = http;
		this.st = st;
	}

	/** Starts on 127.0.0.1:port (0 = a free port) with a fresh state from DATA. */
	public static DispatchServer start(int port) throws IOException {
		JSONObject st;
		try {
			st = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), "UTF-8"));
		} catch (JSONException e) {
			throw new IOException(DATA + ": " + e.getMessage());
		}
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		DispatchServer s = new DispatchServer(http, st);
		http.createContext("/", s);
		http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Publishes a notice: added at the end of the list, which 203 pages oldest first. */
	public synchronized void publishNotice(JSONObject notice) throws JSONException {
		st.getJSONArray("notices").put(notice);
	}

	public static void main(String[] args) throws IOException {
		DispatchServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8168);
		System.out.println("dispatch server at http://localhost:" + s.getPort() + "/");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String reply;
		try {
			reply = answer(buf.toString("UTF-8")).toString();
		} catch (Exception e) {
			reply = "{\"rs\":\"99\"}";
		}
		byte[] out = ("<K>" + reply + "</K>").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	synchronized JSONObject answer(String body) throws JSONException {
		String s = body.trim();
		if (!s.startsWith("<X>") || !s.endsWith("</X>")) {
			return rs("99");
		}
		JSONObject q = new JSONArray(s.substring(3, s.length() - 4)).getJSONObject(0);
		String cmd = q.optString("cmd");
		if (!st.getString("ak").equals(q.optString("ak"))) {
			return rs("02");
		}
		if (cmd.equals("225")) {
			return ok().put("fs", st.getJSONObject("base"));
		}
		JSONObject d = find(st.getJSONArray("drivers"), "pn", q.optString("pn"));
		if (d == null) {
			return rs("04");
		}
		if (!d.getString("pd").equals(q.optString("pd"))) {
			return rs("05");
		}
		String pn = d.getString("pn");
		JSONObject o = null;
		if (q.has("on")) {
			o = find(st.getJSONArray("orders"), "on", q.optString("on"));
			if (o == null || !pn.equals(o.optString("dn"))) {
				return rs("03");
			}
		}
		String ss = o == null ? "" : o.optString("ss");
		long now = System.currentTimeMillis();
		switch (Integer.parseInt(cmd)) {
		case 201: // login
			d.put("mi", q.optString("mi")).put("ac", q.optString("ac"));
			return ok();
		case 202: // password change
			if (q.optString("np").trim().isEmpty()) {
				return rs("03");
			}
			d.put("pd", q.getString("np"));
			return ok();
		case 203: // notices, oldest first
			return ok().put("fs", page(list(st.getJSONArray("notices")), q));
		case 204: // driver status
			return ok().put("fs", new JSONObject().put("ln", d.optString("ln")).put("gs", d.optString("gs"))
					.put("gt", "b").put("ss", status(d)));
		case 206: { // add order
			if (q.optString("sa").trim().isEmpty() || q.optString("ti").trim().isEmpty()) {
				return rs("03");
			}
			JSONArray orders = st.getJSONArray("orders");
			JSONObject n = new JSONObject(st.getJSONObject("newOrder").toString());
			n.put("on", String.format(Locale.US, "A%06d", 100001 + orders.length())).put("ss", "01")
					.put("dn", pn).put("dr", d.optString("ln"))
					.put("sa", q.optString("sa")).put("fa", q.optString("fa")).put("ea", q.optString("ea"))
					.put("ti", q.optString("ti")).put("sg", q.optString("lp") + "," + q.optString("lm"));
			st.put("orders", prepend(orders, n));
			return ok().put("on", n.getString("on"));
		}
		case 207: { // orders of the driver with a status in ss, paged
			List<String> want = Arrays.asList(q.optString("ss").split(","));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : list(st.getJSONArray("orders"))) {
				if (pn.equals(x.optString("dn")) && want.contains(x.optString("ss"))) {
					l.add(view(x, now));
				}
			}
			return ok().put("fs", page(l, q));
		}
		case 208: // set status
			if (busy(pn) || q.optString("ss").trim().isEmpty()) {
				return rs("06");
			}
			d.put("ss", q.getString("ss"));
			return ok();
		case 209: // phone record
			st.getJSONArray("calls").put(new JSONObject(q.toString()).put("pn", pn).put("at", now));
			return ok();
		case 210: // accept
			if (!ss.equals("01") && !ss.equals("02")) {
				return rs("03");
			}
			if (busy(pn)) {
				return rs("07");
			}
			o.put("ss", "03");
			return ok();
		case 211: // called the client
			if (!ss.equals("03") && !ss.equals("04")) {
				return rs("03");
			}
			o.put("ss", "04");
			return ok();
		case 212: // arrived, in city ct
			if ((!ss.equals("03") && !ss.equals("04")) || q.optString("ct").trim().isEmpty()) {
				return rs("03");
			}
			o.put("ss", "05").put("_city", q.getString("ct")).put("_t5", now);
			return ok();
		case 213: // begin driving
			if (!ss.equals("05")) {
				return rs("03");
			}
			o.put("ss", "06").put("_t6", now).put("bt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
			return ok();
		case 214: // end driving with end odometer pm and extras
			if (!ss.equals("06") || !isNum(o.optString("tm")) || !isNum(q.optString("pm"))) {
				return rs("03");
			}
			o.put("ss", "07").put("_t7", now).put("pm", q.getString("pm")).put("xf", q.optString("xf"))
					.put("xk", q.optString("xk")).put("wt", q.optString("wt"));
			settle(o, now);
			return ok();
		case 215: // declaration
			if (!ss.equals("07")) {
				return rs("03");
			}
			declare(o, q);
			return ok();
		case 217: // order details
			return ok().put("fs", view(o, now));
		case 218: { // location report: orders waiting and work status
			d.put("gs", q.optString("gs"));
			int oc = 0;
			for (JSONObject x : list(st.getJSONArray("orders"))) {
				if (pn.equals(x.optString("dn")) && x.optString("ss").equals("02")) {
					oc++;
				}
			}
			return ok().put("fs", new JSONObject().put("oc", String.valueOf(oc))
					.put("ws", status(d).equals("空闲") ? "0" : "1"));
		}
		case 219: // route point of an order
			if (!o.has("_route")) {
				o.put("_route", new JSONArray());
			}
			o.getJSONArray("_route").put(new JSONObject().put("gs", q.optString("gs")).put("at", now));
			return ok();
		case 220: // cancel
			if (!Arrays.asList("01", "02", "03", "04", "05").contains(ss)) {
				return rs("03");
			}
			o.put("ss", "10").put("rc", q.optString("rc")).put("rr", q.optString("rr"));
			return ok();
		case 221: { // last call for call point cp
			JSONObject last = null;
			for (JSONObject x : list(st.getJSONArray("calls"))) {
				if (pn.equals(x.optString("pn")) && x.optString("cp").equals(q.optString("cp"))) {
					last = x;
				}
			}
			if (last == null) {
				return rs("03");
			}
			return ok().put("fs", new JSONObject().put("na", last.optString("bn")).put("mn", last.optString("tn"))
					.put("ln", last.optString("sa")));
		}
		case 222: { // account summary
			double in = 0;
			for (JSONObject x : list(d.getJSONArray("items"))) {
				in += num(x.optString("in"));
			}
			int oc = 0;
			for (JSONObject x : list(st.getJSONArray("orders"))) {
				if (pn.equals(x.optString("dn")) && (x.optString("ss").equals("08") || x.optString("ss").equals("09"))) {
					oc++;
				}
			}
			return ok().put("fs", new JSONObject().put("se", d.optString("se")).put("fc", d.optString("fc"))
					.put("dc", d.optString("dc")).put("ie", money(in)).put("sn", d.optString("sn"))
					.put("oc", String.valueOf(oc)).put("jf", d.optString("jf")));
		}
		case 223: { // months, newest first, from the account items
			List<JSONObject> months = new ArrayList<JSONObject>();
			for (JSONObject x : list(d.getJSONArray("items"))) {
				String ye = x.getString("ye").substring(0, 7);
				JSONObject m = null;
				for (JSONObject y : months) {
					if (y.getString("ye").equals(ye)) {
						m = y;
					}
				}
				if (m == null) {
					m = new JSONObject().put("ye", ye).put("in", "0.00").put("ot", "0.00").put("oc", "0");
					int i = 0;
					while (i < months.size() && months.get(i).getString("ye").compareTo(ye) > 0) {
						i++;
					}
					months.add(i, m);
				}
				m.put("in", money(num(m.getString("in")) + num(x.optString("in"))))
						.put("ot", money(num(m.getString("ot")) + num(x.optString("ot"))))
						.put("oc", String.valueOf(Integer.parseInt(m.getString("oc")) + 1));
			}
			return ok().put("fs", page(months, q));
		}
		case 224: { // items of month ye
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : list(d.getJSONArray("items"))) {
				if (x.getString("ye").startsWith(q.optString("ye"))) {
					l.add(x);
				}
			}
			return ok().put("fs", page(l, q));
		}
		case 226: // feedback
			if (q.optString("tr").trim().isEmpty()) {
				return rs("03");
			}
			st.getJSONArray("feedback").put(new JSONObject().put("pn", pn).put("tr", q.getString("tr")).put("at", now));
			return ok();
		case 227: { // partners of the order, nearest first from gs
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : list(st.getJSONArray("partners"))) {
				if (x.optString("on").equals(o.getString("on"))) {
					l.add(near(x, q.optString("gs")));
				}
			}
			return ok().put("fs", sortKm(l));
		}
		case 230: { // client's accounts: personal, then group
			JSONObject c = client(o);
			JSONArray fs = new JSONArray().put(new JSONObject().put("py", "个人账户").put("pr", c.optString("pr", "0.00")));
			if (c.has("gn")) {
				fs.put(new JSONObject().put("py", c.getString("gn")).put("pr", c.optString("gp", "0.00")));
			}
			return ok().put("fs", fs);
		}
		case 231: { // fee for km (or minutes when ft is 1)
			JSONObject r = rule(o);
			return ok().put("fs", new JSONObject().put("fe", money(fee(r, num(q.optString("km")))))
					.put("pe", money(num(o.optString("wt")) * r.getDouble("wait"))));
		}
		case 232: { // split of fe + pe with the order's extra fee, as at 214: de driver part, ue company part
			double all = num(q.optString("fe")) + num(q.optString("pe")) + num(o.optString("xf"));
			double de = all * rule(o).getDouble("share");
			return ok().put("fs", new JSONObject().put("de", money(de)).put("ue", money(all - de)));
		}
		case 233: { // client's own account
			JSONObject c = client(o);
			return ok().put("fs", new JSONArray().put(new JSONObject().put("py", o.optString("mt"))
					.put("pa", "个人账户").put("pr", c.optString("pr", "0.00"))));
		}
		case 234: // begin/end odometer and extra fee, empty values unchanged
			if (!ACTIVE.contains(ss)) {
				return rs("03");
			}
			for (String k : new String[] { "tm", "pm", "xf", "xk" }) {
				if (!q.optString(k).trim().isEmpty()) {
					o.put(k, q.getString(k).trim());
				}
			}
			return ok();
		case 235:
			return ok().put("fs", new JSONObject().put("tm", o.optString("tm")).put("pm", o.optString("pm"))
					.put("xf", o.optString("xf")).put("xk", o.optString("xk")));
		case 236: { // shuttle drivers within the radius of gs, nearest first
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : list(st.getJSONArray("shuttles"))) {
				JSONObject y = near(x, q.optString("gs"));
				if (num(y.getString("km")) <= st.getDouble("radiusKm")) {
					l.add(y);
				}
			}
			return ok().put("fs", sortKm(l));
		}
		case 238: // exit: off line
			d.put("ss", "下班");
			return ok();
		default:
			return rs("99");
		}
	}

	/** Work status: on a task while an order is in 03..07, otherwise the status he set. */
	private String status(JSONObject d) throws JSONException {
		return busy(d.getString("pn")) ? "任务中" : d.optString("ss");
	}

	private boolean busy(String pn) throws JSONException {
		for (JSONObject x : list(st.getJSONArray("orders"))) {
			if (pn.equals(x.optString("dn")) && ACTIVE.contains(x.optString("ss"))) {
				return true;
			}
		}
		return false;
	}

	/** At the end of driving: km from the odometer's last 3 digits, minutes, fee and its split. */
	private void settle(JSONObject o, long now) throws JSONException {
		JSONObject v = view(o, now);
		JSONObject r = rule(o);
		int km = ((int) num(o.getString("pm")) - (int) num(o.getString("tm")) + 1000) % 1000;
		double x = "1".equals(o.optString("ft")) ? num(v.getString("ch")) : km;
		double ce = fee(r, x);
		double pe = num(o.optString("wt")) * r.getDouble("wait");
		o.put("jm", String.valueOf(km)).put("eh", String.valueOf((int) x)).put("ce", money(ce)).put("pe", money(pe));
		split(o, ce + pe + num(o.optString("xf")), r);
	}

	private void split(JSONObject o, double ee, JSONObject r) throws JSONException {
		double di = ee * r.getDouble("share");
		o.put("ee", money(ee)).put("di", money(di)).put("ci", money(ee - di));
	}

	/** Declared: given values replace the computed ones; pay type py 02/03 draws on the client's accounts. */
	private void declare(JSONObject o, JSONObject q) throws JSONException {
		for (String k : new String[] { "eh", "re", "ct", "cn", "cs", "rt", "rc", "rn", "rr" }) {
			if (!q.optString(k).trim().isEmpty()) {
				o.put(k, q.getString(k).trim());
			}
		}
		if (isNum(q.optString("ee"))) {
			split(o, num(q.getString("ee")), rule(o));
		}
		String py = q.optString("ft");
		o.put("py", py).put("ss", "08");
		String acc = py.equals("02") ? "pr" : py.equals("03") ? "gp" : null;
		JSONObject c = client(o);
		if (acc != null && c.has(acc)) {
			double bal = num(c.getString(acc));
			c.put(acc, money(bal - Math.min(bal, num(o.getString("ee")))));
		}
	}

	private JSONObject client(JSONObject o) throws JSONException {
		JSONObject c = st.getJSONObject("clients").optJSONObject(o.optString("mt"));
		return c == null ? new JSONObject() : c;
	}

	private JSONObject rule(JSONObject o) throws JSONException {
		return st.getJSONObject("rules").getJSONObject("1".equals(o.optString("ft")) ? "1" : "0");
	}

	/** base price, plus per unit beyond the units included */
	private static double fee(JSONObject r, double x) throws JSONException {
		return r.getDouble("base") + Math.max(0, x - r.getDouble("free")) * r.getDouble("per");
	}

	/** The order as the app reads it: stored fields, minutes waited (cw) and driven (ch), readings st/et. */
	private static JSONObject view(JSONObject o, long now) throws JSONException {
		JSONObject v = new JSONObject();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			if (!k.startsWith("_")) {
				v.put(k, o.get(k));
			}
		}
		if (o.has("_t5")) {
			v.put("cw", String.valueOf((o.optLong("_t6", now) - o.getLong("_t5")) / 60000));
		}
		if (o.has("_t6")) {
			v.put("ch", String.valueOf((o.optLong("_t7", now) - o.getLong("_t6")) / 60000));
		}
		return v.put("st", o.optString("tm")).put("et", o.optString("pm"));
	}

	/** Copy of x with km, its distance from gs ("lng,lat"), and gt. */
	private static JSONObject near(JSONObject x, String gs) throws JSONException {
		String[] a = x.getString("gs").split(",");
		String[] b = gs.split(",");
		double la1 = Math.toRadians(num(a[1])), la2 = Math.toRadians(num(b.length > 1 ? b[1] : "0"));
		double dla = la2 - la1, dlo = Math.toRadians(num(b[0]) - num(a[0]));
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		double km = 6371 * 2 * Math.asin(Math.sqrt(h));
		return new JSONObject(x.toString()).put("km", String.format(Locale.US, "%.1f", km)).put("gt", "b");
	}

	private static JSONArray sortKm(List<JSONObject> l) throws JSONException {
		JSONObject[] a = l.toArray(new JSONObject[0]);
		for (int i = 1; i < a.length; i++) { // insertion sort by km
			for (int j = i; j > 0 && num(a[j - 1].getString("km")) > num(a[j].getString("km")); j--) {
				JSONObject t = a[j];
				a[j] = a[j - 1];
				a[j - 1] = t;
			}
		}
		return new JSONArray(Arrays.asList(a));
	}

	/** Page ps (from 1) of pg rows. */
	private static JSONArray page(List<JSONObject> l, JSONObject q) {
		int size = Math.max(1, (int) num(q.optString("pg", String.valueOf(l.size()))));
		int from = (Math.max(1, (int) num(q.optString("ps", "1"))) - 1) * size;
		JSONArray a = new JSONArray();
		for (int i = from; i < l.size() && i < from + size; i++) {
			a.put(l.get(i));
		}
		return a;
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private static JSONArray prepend(JSONArray a, JSONObject x) throws JSONException {
		JSONArray b = new JSONArray().put(x);
		for (int i = 0; i < a.length(); i++) {
			b.put(a.get(i));
		}
		return b;
	}

	private static JSONObject find(JSONArray a, String key, String value) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).optString(key).equals(value)) {
				return a.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean isNum(String s) {
		return s != null && s.trim().matches("\\d+(\\.\\d+)?");
	}

	/** The leading number of s ("35分" is 35, "20.5元" is 20.5), 0 when there is none. */
	private static double num(String s) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(-?\\d+(\\.\\d+)?)").matcher(s == null ? "" : s);
		return m.find() ? Double.parseDouble(m.group(1)) : 0;
	}

	private static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	private static JSONObject rs(String code) throws JSONException {
		return new JSONObject().put("rs", code);
	}

	private static JSONObject ok() throws JSONException {
		return rs("01");
	}
}
