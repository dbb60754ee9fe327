package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the platform's device check (/rttplatform.php on gps-platform.example), which can't
 * be had here. A form POST naming an imei is answered with the platform serving it, this stand-in's
 * own host: {"result":"1000","platform":"gps-platform.example"}; without an imei {"result":"1001"}.
 */
public class PlatformCheckEndpoint implements HttpHandler {
    public static final String PATH = "/rttplatform.php";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String imei = PlatformStandIn.form(exchange).getOrDefault("imei", "");
        PlatformStandIn.reply(exchange, 200, imei.isEmpty() ? "{\"result\":\"1001\"}"
                : "{\"result\":\"1000\",\"platform\":\"gps-platform.example\"}");
    }
}
