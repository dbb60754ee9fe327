package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the update service (rttversion.php on the tracker server), which can't be had here.
 * It keeps a version list per product prefix ("rtt", "hrtt", ...): a POST with the field prefix
 * answers the newest build as JSON {"code","name","file"}; a GET with ?file= answers that build's
 * bytes. The list starts with this app's own build; addBuild puts a newer one there.
 */
public class UpdateEndpoint implements HttpHandler {
    private static final List<String[]> builds = new ArrayList<>();

    static {
        addBuild("rtt", 57, "3.8.1");
        addBuild("hrtt", 57, "3.8.1");
    }

    public static synchronized void addBuild(String prefix, int code, String name) {
        builds.add(new String[]{prefix, String.valueOf(code), name, prefix + "_" + name + ".apk"});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body;
        if (query != null && query.startsWith("file=")) {
            String file = URLDecoder.decode(query.substring(5), "UTF-8");
            body = ("build " + file).getBytes(StandardCharsets.UTF_8);
        } else {
            String prefix = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("prefix");
            String[] newest = null;
            synchronized (UpdateEndpoint.class) {
                for (String[] build : builds) {
                    if (build[0].equals(prefix) && (newest == null || Integer.parseInt(build[1]) > Integer.parseInt(newest[1]))) {
                        newest = build;
                    }
                }
            }
            body = (newest == null ? "{}" : "{\"code\":" + newest[1] + ",\"name\":\"" + newest[2] + "\",\"file\":\"" + newest[3] + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
