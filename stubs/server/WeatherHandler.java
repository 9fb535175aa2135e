/*
 * Stand-in for the app's city and weather servers (hosts city.example and weather.example), which the
 * app asks for the city nearest to the phone and for the weather of a city code.
 *   GET /city?lat=..&lon=..   -> {"code":"w-1001","name":"..."}: the nearest city of data/weather/cities.csv
 *   GET /weather?city=CODE    -> {"city":CODE,"today":{..},"forecast":[{..},{..},{..}],"alert":{..}}:
 *                                built from data/weather/CODE.json ("days": today and the next three days,
 *                                optional "alert"), each day dated from today on.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherHandler implements HttpHandler {

	private static File dir() {
		return new File(ReplacementServer.dataDir(), "weather");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String body = null;
		try {
			if ("/city".equals(path)) {
				body = nearestCity(q.get("lat"), q.get("lon"));
			} else if ("/weather".equals(path)) {
				body = weather(q.get("city"));
			}
		} catch (JSONException e) {
			ReplacementServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			return;
		}
		if (body == null) {
			ReplacementServer.send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		} else {
			ReplacementServer.send(ex, 200, "application/json", body.getBytes("UTF-8"));
		}
	}

	/** The city of cities.csv (code,name,latitude,longitude) nearest to the point. */
	private static String nearestCity(String lat, String lon) throws IOException, JSONException {
		double la;
		double lo;
		try {
			la = Double.parseDouble(lat);
			lo = Double.parseDouble(lon);
		} catch (Exception e) {
			return null;
		}
		List<String> lines = Files.readAllLines(new File(dir(), "cities.csv").toPath(), StandardCharsets.UTF_8);
		String[] best = null;
		double bestDist = Double.MAX_VALUE;
		for (String line : lines) {
			String[] f = line.split(",");
			if (f.length < 4 || line.startsWith("#")) {
				continue;
			}
			double d = distance(la, lo, Double.parseDouble(f[2].trim()), Double.parseDouble(f[3].trim()));
			if (d < bestDist) {
				bestDist = d;
				best = f;
			}
		}
		if (best == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		o.put("code", best[0].trim());
		o.put("name", best[1].trim());
		return o.toString();
	}

	private static String weather(String code) throws IOException, JSONException {
		if (code == null || !code.matches("[A-Za-z0-9-]+")) {
			return null;
		}
		File f = new File(dir(), code + ".json");
		if (!f.exists()) {
			return null;
		}
		JSONObject data = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		JSONArray days = data.getJSONArray("days");
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar day = Calendar.getInstance();
		JSONArray forecast = new JSONArray();
		JSONObject today = null;
		for (int i = 0; i < days.length(); i++) {
			JSONObject d = days.getJSONObject(i);
			d.put("date", fmt.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
			if (i == 0) {
				today = d;
			} else {
				forecast.put(d);
			}
		}
		JSONObject o = new JSONObject();
		o.put("city", code);
		o.put("today", today);
		o.put("forecast", forecast);
		if (data.has("alert")) {
			o.put("alert", data.getJSONObject("alert"));
		}
		return o.toString();
	}

	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (raw == null) {
			return m;
		}
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}
}
