package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the command server (rttconfig.php and rttgetlog.php on tracker-server.example), a
 * server that commands other machines, so only a plain one: per device (imei) it keeps a queue of
 * commands that a test or run puts there (queue), a settings text to hand out (queueSettings), a
 * settings export it asks for (requestExport) with the text the device sent as Jkey (exported),
 * and the uploaded logs (log).
 * rttconfig.php: action "4" answers what is waiting (1010 command, 1007 settings, 1008 export,
 * 1009 nothing); "72" hands out the next command; "12" the settings text; "22" stores Jkey.
 * rttgetlog.php: a multipart upload of the log file, answered [{"result":"1000"}].
 */
public class CommandEndpoint implements HttpHandler {
    public static final String CONFIG_PATH = "/rttconfig.php";
    public static final String LOG_PATH = "/rttgetlog.php";

    private static final Map<String, Deque<String>> commands = new HashMap<>();
    private static final Map<String, String> settings = new HashMap<>();
    private static final Map<String, Boolean> exportRequests = new HashMap<>();
    private static final Map<String, String> exports = new HashMap<>();
    private static final Map<String, String> logs = new HashMap<>();

    public static synchronized void queue(String imei, String command) {
        commands.computeIfAbsent(imei, k -> new ArrayDeque<>()).add(command);
    }

    public static synchronized void queueSettings(String imei, String text) {
        settings.put(imei, text);
    }

    public static synchronized void requestExport(String imei) {
        exportRequests.put(imei, true);
    }

    public static synchronized String exported(String imei) {
        return exports.get(imei);
    }

    public static synchronized String log(String imei) {
        return logs.get(imei);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals(LOG_PATH)) {
            upload(exchange);
            return;
        }
        Map<String, String> form = PlatformStandIn.form(exchange);
        String imei = form.getOrDefault("imei", "");
        String answer;
        synchronized (CommandEndpoint.class) {
            Deque<String> waiting = commands.get(imei);
            switch (form.getOrDefault("action", "")) {
                case "4":
                    String code = waiting != null && !waiting.isEmpty() ? "1010"
                            : settings.containsKey(imei) ? "1007"
                            : exportRequests.containsKey(imei) ? "1008" : "1009";
                    answer = "[{\"result\":\"" + code + "\"}]";
                    break;
                case "72":
                    answer = waiting == null || waiting.isEmpty() ? "[{\"result\":\"1009\"}]"
                            : "[{\"result\":\"1000\",\"command\":\"" + waiting.poll() + "\"}]";
                    break;
                case "12":
                    String text = settings.remove(imei);
                    answer = text == null ? "[{\"result\":\"1009\"}]" : text;
                    break;
                case "22":
                    exportRequests.remove(imei);
                    exports.put(imei, form.getOrDefault("Jkey", ""));
                    answer = "[{\"result\":\"1000\"}]";
                    break;
                default:
                    answer = "[{\"result\":\"1003\"}]";
            }
        }
        PlatformStandIn.reply(exchange, 200, answer);
    }

    /** Keeps the "imei" field and the content of the "filename" part of a multipart body. */
    private static void upload(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String imei = "";
        String file = null;
        for (String part : body.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (headers.contains("name=\"imei\"")) {
                imei = content;
            } else if (headers.contains("name=\"filename\"")) {
                file = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        synchronized (CommandEndpoint.class) {
            logs.put(imei, file);
        }
        PlatformStandIn.reply(exchange, 200, file == null ? "[{\"result\":\"1003\"}]" : "[{\"result\":\"1000\"}]");
    }
}
