// Stand-in for the app's ads and version web service, which can't be had: a small local server on this
// machine. Its base address is what the MakSekure stand-in returns (property "maksekure.service").
//   POST check_version_code  (package_name, version_code) -> {"flag": true} when version_code is lower
//                             than the latest version this server is given, else {"flag": false}
//   GET  ads_apps            -> the catalog in the data file, "{base}" replaced by this server's address
//   GET  icons/<file>        -> the placeholder icons beside the data file
// Start: java stubs/service/adsservice/AdsService.java [port=8808] [latestVersion=6] [dataFile=stubs/service/apps.json]
package adsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class AdsService {
    private final HttpServer server;
    private final int latestVersion;
    private final Path dataFile;

    public AdsService(int port, int latestVersion, Path dataFile) throws IOException {
        this.latestVersion = latestVersion;
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/check_version_code", this::checkVersion);
        server.createContext("/ads_apps", this::catalog);
        server.createContext("/icons/", this::icon);
        server.start();
    }

    /** The base address the app appends its requests to, e.g. http://localhost:8808/. */
    public String baseAddress() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void checkVersion(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        int posted;
        try {
            posted = Integer.parseInt(form.getOrDefault("version_code", ""));
        } catch (NumberFormatException e) {
            posted = -1;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || posted < 0 || form.getOrDefault("package_name", "").isEmpty()) {
            send(exchange, 400, "application/json", "{\"error\": \"POST package_name and version_code\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", ("{\"flag\": " + (posted < latestVersion) + "}").getBytes(StandardCharsets.UTF_8));
    }

    private void catalog(HttpExchange exchange) throws IOException {
        String apps = Files.readString(dataFile).replace("{base}", baseAddress());
        send(exchange, 200, "application/json", apps.getBytes(StandardCharsets.UTF_8));
    }

    private void icon(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        Path file = dataFile.toAbsolutePath().getParent().resolve("icons").resolve(name);
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8808;
        int latest = args.length > 1 ? Integer.parseInt(args[1]) : 6;
        Path data = Paths.get(args.length > 2 ? args[2] : "stubs/service/apps.json");
        System.out.println("ads service at " + new AdsService(port, latest, data).baseAddress());
    }
}
