// Stand-in for the two servers the code names: UC's account server (/ss/, service ucid.user.sidInfo)
// and the BP platform server (GET serves the files under stubs/www/, POST /role keeps the role).
// It listens on loopback at a free port; callers reach it through http.proxyHost/http.proxyPort.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps sessions in a static in-memory map, so a sid from signIn is known only inside the same
 * process and is lost when it ends. The /ss/ handler checks only the service name, the sign and
 * whether the sid is in that map, and names every account "uc" plus its ucid.
 */
public class StandInServer {

	private static final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();

	/** The bodies posted to the BP server's /role, oldest first. */
	public final List<String> roles = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private final int cpId;
	private final String gameKey;

	/** Signs the account in and answers the new sid that names it. */
	public static String signIn(int ucid) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, ucid);
		return sid;
	}

	public StandInServer(int cpId, String gameKey) throws IOException {
		this.cpId = cpId;
		this.gameKey = gameKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/ss/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, 200, sidInfo(JsonParser.parseString(body(exchange)).getAsJsonObject()).toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				if ("POST".equals(exchange.getRequestMethod()) && "/role".equals(exchange.getRequestURI().getPath())) {
					roles.add(body(exchange));
					answer(exchange, 200, "{\"result\":\"1\"}".getBytes(StandardCharsets.UTF_8));
					return;
				}
				// Paths resolve under stubs/www relative to the working directory, so files are
				// found only when the process runs from the folder that holds stubs.
				File file = new File("stubs/www", exchange.getRequestURI().getPath());
				if (file.isFile()) {
					answer(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					answer(exchange, 404, new byte[0]);
				}
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private JsonObject sidInfo(JsonObject request) {
		JsonObject answer = new JsonObject();
		answer.add("id", request.get("id"));
		JsonObject state = new JsonObject();
		String sid = request.getAsJsonObject("data").get("sid").getAsString();
		Integer ucid = sessions.get(sid);
		if (!"ucid.user.sidInfo".equals(request.get("service").getAsString())
				|| !md5(cpId + "sid=" + sid + gameKey).equals(request.get("sign").getAsString())) {
			state.addProperty("code", 10);
			state.addProperty("msg", "sign error");
		} else if (ucid == null) {
			state.addProperty("code", 11);
			state.addProperty("msg", "sid not found");
		} else {
			state.addProperty("code", 1);
			state.addProperty("msg", "ok");
			JsonObject data = new JsonObject();
			data.addProperty("ucid", ucid);
			data.addProperty("nickName", "uc" + ucid);
			answer.add("data", data);
		}
		answer.add("state", state);
		return answer;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int code, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
