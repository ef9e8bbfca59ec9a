/*
 * Stand-in for the AllReceipts cloud (https://api.starcloudservices.com), which can't be had here. An HTTPS
 * server on this machine's port 443, with the certificate that make-certificate.sh made for that host name; the
 * test JVM resolves the name to this machine (stubs/receipts/hosts) and trusts the certificate. It answers the
 * SDK's calls from its own data (stubs/receipts/allreceipts.json): the app keys it knows, a session per login,
 * receipts per retailer and device with their QR codes, retailers, beacons' devices; feedback is kept. A reply
 * carries "result" on success and "error" otherwise.
 */
package com.garvorio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReceiptsServer {

    private final HttpsServer server;
    private final JsonObject data;
    private final Map<String, String> sessions = new HashMap<>();
    private final JsonArray feedback = new JsonArray();

    public ReceiptsServer(String dataFile, String keyStore) throws IOException, GeneralSecurityException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                query.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        byte[] reply = answer(exchange.getRequestURI().getPath(), query).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static JsonObject result(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject details = new JsonObject();
        details.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", details);
        return reply;
    }

    /** The first element of the list whose field has the value, or null. */
    private JsonObject find(String list, String field, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonElement candidate = element.getAsJsonObject().get(field);
            if (candidate != null && candidate.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject answer(String path, Map<String, String> query) {
        String key = query.getOrDefault("key", "");
        boolean knownKey = data.getAsJsonArray("appKeys").contains(new JsonPrimitive(key));
        if (path.equals("/users/login")) {
            if (!knownKey) {
                return error("Unknown app key.");
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, query.get("user_id"));
            JsonObject login = new JsonObject();
            login.addProperty("session", session);
            login.addProperty("user_id", query.get("user_id"));
            login.addProperty("user_name", query.get("user_name"));
            return result(login);
        }
        if (path.equals("/receipts/qrcodedecoder")) {
            JsonObject receipt = find("receipts", "qr_code", query.getOrDefault("code", ""));
            if (receipt == null) {
                return error("Unknown receipt code.");
            }
            JsonObject ids = new JsonObject();
            for (String id : new String[]{"retailer_id", "device_id", "receipt_id"}) {
                ids.add(id, receipt.get(id));
            }
            return result(ids);
        }
        if (!knownKey || !sessions.containsKey(query.getOrDefault("session", ""))) {
            return error("Unknown app key or session.");
        }
        switch (path) {
            case "/receipts": {
                JsonObject receipt = find("receipts", "receipt_id", query.getOrDefault("receipt_id", ""));
                boolean matches = receipt != null && receipt.get("retailer_id").getAsString().equals(query.get("retailer_id"))
                        && receipt.get("device_id").getAsString().equals(query.get("device_id"));
                return matches ? result(receipt) : error("Receipt not found.");
            }
            case "/devices/receipts": {
                JsonObject device = find("devices", "beacon_id", query.getOrDefault("beacon_id", ""));
                JsonObject last = null;
                for (JsonElement element : data.getAsJsonArray("receipts")) {
                    JsonObject receipt = element.getAsJsonObject();
                    if (device != null && receipt.get("device_id").equals(device.get("device_id"))
                            && (last == null || receipt.get("date").getAsString().compareTo(last.get("date").getAsString()) > 0)) {
                        last = receipt;
                    }
                }
                return last == null ? error("No receipt for this beacon.") : result(last);
            }
            case "/retailers": {
                JsonObject retailer = find("retailers", "retailer_id", query.getOrDefault("retailer_id", ""));
                return retailer == null ? error("Retailer not found.") : result(retailer);
            }
            case "/service/engage": {
                JsonArray retailers = JsonParser.parseString(query.getOrDefault("retailers", "[]")).getAsJsonArray();
                StringBuilder ids = new StringBuilder();
                for (JsonElement retailer : retailers) {
                    if (find("retailers", "retailer_id", retailer.getAsString()) == null) {
                        return error("Unknown retailer " + retailer.getAsString() + ".");
                    }
                    ids.append(ids.length() == 0 ? "" : ",").append(retailer.getAsString());
                }
                if (ids.length() == 0) {
                    return error("No retailer given.");
                }
                JsonObject engagement = new JsonObject();
                engagement.addProperty("url", data.get("engagementBase").getAsString() + "?retailers=" + ids);
                return result(engagement);
            }
            case "/devices/feedback": {
                if (find("devices", "device_id", query.getOrDefault("device_id", "")) == null) {
                    return error("Device not found.");
                }
                JsonObject entry = new JsonObject();
                for (String field : new String[]{"device_id", "answer", "receipt_date"}) {
                    entry.addProperty(field, query.get(field));
                }
                feedback.add(entry);
                return result(entry);
            }
            default:
                return error("Unknown call " + path + ".");
        }
    }
}
