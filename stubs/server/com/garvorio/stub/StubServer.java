/*
 * Stand-in for the Garvorio backend, which can't be had here. A plain HTTP server on this machine that
 * answers the app's Retrofit calls (same paths, same JSON names as the app's DTOs) from its own in-memory
 * data, seeded from stubs/data.json: logins check the password, and what a call changes is seen by later calls.
 */
package com.garvorio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class StubServer {

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Function<JsonObject, JsonObject>> operations = new HashMap<>();
    private final Random random = new Random();
    /** The merchant logged in on each app account's device. */
    private final Map<String, JsonObject> merchantSessions = new HashMap<>();

    /**
     * Starts the server on the loopback address; port 0 takes a free one.
     */
    public StubServer(String dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        operations.put("GarvorioUser/custLogin", this::login);
        operations.put("GarvorioUser/Homepage", this::homepage);
        operations.put("GarvorioUser/UserRegistrationFirstStepVerification", this::registrationCheck);
        operations.put("GarvorioUser/UserRegistration", this::registration);
        operations.put("GarvorioUser/UserDashboardByRequestForDetails", this::userDetailFor);
        operations.put("GarvorioMall/MerchantAppLogin", this::merchantLogin);
        operations.put("GarvorioMall/MerchantSaleTransaction", this::sale);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<JsonObject, JsonObject> operation = operations.get(exchange.getRequestURI().getPath().substring(1));
        byte[] reply;
        int status = 200;
        if (operation == null) {
            status = 404;
            reply = new byte[0];
        } else {
            JsonElement request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            reply = operation.apply(request.isJsonObject() ? request.getAsJsonObject() : new JsonObject()).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(reply);
        }
    }

    // ---- replies

    private static JsonObject errorDetails(int code, String message) {
        JsonObject details = new JsonObject();
        details.addProperty("ErrorCode", code);
        details.addProperty("ErrorMessage", message);
        return details;
    }

    /**
     * {root: {"status", "ErrorDetails", and the result's own members}}; a null message means success.
     */
    private static JsonObject reply(String root, String errorMessage, JsonObject result) {
        JsonObject inner = result == null ? new JsonObject() : result;
        inner.addProperty("status", errorMessage == null ? "true" : "false");
        inner.add("ErrorDetails", errorDetails(errorMessage == null ? 0 : 1, errorMessage == null ? "" : errorMessage));
        JsonObject reply = new JsonObject();
        reply.add(root, inner);
        return reply;
    }

    private static JsonObject with(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    // ---- accounts

    private JsonArray accounts() {
        return data.getAsJsonArray("accounts");
    }

    private JsonObject account(String field, String value) {
        for (JsonElement account : accounts()) {
            if (!value.isEmpty() && text(account.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject publicDetails(JsonObject account) {
        JsonObject details = account.deepCopy();
        details.remove("Password");
        return details;
    }

    private JsonObject login(JsonObject request) {
        JsonObject account = account("email", text(request, "sEmail"));
        if (account == null || !text(account, "Password").equals(text(request, "sPassword"))) {
            return reply("custLoginResult", "Invalid email or password.", null);
        }
        return reply("custLoginResult", null, with("LoginDetails", publicDetails(account)));
    }

    private JsonObject homepage(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonElement content : data.getAsJsonArray("homepage")) {
            list.add(with("Content", content));
        }
        return reply("HomepageResult", null, with("HomepageDataList", list));
    }

    private boolean validReferral(String code) {
        return code.equalsIgnoreCase(text(data, "houseReferralCode")) || account("QRCode", code) != null;
    }

    private JsonObject registrationCheck(JsonObject request) {
        JsonObject result = new JsonObject();
        result.addProperty("emailExists", String.valueOf(account("email", text(request, "email")) != null));
        result.addProperty("MobileExists", String.valueOf(account("Mobile", text(request, "Mobile")) != null));
        result.addProperty("referrFlagValid", String.valueOf(validReferral(text(request, "ReferralCode"))));
        return reply("UserRegistrationFirstStepVerification", null, with("UserRegistrationFirstStepVerificationResult", result));
    }

    private JsonObject registration(JsonObject request) {
        String root = "UserRegistrationResult";
        if (text(request, "email").isEmpty() || text(request, "Mobile").isEmpty() || text(request, "password").isEmpty()) {
            return reply(root, "Email, mobile and password are required.", null);
        }
        if (account("email", text(request, "email")) != null || account("Mobile", text(request, "Mobile")) != null) {
            return reply(root, "Email or Mobile Already Exists", null);
        }
        int id = 1001;
        while (account("account_id", String.valueOf(id)) != null) {
            id++;
        }
        JsonObject account = new JsonObject();
        account.addProperty("account_id", String.valueOf(id));
        account.addProperty("user_id", String.valueOf(id + 1000));
        account.addProperty("Name", text(request, "userName"));
        account.addProperty("QRCode", "LOLO" + id);
        for (String field : new String[]{"email", "Mobile", "Dateofbirth", "Agegroup", "gender", "Address", "city",
                "country", "Home_postcode", "Work_postcode", "passionDetails", "profile_pic"}) {
            account.addProperty(field, text(request, field));
        }
        account.addProperty("Password", request.get("password").getAsString());
        account.addProperty("CurrentTokenBalance", "0.00");
        account.addProperty("TotalToken_earned", "0.00");
        account.addProperty("TotalToken_Redeemed", "0.00");
        accounts().add(account);
        return reply(root, null, with("RegistrationResult", publicDetails(account)));
    }

    // ---- UserDashboardByRequestForDetails: one call, its RequestFor names the operation

    private JsonObject userDetailFor(JsonObject request) {
        String root = "UserDashboardByRequestForDetailsResult";
        switch (text(request, "RequestFor")) {
            case "forgotMail":
                return forgotPassword(root, request);
            case "CustomerBalanceEnquiry":
                JsonObject account = account("account_id", text(request, "AccountId"));
                if (account == null) {
                    return reply(root, "Account not found.", null);
                }
                JsonObject balance = new JsonObject();
                for (String field : new String[]{"CurrentTokenBalance", "TotalToken_earned", "TotalToken_Redeemed"}) {
                    balance.addProperty(field, text(account, field));
                }
                balance.addProperty("AccountId", text(account, "account_id"));
                return reply(root, null, with("CustomerBalanceEnquiryResult", balance));
            default:
                return reply(root, "Unknown request.", null);
        }
    }

    private JsonObject forgotPassword(String root, JsonObject request) {
        JsonObject account = account("email", text(request, "Email"));
        if (account == null || !text(account, "Mobile").equals(text(request, "AccountId"))) {
            return reply(root, "No account has this email and mobile number.", null);
        }
        String newPassword = "Lolo#" + (100000 + random.nextInt(900000));
        account.addProperty("Password", newPassword);
        JsonObject forgotPassword = new JsonObject();
        forgotPassword.addProperty("NewPassword", newPassword);
        JsonObject result = with("ForgotPasswordResult", forgotPassword);
        result.addProperty("msg", "Your password has been reset.");
        return reply(root, null, result);
    }

    // ---- merchants: login and a sale paid partly with the customer's tokens

    private JsonObject merchantLogin(JsonObject request) {
        for (JsonElement merchant : data.getAsJsonArray("merchants")) {
            JsonObject candidate = merchant.getAsJsonObject();
            if (text(candidate, "EmailId").equalsIgnoreCase(text(request, "EmailId"))
                    && text(candidate, "Password").equals(text(request, "Password"))) {
                merchantSessions.put(text(request, "AccountId"), candidate);
                JsonObject result = new JsonObject();
                result.addProperty("msg", "Welcome " + text(candidate, "Merchant_Trading_Name"));
                return reply("MerchantAppLoginResult", null, result);
            }
        }
        return reply("MerchantAppLoginResult", "Invalid merchant email or password.", null);
    }

    private static String amount(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private JsonObject sale(JsonObject request) {
        String root = "MerchantSaleTransactionResult";
        JsonObject merchant = merchantSessions.get(text(request, "AccountId"));
        if (merchant == null) {
            return reply(root, "Log in as a merchant first.", null);
        }
        JsonObject customer = account("QRCode", text(request, "RetailerQRCode"));
        if (customer == null) {
            return reply(root, "Unknown customer QR code.", null);
        }
        BigDecimal total;
        try {
            total = new BigDecimal(text(request, "SaleTotal"));
        } catch (NumberFormatException e) {
            total = BigDecimal.ZERO;
        }
        if (total.signum() <= 0) {
            return reply(root, "Enter a valid amount.", null);
        }
        BigDecimal balance = new BigDecimal(text(customer, "CurrentTokenBalance"));
        BigDecimal tokens = balance.min(total);
        customer.addProperty("CurrentTokenBalance", amount(balance.subtract(tokens)));
        customer.addProperty("TotalToken_Redeemed", amount(new BigDecimal(text(customer, "TotalToken_Redeemed")).add(tokens)));

        JsonArray transactions = data.getAsJsonArray("transactions");
        JsonObject transaction = new JsonObject();
        transaction.addProperty("SIRTransID", transactions.size() + 1);
        transaction.addProperty("AccountId", text(customer, "account_id"));
        transaction.addProperty("RetailerID", merchant.get("RetailerID").getAsInt());
        transaction.addProperty("Merchant_Trading_Name", text(merchant, "Merchant_Trading_Name"));
        transaction.addProperty("SaleAmount", amount(total));
        transaction.addProperty("TokensRedeemed", amount(tokens));
        transaction.addProperty("FinalPayment", amount(total.subtract(tokens)));
        transaction.addProperty("TransactionDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        transactions.add(transaction);

        JsonObject result = new JsonObject();
        result.addProperty("CustomerName", text(customer, "Name"));
        result.addProperty("MerchantName", text(merchant, "Merchant_Trading_Name"));
        result.addProperty("msg", "Sale recorded.");
        result.addProperty("Token_Applied", amount(tokens));
        result.addProperty("Balance_ToPay", amount(total.subtract(tokens)));
        return reply(root, null, result);
    }
}
