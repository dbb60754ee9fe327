package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the update service (rttversion.php on tracker-server.example), which can't be had
 * here. It keeps a version list per product prefix ("rtt", "hrtt", ...): a POST with the field
 * prefix answers the newest build as JSON {"code","name","file"}; a GET with ?file= answers that
 * build's bytes. The list starts with this app's own build; addBuild puts a newer one there.
 */
public class UpdateEndpoint implements HttpHandler {
    public static final String PATH = "/rttversion.php";

    private static final List<String[]> builds = new ArrayList<>();

    static {
        addBuild("rtt", 57, "3.8.1");
        addBuild("hrtt", 57, "3.8.1");
    }

    public static synchronized void addBuild(String prefix, int code, String name) {
        builds.add(new String[]{prefix, String.valueOf(code), name, prefix + "_" + name + ".apk"});
    }

    /** A test's own call: forgets the builds that addBuild put after the starting ones. */
    public static synchronized void reset() {
        builds.subList(2, builds.size()).clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = PlatformStandIn.form(exchange);
        if (form.containsKey("file")) {
            PlatformStandIn.reply(exchange, 200, "build " + form.get("file"));
            return;
        }
        String[] newest = null;
        synchronized (UpdateEndpoint.class) {
            for (String[] build : builds) {
                if (build[0].equals(form.get("prefix")) && (newest == null || Integer.parseInt(build[1]) > Integer.parseInt(newest[1]))) {
                    newest = build;
                }
            }
        }
        PlatformStandIn.reply(exchange, 200, newest == null ? "{}"
                : "{\"code\":" + newest[1] + ",\"name\":\"" + newest[2] + "\",\"file\":\"" + newest[3] + "\"}");
    }
}
