/*
 * Stand-in for the ad SDK's server (com.dradalio, AdManager.myAdControlUrl), a plain one that lets
 * the SDK run. The SDK sends its reports and purchases as JSON in its wire codec (URL-safe Base64)
 * in the last path segment: this decodes and keeps them, answers /id/init, /id/pv and /id/action
 * with "000" and a purchase (/id/goodtrad) with {code,message} in the same codec. It serves the
 * offer wall page (/ad/wall/<app>/<imei>: its ads, each a link to the APK ending in
 * #juzi=<package>@<ad id>, and the close link), the APKs (/apk/<file>, with Range, sent at the
 * slow rate of its data) and the virtual goods store (/ad/vgood/<app>/<imei>: the goods of its
 * data with that user's balance and owned goods, in the codec). Every purchase is refused as not
 * paid (002) unless a test's own call to setBalance gave that user the price; nothing else gives
 * a user any balance.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServerRoutes implements StubServer.Route {

	private final Map<String, List<String>> decoded = new HashMap<String, List<String>>();
	private final Map<String, Integer> balances = new HashMap<String, Integer>();
	/** Owned counts by user (IMEI) and vgid. */
	private final Map<String, Map<String, Integer>> owned = new HashMap<String, Map<String, Integer>>();

	/** The decoded JSON of the requests of one kind (init, pv, action, goodtrad), oldest first. */
	public synchronized List<String> decoded(String kind) {
		return new ArrayList<String>(decoded.getOrDefault(kind, new ArrayList<String>()));
	}

	/** For tests only: gives the user (IMEI) that balance. */
	public synchronized void setBalance(String imei, int balance) {
		balances.put(imei, balance);
	}

	@Override
	public StubServer.Response answer(StubServer server, StubServer.Request request) throws IOException {
		String[] parts = request.path.split("/");
		if (!request.method.equals("GET") || parts.length < 3) {
			return null;
		}
		if (parts[1].equals("id") && parts.length == 4) {
			String json;
			try {
				json = new String(Base64.getUrlDecoder().decode(parts[3]), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return new StubServer.Response(400, "text/plain", "not in the codec".getBytes(StandardCharsets.UTF_8));
			}
			synchronized (this) {
				decoded.computeIfAbsent(parts[2], k -> new ArrayList<String>()).add(json);
			}
			return StubServer.Response.text(parts[2].equals("goodtrad") ? encode(buy(server, json)) : "000");
		}
		if (request.path.startsWith("/ad/wall/")) {
			StringBuilder page = new StringBuilder("<html><body>");
			for (String ad : server.data.getProperty("ad_wall").split(";")) {
				String[] f = ad.split(" ");
				page.append("<p><a href=\"").append(server.base()).append("/apk/").append(f[2]).append("#juzi=").append(f[1])
						.append('@').append(f[0]).append("\">").append(f[3]).append("</a></p>");
			}
			page.append("<p><a href=\"http://www.adserver.example/closeimg.rar\">X</a></p></body></html>");
			return new StubServer.Response(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (request.path.startsWith("/ad/vgood/") && parts.length == 5) {
			return StubServer.Response.text(encode(goods(server, parts[4])));
		}
		if (parts[1].equals("apk") && server.data.getProperty("ad_wall").contains(" " + parts[2] + " ")) {
			return apk(server, parts[2], request.headers.getFirst("Range"));
		}
		return null;
	}

	private static StubServer.Response apk(StubServer server, String name, String range) {
		byte[] line = ("placeholder APK " + name + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] apk = new byte[Integer.parseInt(server.data.getProperty("apk_size"))];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = line[i % line.length];
		}
		// "bytes=<from>-[<to>]": sent from <from> to the end
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
		if (from >= apk.length) {
			return new StubServer.Response(416, "text/plain", new byte[0]);
		}
		StubServer.Response response = new StubServer.Response(range == null ? 200 : 206,
				"application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
		response.headers.put("Content-Disposition", "attachment; filename=" + name);
		response.headers.put("Accept-Ranges", "bytes");
		if (range != null) {
			response.headers.put("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		}
		response.millisPer4K = Integer.parseInt(server.data.getProperty("apk_millis_per_4k"));
		return response;
	}

	private synchronized String goods(StubServer server, String imei) {
		StringBuilder data = new StringBuilder();
		StringBuilder owner = new StringBuilder();
		for (String good : server.data.getProperty("vgoods").replace("${base}", server.base()).split(";")) {
			String[] f = good.split("\\|");
			String item = "{\"vgid\":" + quote(f[0]) + ",\"name\":" + quote(f[1]) + ",\"price\":" + quote(f[2]) + ",\"icon\":"
					+ quote(f[3]) + ",\"desc\":" + quote(f[4]) + ",\"vgtype\":" + quote(f[5]) + ",\"maxnum\":" + quote(f[6]);
			data.append(data.length() == 0 ? "" : ",").append(item).append('}');
			int count = owned.getOrDefault(imei, new HashMap<String, Integer>()).getOrDefault(f[0], 0);
			if (count > 0) {
				owner.append(owner.length() == 0 ? "" : ",").append(item).append(",\"ownercnt\":").append(quote("" + count)).append('}');
			}
		}
		return "{\"balance\":" + quote("" + balances.getOrDefault(imei, 0)) + ",\"vbname\":" + quote(server.data.getProperty("vgood_vbname"))
				+ ",\"data\":[" + data + "],\"owner\":[" + owner + "]}";
	}

	/** {"data":{"app_list_id","imei","vgood_id"}}: bought only when the user's balance covers the price. */
	private synchronized String buy(StubServer server, String json) {
		String imei = field(json, "imei");
		String vgid = field(json, "vgood_id");
		String code = "002";
		for (String good : server.data.getProperty("vgoods").split(";")) {
			String[] f = good.split("\\|");
			if (!f[0].equals(vgid)) {
				continue;
			}
			Map<String, Integer> counts = owned.computeIfAbsent(imei, k -> new HashMap<String, Integer>());
			int count = counts.getOrDefault(vgid, 0);
			int balance = balances.getOrDefault(imei, 0);
			if (balance >= Integer.parseInt(f[2])) {
				balances.put(imei, balance - Integer.parseInt(f[2]));
				counts.put(vgid, count + 1);
				code = "000";
			}
		}
		return "{\"code\":" + quote(code) + ",\"message\":" + quote(server.data.getProperty("buy_" + code)) + "}";
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String encode(String json) {
		return Base64.getUrlEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}
}
