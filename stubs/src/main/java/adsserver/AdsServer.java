/*
 * Stand-in for the game's ads server, on this machine's loopback. A POST to /METHOD is a call with
 * a JSON body: getGameBannerAds answers with the banners it was given, every other call is a
 * report, recorded and answered with {}. A GET of /NAME serves that file of the icon folder.
 * Alone: java -cp stubs/target/classes adsserver.AdsServer BANNERS.json ICON_FOLDER [PORT]
 */
package adsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsServer {
	private final HttpServer server;
	private volatile String banners = "{}";
	private final File icons;
	private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	public AdsServer(File icons, int port) throws IOException {
		this.icons = icons;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The answer to getGameBannerAds: {"adbanners": [...]}, each banner as GameAdBanner's fields. */
	public void setBanners(String banners) {
		this.banners = banners;
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	/** Each report as "METHOD BODY", and each icon fetched as "GET NAME", in the order received. */
	public List<String> reports() {
		return reports;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		byte[] answer;
		if (exchange.getRequestMethod().equals("GET")) {
			File icon = new File(icons, name);
			record("GET " + name);
			answer = icon.isFile() ? Files.readAllBytes(icon.toPath()) : null;
		} else if (name.equals("getGameBannerAds")) {
			answer = banners.getBytes(StandardCharsets.UTF_8);
		} else {
			record(name + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			answer = "{}".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (answer != null) {
				out.write(answer);
			}
		}
	}

	private void record(String report) {
		reports.add(report);
		System.out.println("ads server <- " + report);
	}

	public static void main(String[] args) throws IOException {
		AdsServer server = new AdsServer(new File(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 8080);
		server.setBanners(new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8));
		System.out.println("ads server at " + server.url());
	}
}
