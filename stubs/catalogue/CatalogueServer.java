/*
 * Stands in for the catalogue server, which can't be had here: serves catalogue.json (beside this
 * file) at /catalogue.json on localhost, the address of the sync_url setting, and the images that
 * the catalogues name (images/, beside this file) at /images/<name>.png.
 */
package catalogue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class CatalogueServer {

    private final HttpServer server;

    private CatalogueServer(HttpServer server) {
        this.server = server;
    }

    /** Serves stubs/catalogue/catalogue.json and images/, read at each request relative to the working directory. */
    public static CatalogueServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = null;
            String type = "application/json";
            if ("/catalogue.json".equals(path)) {
                file = Paths.get("stubs", "catalogue", "catalogue.json");
            } else if (path.matches("/images/[a-z_]+\\.png")) {
                file = Paths.get("stubs", "catalogue", "images", path.substring("/images/".length()));
                type = "image/png";
            }
            if (file != null && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return new CatalogueServer(server);
    }

    public void stop() {
        server.stop(0);
    }
}
