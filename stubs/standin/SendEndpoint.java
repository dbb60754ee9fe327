package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's position intake (/rttdata.php on gps-platform.example), which can't
 * be had here. A form POST with imei, app and data (coordinate records of
 * Commons.CreateCoordinateString, one a line) is kept in memory and answered
 * {"result":"1000","count":n}; without imei or data it answers {"result":"1001"}. While set down
 * it answers HTTP 503, as an unreachable platform does.
 */
public class SendEndpoint implements HttpHandler {
    public static final String PATH = "/rttdata.php";

    private static final List<String> received = new ArrayList<>();
    private static volatile boolean down = false;

    public static synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public static synchronized void clear() {
        received.clear();
    }

    public static void setDown(boolean is_down) {
        down = is_down;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = PlatformStandIn.form(exchange);
        if (down) {
            PlatformStandIn.reply(exchange, 503, "");
            return;
        }

        String imei = form.getOrDefault("imei", "");
        String data = form.getOrDefault("data", "");
        if (imei.isEmpty() || data.isEmpty()) {
            PlatformStandIn.reply(exchange, 200, "{\"result\":\"1001\"}");
            return;
        }

        int count = 0;
        synchronized (SendEndpoint.class) {
            for (String record : data.split("\n")) {
                if (!record.isEmpty()) {
                    received.add(record);
                    count++;
                }
            }
        }
        PlatformStandIn.reply(exchange, 200, "{\"result\":\"1000\",\"count\":" + count + "}");
    }
}
