/*
 * Stand-in for the HT publishing server, over HTTP on this machine, at the address that
 * src/main/assets/ht_config.json names. It makes a new order number for each order that has a
 * user and a positive amount, refuses other orders with the reason, accepts each gift code once
 * and keeps the data the game sends.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HTServer {
	public static final int PORT = 18760;

	/** What the game sent, oldest first; each holds its form fields and its path as "type". */
	public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final HttpServer mServer;
	private int mLastOrder = 0;
	private final Set<String> mUsedGiftCodes = new HashSet<String>();

	public HTServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(exchange.getRequestBody());
				form.put("type", exchange.getRequestURI().getPath().substring(1));
				received.add(form);
				byte[] answer = answer(form).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		mServer.start();
	}

	private synchronized String answer(Map<String, String> form) {
		if (form.get("type").equals("gamegiftuse")) {
			String cardno = form.get("cardno");
			if (cardno == null || cardno.isEmpty()) {
				return "{\"code\":3,\"msg\":\"礼包码为空\"}";
			}
			if (!mUsedGiftCodes.add(cardno)) {
				return "{\"code\":4,\"msg\":\"礼包码已使用\"}";
			}
			return "{\"code\":0,\"msg\":\"礼包码兑换成功\"}";
		}
		if (!form.get("type").equals("order")) {
			return "{\"code\":0,\"msg\":\"ok\"}";
		}
		String uid = form.get("uid");
		double amount;
		try {
			amount = Double.parseDouble(form.get("amount"));
		} catch (Exception e) {
			amount = 0;
		}
		if (uid == null || uid.isEmpty()) {
			return "{\"code\":1,\"msg\":\"未登录的用户不能下单\"}";
		}
		if (!(amount > 0)) {
			return "{\"code\":2,\"msg\":\"订单金额无效\"}";
		}
		mLastOrder++;
		return "{\"code\":0,\"data\":{\"order_number\":\"HT" + System.currentTimeMillis() + mLastOrder
				+ "\",\"server_id\":\"" + form.get("psid") + "\",\"amount\":\"" + form.get("amount") + "\"}}";
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			try {
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			} catch (IllegalArgumentException e) {
				// not a form field, e.g. a binary crash report: skipped
			}
		}
		return form;
	}
}
