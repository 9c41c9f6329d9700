/*
 * Stand-in for the video server that JapakDance posts to. The real server renders the face and
 * the dance move into a video and posts it to YouTube, a renderer and an outside service that are
 * not rebuilt here. This one takes the same form POST (field "upload": the JSON with device,
 * prefix and image as a Base64 PNG), stores the decoded image and answers with paths that name
 * what it stored. It is not part of the app's build. Start it with
 *   java stubs/server/VideoServer.java PORT [STORAGE_DIR]
 * and point the app's "server_url" preference at http://127.0.0.1:PORT/myzendvideo
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoServer {

	private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 'P', 'N', 'G' };

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		File storage = new File(args.length > 1 ? args[1] : "target/video-server");
		storage.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, storage));
		server.start();
		System.out.println("Video server stand-in on http://127.0.0.1:" + port + "/myzendvideo, storing in " + storage);
	}

	private static void answer(HttpExchange exchange, File storage) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String upload = formField(body, "upload");
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(jsonField(upload, "image"));
		} catch (IllegalArgumentException notBase64) {
			image = new byte[0];
		}
		String json = "{\"status\":\"false\"}";
		if (startsWith(image, PNG_SIGNATURE)) {
			String prefix = jsonField(upload, "prefix").replaceAll("[^A-Za-z0-9_]", "");
			String name = prefix + System.currentTimeMillis() + ".png";
			Files.write(new File(storage, name).toPath(), image);
			String relPath = "/videos/" + name;
			String host = exchange.getRequestHeaders().getFirst("Host");
			json = "{\"status\":\"true\",\"downloadRelPath\":\"" + relPath + "\",\"youtubePath\":\"http://"
					+ host + "/myzendvideo/watch/" + name + "\"}";
		}
		byte[] reply = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The decoded value of one field of a urlencoded form, or "" when it is absent. */
	private static String formField(String form, String name) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	/** The unescaped value of one string member of a flat JSON object, or "" when it is absent. */
	private static String jsonField(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		if (!m.find()) {
			return "";
		}
		return m.group(1).replaceAll("\\\\(.)", "$1");
	}

	private static boolean startsWith(byte[] data, byte[] prefix) {
		if (data.length < prefix.length) {
			return false;
		}
		for (int i = 0; i < prefix.length; i++) {
			if (data[i] != prefix[i]) {
				return false;
			}
		}
		return true;
	}
}
