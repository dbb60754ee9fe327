package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Stand-in for the platform's cell-position lookup (/lbs.php on gps-platform.example), which can't
 * be had here. GET ?mcc=&mnc=&cellid=&lac=&username=&imei= is looked up in stubs/standin/cells.csv
 * (mcc,mnc,lac,cellid,latitude,longitude; codes compare as numbers) and answered as
 * Commons.GetLBSCoordinatesTask reads it: <location><coordinates latitude=".." longitude=".."/></location>,
 * or an empty <location></location> for an unknown cell.
 */
public class LbsEndpoint implements HttpHandler {
    public static final String PATH = "/lbs.php";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = PlatformStandIn.form(exchange);
        String coordinates = "";
        for (String line : Files.readAllLines(Paths.get("stubs", "standin", "cells.csv"), StandardCharsets.UTF_8)) {
            String[] cell = line.split(",");
            if (cell.length == 6 && same(cell[0], query.get("mcc")) && same(cell[1], query.get("mnc"))
                    && same(cell[2], query.get("lac")) && same(cell[3], query.get("cellid"))) {
                coordinates = "<coordinates latitude=\"" + cell[4] + "\" longitude=\"" + cell[5] + "\"/>";
                break;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        PlatformStandIn.reply(exchange, 200, "<location>" + coordinates + "</location>");
    }

    private static boolean same(String table, String asked) {
        try {
            return asked != null && Long.parseLong(table.trim()) == Long.parseLong(asked.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
