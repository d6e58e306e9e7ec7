/*
 * A stand-in for the ad service that the game's AdLoader posts to; not the real service, only
 * enough of it for the game to run here. The game reaches it as its HTTP proxy, whatever host it
 * asks for. Start: java stubs/AdServer.java [port, 0 for a free one] [publisher id, 0 by default]
 * [ads file, stubs/ads.txt by default]
 *
 * A POST of AdLoader's form is answered with "no publisher" for another publisher id, else with
 * userID=<a new id> when the request has none, link=<an address of its own> and one
 * ad=clickId__picture__text line for each ad in the ads file. A GET names a picture in stubs/.
 * Each request's user id and impressions are printed.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdServer {
  static final Path FOLDER = Paths.get("stubs");

  public static void main(String[] args) throws IOException {
    String publisher = args.length > 1 ? args[1] : "0";
    Path ads = args.length > 2 ? Paths.get(args[2]) : FOLDER.resolve("ads.txt");
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
        args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
    server.createContext("/", exchange -> {
      try {
        if (exchange.getRequestMethod().equals("POST")) {
          answer(exchange, publisher, ads, server.getAddress().getPort());
        } else {
          Path file = FOLDER.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
          send(exchange, Files.isRegularFile(file) ? 200 : 404,
              Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
        }
      } catch (Exception e) {
        e.printStackTrace();
        send(exchange, 500, new byte[0]);
      }
    });
    server.start();
    System.out.println("ad service stand-in on port " + server.getAddress().getPort()
        + " for publisher " + publisher);
  }

  static void answer(HttpExchange exchange, String publisher, Path ads, int port) throws IOException {
    Map<String, String> form = new HashMap<>();
    for (String pair : new String(exchange.getRequestBody().readAllBytes(),
        StandardCharsets.ISO_8859_1).split("&")) {
      String[] parts = pair.split("=", 2);
      form.put(parts[0], parts.length > 1 ? parts[1] : "");
    }
    String userId = form.getOrDefault("userID", "");
    System.out.println("publisherID=" + form.get("publisherID") + " userID=" + userId
        + " impressions=" + form.get("impressions"));
    StringBuilder reply = new StringBuilder();
    if (!publisher.equals(form.get("publisherID"))) {
      reply.append("no publisher\n");
    } else {
      if (userId.isEmpty()) {
        userId = UUID.randomUUID().toString().substring(0, 8);
        reply.append("userID=").append(userId).append('\n');
      }
      reply.append("link=http://localhost:").append(port).append("/click?userID=")
          .append(userId).append('\n');
      for (String line : Files.readAllLines(ads)) {
        if (!line.isEmpty() && !line.startsWith("#")) reply.append("ad=").append(line).append('\n');
      }
    }
    send(exchange, 200, reply.toString().getBytes(StandardCharsets.ISO_8859_1));
  }

  static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
