/*
 * Stand-in for the publisher's web server and the game's update server (sdk.publisher.example; the hosts file
 * stubs/hosts points that name at this machine). It listens on 127.0.0.1:80 and serves the files under
 * stubs/server/files, the native library built into target/native under /libs/<partner>/, and the order check,
 * which knows the sessions in stubs/server/sessions.properties. As an update server does, it publishes the MD5 of
 * the library it serves: a "-" MD5 in a Version.xml is filled in with it.
 */
package example.publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublisherServer implements HttpHandler {

	private static HttpServer sServer;
	private static final Map<String, byte[]> sReplaced = Collections.synchronizedMap(new HashMap<String, byte[]>());

	/** Starts the server once; a second call while it runs does nothing. */
	public static synchronized void start() throws IOException {
		if (sServer == null) {
			sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			sServer.createContext("/", new PublisherServer());
			sServer.start();
		}
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	/** Serves this body at this path instead of its file, as a server holding a damaged copy does; null ends it. */
	public static void replace(String path, byte[] body) {
		sReplaced.put(path, body);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = sReplaced.get(path);
		if (body == null && path.equals("/public/checkOrders")) {
			body = checkOrders(query(exchange.getRequestURI().getRawQuery())).getBytes("UTF-8");
		} else if (body == null) {
			File file = path.startsWith("/libs/") ? new File("target/native", new File(path).getName())
					: new File("stubs/server/files", path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				if (file.getName().equals("Version.xml")) {
					body = withLibraryMD5(new String(body, "UTF-8")).getBytes("UTF-8");
				}
			}
		}
		if (body == null) {
			body = ("not found: " + path).getBytes("UTF-8");
			exchange.sendResponseHeaders(404, body.length);
		} else {
			exchange.sendResponseHeaders(200, body.length);
		}
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String withLibraryMD5(String xml) throws IOException {
		Matcher name = Pattern.compile("<Name>(.*?)</Name>").matcher(xml);
		if (!name.find()) {
			return xml;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File("target/native", name.group(1)).toPath()));
			return xml.replace("<MD5>-</MD5>", "<MD5>" + String.format("%032x", new BigInteger(1, digest)) + "</MD5>");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	/** Code 0 with the uid for a known session, 1 for an unknown one; no checkResult without a session. */
	private static String checkOrders(Map<String, String> query) throws IOException {
		String session = query.get("sessionId");
		if (session == null || session.isEmpty()) {
			return "{\"error\":\"sessionId is required\"}";
		}
		Properties sessions = new Properties();
		Reader in = new FileReader("stubs/server/sessions.properties");
		sessions.load(in);
		in.close();
		String uid = sessions.getProperty(session);
		if (uid == null) {
			return "{\"checkResult\":{\"code\":\"1\",\"message\":\"session expired\"}}";
		}
		return "{\"checkResult\":{\"code\":\"0\",\"uid\":\"" + uid + "\"}}";
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return values;
	}
}
