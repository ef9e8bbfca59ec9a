/*
 * Stand-in for the Garvorio backend, which can't be had here. A plain HTTP server on this machine that
 * answers the app's Retrofit calls (same paths, same JSON names as the app's DTOs) from its own in-memory
 * data, seeded from stubs/data.json: logins check the password, and what a call changes is seen by later calls.
 * It also stands in for Google's Places service (place autocomplete and details) with the data's places.
 */
package com.garvorio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class StubServer {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Function<JsonObject, JsonObject>> operations = new HashMap<>();
    private final Random random = new Random();
    /** The merchant logged in on each app account's device. */
    private final Map<String, JsonObject> merchantSessions = new HashMap<>();
    /** The card payments' stand-in: it answers "not paid" until a test's own call says it pays. */
    private boolean cardPaymentsPay;
    /** A failure that a test asks for: ANSWER, DROP, or an HTTP status that every call gets with no body. */
    public static final int ANSWER = 0, DROP = -1;
    private final Object gate = new Object();
    private int failure = ANSWER;
    /** The one operation that fails, or null for all. */
    private String failing;
    private boolean held;

    /**
     * Starts the server on the loopback address; port 0 takes a free one.
     */
    public StubServer(String dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement transaction : data.getAsJsonArray("transactions")) {
            JsonObject seeded = transaction.getAsJsonObject();
            seeded.addProperty("TransactionDate", LocalDateTime.now().minusDays(seeded.remove("daysAgo").getAsInt()).format(DATE_TIME));
        }
        for (JsonElement voucher : data.getAsJsonArray("vouchers")) {
            JsonElement daysAgo = voucher.getAsJsonObject().remove("soldDaysAgo");
            voucher.getAsJsonObject().addProperty("SoldDate", daysAgo == null ? "" : LocalDate.now().minusDays(daysAgo.getAsInt()).toString());
        }
        operations.put("GarvorioUser/custLogin", this::login);
        operations.put("GarvorioUser/Homepage", this::homepage);
        operations.put("GarvorioUser/UserRegistrationFirstStepVerification", this::registrationCheck);
        operations.put("GarvorioUser/UserRegistration", this::registration);
        operations.put("GarvorioUser/UserDashboardByRequestForDetails", this::userDetailFor);
        operations.put("GarvorioMall/MerchantAppLogin", this::merchantLogin);
        operations.put("GarvorioUser/SaleTransactionScanQRCode", this::scanPay);
        operations.put("GarvorioUser/UserDashboardDetails", this::myAccount);
        operations.put("GarvorioUser/UserDetailsUpdate", this::updateAccount);
        operations.put("GarvorioUser/GetNotificationLists", request -> notifications(request, false));
        operations.put("GarvorioUser/SetNotificationLists", request -> notifications(request, true));
        operations.put("GarvorioMall/MallRetailersList", request -> reply("MallRetailersListResult", null,
                with("MallRetailersList", data.getAsJsonArray("mallRetailers"))));
        operations.put("GarvorioMall/MallRetailersVoucherDetails", this::vouchers);
        operations.put("GarvorioMall/VoucherPurchaseOnlinePay", this::buyVoucher);
        operations.put("GarvorioEats/OrderNow", this::orderNow);
        operations.put("GarvorioEats/SaleTransactionLoLoDiscount", this::redeemTokens);
        operations.put("GarvorioEats/CashOnDelivery", request -> placeOrder(request, "Cash"));
        operations.put("GarvorioEats/OnlinePayment", this::onlinePayment);
        operations.put("PaymentGateway/Pay", this::payOrderByCard);
        operations.put("GarvorioUser/DeliveryAddressList", this::addresses);
        operations.put("GarvorioUser/AddDeliveryAddress", this::addAddress);
        operations.put("GarvorioUser/UpdateDeliveryAddress", this::updateAddress);
        operations.put("GarvorioEats/MyOrders", this::myOrders);
        operations.put("GarvorioEats/OrderList", this::orderList);
        operations.put("GarvorioEats/OrderCancel", this::orderCancel);
        operations.put("GarvorioSearch/LoloCompleteSearch", this::completeSearch);
        operations.put("GarvorioSearch/LoloBSPSearch", this::search);
        operations.put("GarvorioSearch/LoloNearBySearch", this::nearBy);
        operations.put("GarvorioSearch/LoloWebsiteViewAll", this::viewAll);
        operations.put("GarvorioBusiness/BusinessInfo", this::businessInfo);
        operations.put("GarvorioBusiness/Reviews", this::reviews);
        operations.put("GarvorioMall/MerchantSaleTransaction", this::sale);
        operations.put("place/autocomplete/json", this::placePredictions);
        operations.put("place/details/json", this::placeDetails);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Makes the card payments' stand-in pay (only a test calls this). */
    public void setCardPaymentsPay(boolean pay) {
        cardPaymentsPay = pay;
    }

    /** Holds every call until the next setFailure (only a test calls this). */
    public void hold() {
        synchronized (gate) {
            held = true;
        }
    }

    /**
     * From now on every call of the operation (null: of all operations) gets this failure (only a test calls this);
     * the calls held so far go on.
     */
    public void setFailure(int failure, String operation) {
        synchronized (gate) {
            this.failure = failure;
            failing = operation;
            held = false;
            gate.notifyAll();
        }
    }

    public void stop() {
        setFailure(ANSWER, null);
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int failure;
        synchronized (gate) {
            while (held) {
                try {
                    gate.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
            failure = failing == null || failing.equals(path) ? this.failure : ANSWER;
        }
        if (failure == DROP) {
            exchange.close();
            return;
        }
        if (failure != ANSWER) {
            exchange.sendResponseHeaders(failure, -1);
            exchange.close();
            return;
        }
        Function<JsonObject, JsonObject> operation = operations.get(path);
        byte[] reply;
        int status = 200;
        if (operation == null) {
            status = 404;
            reply = new byte[0];
        } else {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            String query = exchange.getRequestURI().getRawQuery();
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                String[] nameValue = parameter.split("=", 2);
                request.addProperty(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
            reply = operation.apply(request).toString().getBytes(StandardCharsets.UTF_8);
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
        JsonElement password = request.get("sPassword");
        if (account == null || password == null || !account.get("Password").getAsString().equals(password.getAsString())) {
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

    /** What a member earns when someone signs up with the member's code. */
    private static final int REFERRAL_TOKENS = 10;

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
        JsonObject member = account("QRCode", text(request, "ReferralCode"));
        if (member != null) {
            JsonObject referral = new JsonObject();
            referral.addProperty("AccountId", text(member, "account_id"));
            referral.addProperty("Referred", String.valueOf(id));
            referral.addProperty("Date", today());
            data.getAsJsonArray("referrals").add(referral);
            addTokens(member, "CurrentTokenBalance", REFERRAL_TOKENS);
            addTokens(member, "TotalToken_earned", REFERRAL_TOKENS);
        }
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
            case "TransactionDashboard":
                return transactionDashboard(root, request);
            case "MerchantList":
                return merchantList(root, request);
            case "TransactionHistory":
                return transactionHistory(root, request);
            case "ViewTransaction":
                return viewTransaction(root, request);
            case "TransferLTFriends":
                return transfer(root, request);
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
        int tokens = Math.min(tokens(customer, "CurrentTokenBalance"), total.intValue());
        addTokens(customer, "CurrentTokenBalance", -tokens);
        addTokens(customer, "TotalToken_Redeemed", tokens);
        record(customer, merchant.get("RetailerID").getAsInt(), text(merchant, "Merchant_Trading_Name"), total, tokens, 0, 0, "Cash");

        JsonObject result = new JsonObject();
        result.addProperty("CustomerName", text(customer, "Name"));
        result.addProperty("MerchantName", text(merchant, "Merchant_Trading_Name"));
        result.addProperty("msg", "Sale recorded.");
        result.addProperty("Token_Applied", String.valueOf(tokens));
        result.addProperty("Balance_ToPay", amount(total.subtract(BigDecimal.valueOf(tokens))));
        return reply(root, null, result);
    }

    // ---- businesses: lists computed from their data, reviews and the caller's position

    private static final double NEAR_BY_KM = 10;

    private List<JsonObject> businesses(JsonObject request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement business : data.getAsJsonArray("businesses")) {
            if (text(business.getAsJsonObject(), "RetailerType").equalsIgnoreCase(text(request, "RetailerType"))) {
                list.add(business.getAsJsonObject());
            }
        }
        return list;
    }

    /** The first element of the data's list whose field has the value, or null. */
    private JsonObject find(String list, String field, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (text(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject business(String id) {
        return find("businesses", "business_id", id);
    }

    private List<JsonObject> reviewsOf(String businessId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement review : data.getAsJsonArray("reviews")) {
            if (text(review.getAsJsonObject(), "BusinessId").equals(businessId)) {
                list.add(review.getAsJsonObject());
            }
        }
        return list;
    }

    /** Mean of the product and service ratings of all the business's reviews; 0 without reviews. */
    private double rating(JsonObject business) {
        List<JsonObject> reviews = reviewsOf(text(business, "business_id"));
        double sum = 0;
        for (JsonObject review : reviews) {
            sum += meanRate(text(review, "rate").split(","));
        }
        return reviews.isEmpty() ? 0 : sum / reviews.size();
    }

    /** Mean of a review's product and service ratings. */
    private static double meanRate(String[] rates) {
        return (Double.parseDouble(rates[0]) + Double.parseDouble(rates[1])) / 2;
    }

    /** Great-circle distance in km, or null when the request carries no position. */
    private static Double distance(JsonObject request, JsonObject business) {
        if (text(request, "Latitude").isEmpty() || text(request, "Longitude").isEmpty()) {
            return null;
        }
        double lat1 = Math.toRadians(request.get("Latitude").getAsDouble());
        double lat2 = Math.toRadians(business.get("lat").getAsDouble());
        double dLng = Math.toRadians(business.get("lng").getAsDouble() - request.get("Longitude").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private JsonArray summaries(List<JsonObject> businesses) {
        JsonArray list = new JsonArray();
        for (JsonObject business : businesses) {
            JsonObject summary = new JsonObject();
            for (String field : new String[]{"business_id", "tradingname", "categories", "address1", "country", "postcode",
                    "CurrentPromotionValue", "contact_person_phone", "logo"}) {
                summary.addProperty(field, text(business, field));
            }
            summary.addProperty("OverAllreviewRate", String.format(Locale.ROOT, "%.1f", rating(business)));
            summary.addProperty("OverAllreviewCount", String.valueOf(reviewsOf(text(business, "business_id")).size()));
            list.add(summary);
        }
        return list;
    }

    private List<JsonObject> popular(JsonObject request) {
        List<JsonObject> list = businesses(request);
        list.sort(Comparator.comparingInt((JsonObject business) -> reviewsOf(text(business, "business_id")).size()).reversed());
        return list;
    }

    private List<JsonObject> topRated(JsonObject request) {
        List<JsonObject> list = businesses(request);
        list.sort(Comparator.comparingDouble(this::rating).reversed());
        return list;
    }

    /** Businesses within NEAR_BY_KM of the request's position, nearest first; none without a position. */
    private List<JsonObject> nearBy(List<JsonObject> businesses, JsonObject request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject business : businesses) {
            Double km = distance(request, business);
            if (km != null && km <= NEAR_BY_KM) {
                list.add(business);
            }
        }
        list.sort(Comparator.comparingDouble(business -> distance(request, business)));
        return list;
    }

    private JsonObject completeSearch(JsonObject request) {
        JsonObject lists = new JsonObject();
        lists.add("CategoryList", data.getAsJsonArray("categories"));
        lists.add("FoodList", data.getAsJsonArray("foodTypes"));
        lists.add("PopularList", summaries(popular(request)));
        lists.add("NearbyList", summaries(nearBy(businesses(request), request)));
        lists.add("TopRatedList", summaries(topRated(request)));
        lists.add("BusinessList", summaries(businesses(request)));
        return reply("LoloCompleteSearchResult", null, with("CompleteSearchResult", lists));
    }

    private JsonObject nearBy(JsonObject request) {
        return reply("LoloLocalCompleteResult", null, with("LoloWebSiteResult", summaries(nearBy(businesses(request), request))));
    }

    private JsonObject viewAll(JsonObject request) {
        List<JsonObject> list;
        switch (text(request, "ViewAllResultType")) {
            case "PopularResult":
                list = popular(request);
                break;
            case "TopRatedResult":
                list = topRated(request);
                break;
            case "NearByResult":
                list = nearBy(businesses(request), request);
                break;
            case "CategoryResult":
            case "FoodTypeResult":
                String idField = text(request, "ViewAllResultType").equals("CategoryResult") ? "CategoryId" : "FoodTypeId";
                list = new ArrayList<>();
                for (JsonObject business : businesses(request)) {
                    boolean inCategory = false;
                    for (JsonElement id : request.has(idField) ? request.getAsJsonArray(idField) : new JsonArray()) {
                        inCategory |= id.getAsString().equals(text(business, idField));
                    }
                    if (inCategory && rating(business) >= (request.has("Rate") ? request.get("Rate").getAsDouble() : 0)) {
                        list.add(business);
                    }
                }
                break;
            default:
                list = businesses(request);
        }
        return reply("LoloWebsiteViewAllResults", null, with("LoloWebSiteSearchResult", summaries(list)));
    }

    /** Search type 1: by name, street and postcode (any of them); type 2: near a position, nearest first. */
    private JsonObject search(JsonObject request) {
        boolean eats = text(request, "RetailerType").equalsIgnoreCase("Lolo Eats");
        String name = text(request, "Business").toLowerCase(), street = text(request, "Street").toLowerCase();
        String postcode = text(request, "Postcode").replace(" ", "").toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        if (text(request, "SearchType").equals("2")) {
            list = nearBy(businesses(request), request);
        } else if (name.isEmpty() && street.isEmpty() && postcode.isEmpty()) {
            return reply("LoloBSPSearchResult", "Enter a business name, a street or a postcode.", null);
        } else {
            for (JsonObject business : businesses(request)) {
                if (text(business, "tradingname").toLowerCase().contains(name) && text(business, "address1").toLowerCase().contains(street)
                        && text(business, "postcode").replace(" ", "").toLowerCase().startsWith(postcode)) {
                    list.add(business);
                }
            }
        }
        JsonObject found = with(eats ? "EatsSearchResults" : "LocalSearchResults", summaries(list));
        return reply("LoloBSPSearchResult", null, with(eats ? "EatBSP" : "LocalBSP", found));
    }

    private JsonObject businessInfo(JsonObject request) {
        String root = "BusinessInfoResults";
        JsonObject business = business(text(request, "BusinessId"));
        if (business == null) {
            return reply(root, "Business not found.", null);
        }
        JsonObject info = business.deepCopy();
        info.remove("images");
        info.remove("promotion");
        info.addProperty("OverAllreviewRate", String.format(Locale.ROOT, "%.1f", rating(business)));
        info.addProperty("OverAllreviewCount", String.valueOf(reviewsOf(text(business, "business_id")).size()));
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonArray images = new JsonArray();
        for (JsonElement path : business.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("imageId", String.valueOf(images.size() + 1));
            image.addProperty("businessId", text(business, "business_id"));
            image.addProperty("imagePath", path.getAsString());
            images.add(image);
        }
        JsonArray promotions = new JsonArray();
        promotions.add(business.get("promotion"));
        JsonObject detail = new JsonObject();
        detail.add("BusinessInfo", infos);
        detail.add("BusinessImages", images);
        detail.add("RetailerPromotionList", promotions);
        detail.add("ProductReviews", reviewData(reviewsOf(text(business, "business_id"))));
        detail.add("ServiceReviews", reviewData(reviewsOf(text(business, "business_id"))));
        return reply(root, null, with("BusinessInfoDetailsResult", detail));
    }

    // ---- reviews and their comments; a posted review earns the reviewer tokens

    private static final int REVIEW_TOKENS = 5;

    private static JsonArray reviewData(List<JsonObject> reviews) {
        JsonArray list = new JsonArray();
        for (JsonObject review : reviews) {
            JsonObject row = review.deepCopy();
            row.remove("comments");
            row.addProperty("ratingTypeId", "1,2");
            row.addProperty("profile_pic", "");
            list.add(row);
        }
        return list;
    }

    private JsonObject reviews(JsonObject request) {
        String root = "ReviewResults";
        JsonObject response = new JsonObject();
        switch (text(request, "requestFor")) {
            case "AllReviews":
                response.add("ParticularReviewsResult", reviewData(reviewsOf(text(request, "BusinessId"))));
                return reply(root, null, with("ReviewsResponse", response));
            case "GetParticularReviewComments":
            case "SubmitReviewComment":
                JsonObject review = find("reviews", "ReviewId", text(request, "ReviewId"));
                if (review == null) {
                    return reply(root, "Review not found.", null);
                }
                if (text(request, "requestFor").equals("SubmitReviewComment")) {
                    JsonObject account = account("account_id", text(request, "AccountId"));
                    JsonObject comment = new JsonObject();
                    comment.addProperty("name", account == null ? "" : text(account, "Name"));
                    comment.addProperty("placeDate", today());
                    comment.addProperty("comment", text(request, "reviewComments"));
                    comment.addProperty("image", "");
                    review.getAsJsonArray("comments").add(comment);
                }
                JsonArray particular = new JsonArray();
                particular.add(reviewData(Collections.singletonList(review)).get(0));
                response.add("ParticularReviewsResult", particular);
                response.add("Comments", review.getAsJsonArray("comments"));
                return reply(root, null, with("ReviewsResponse", response));
            case "SubmitReview":
                return submitReview(root, request);
            default:
                return reply(root, "Unknown request.", null);
        }
    }

    private JsonObject submitReview(String root, JsonObject request) {
        JsonObject account = account("account_id", text(request, "AccountId"));
        if (account == null || business(text(request, "BusinessId")) == null) {
            return reply(root, "Unknown account or business.", null);
        }
        double product = request.has("productRate") ? request.get("productRate").getAsDouble() : 0;
        double service = request.has("serviceRate") ? request.get("serviceRate").getAsDouble() : 0;
        if (text(request, "reviewComments").isEmpty() || product < 1 || service < 1) {
            return reply(root, "A review needs a comment and both ratings.", null);
        }
        JsonArray reviews = data.getAsJsonArray("reviews");
        JsonObject review = new JsonObject();
        review.addProperty("ReviewId", String.valueOf(1000 + reviews.size() + 1));
        review.addProperty("BusinessId", text(request, "BusinessId"));
        review.addProperty("AccountId", text(account, "account_id"));
        review.addProperty("userName", text(account, "Name"));
        review.addProperty("reviewComments", text(request, "reviewComments"));
        review.addProperty("rate", (int) product + "," + (int) service);
        review.addProperty("OrderId", text(request, "orderId"));
        review.add("comments", new JsonArray());
        reviews.add(review);
        review.addProperty("Date", today());
        addTokens(account, "CurrentTokenBalance", REVIEW_TOKENS);
        addTokens(account, "TotalToken_earned", REVIEW_TOKENS);
        JsonObject result = new JsonObject();
        result.addProperty("CurrentToken", String.valueOf(REVIEW_TOKENS));
        return reply(root, null, result);
    }

    // ---- tokens (whole numbers) and the transactions that move them

    private static String today() {
        return LocalDate.now().toString();
    }

    private static int tokens(JsonObject account, String field) {
        return Integer.parseInt(text(account, field));
    }

    private static void addTokens(JsonObject account, String field, int tokens) {
        account.addProperty(field, String.valueOf(tokens(account, field) + tokens));
    }

    private void record(JsonObject account, int retailerId, String merchantName, BigDecimal total, int redeemed, int earned,
                        int bonus, String paymentMode) {
        JsonArray transactions = data.getAsJsonArray("transactions");
        JsonObject transaction = new JsonObject();
        transaction.addProperty("SIRTransID", transactions.size() + 1);
        transaction.addProperty("AccountId", text(account, "account_id"));
        transaction.addProperty("RetailerID", retailerId);
        transaction.addProperty("Merchant_Trading_Name", merchantName);
        transaction.addProperty("SaleAmount", amount(total));
        transaction.addProperty("TokensRedeemed", String.valueOf(redeemed));
        transaction.addProperty("FinalPayment", amount(total.subtract(BigDecimal.valueOf(redeemed))));
        transaction.addProperty("TokensEarned", String.valueOf(earned));
        transaction.addProperty("BonusTokens", String.valueOf(bonus));
        transaction.addProperty("PaymentMode", paymentMode);
        transaction.addProperty("TransactionDate", LocalDateTime.now().format(DATE_TIME));
        transactions.add(transaction);
    }

    /** The account's transactions, of one merchant unless merchantId is "" or "0", dated within [from, to] when given. */
    private List<JsonObject> transactions(String accountId, String merchantId, String from, String to) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            String date = text(transaction, "TransactionDate").substring(0, 10);
            if (text(transaction, "AccountId").equals(accountId)
                    && (merchantId.isEmpty() || merchantId.equals("0") || merchantId.equals(text(transaction, "RetailerID")))
                    && (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
                list.add(transaction);
            }
        }
        return list;
    }

    private static int sum(List<JsonObject> transactions, String field) {
        int sum = 0;
        for (JsonObject transaction : transactions) {
            sum += new BigDecimal(text(transaction, field)).intValue();
        }
        return sum;
    }

    /** A receipt's code names the business and the amount: the account's tokens pay what they can, the rest
     * earns tokens (10%) and the business's promotion as a bonus. A receipt is claimed once. */
    private JsonObject scanPay(JsonObject request) {
        String root = "SaleTransactionScanQRCodeAPIResult";
        JsonObject account = account("account_id", text(request, "AccountId"));
        JsonObject receipt = find("receipts", "Scancode", text(request, "Scancode"));
        if (account == null || receipt == null) {
            return reply(root, "Unknown receipt code.", null);
        }
        if (receipt.has("ClaimedBy")) {
            return reply(root, "This receipt has already been claimed.", null);
        }
        JsonObject business = business(text(receipt, "BusinessId"));
        BigDecimal total = new BigDecimal(text(receipt, "Total"));
        int redeemed = Math.min(tokens(account, "CurrentTokenBalance"), total.intValue());
        BigDecimal toPay = total.subtract(BigDecimal.valueOf(redeemed));
        int earned = toPay.divide(BigDecimal.TEN).intValue();
        String promotion = text(business, "CurrentPromotionValue");
        int bonus = promotion.isEmpty() ? 0 : toPay.multiply(new BigDecimal(promotion)).divide(BigDecimal.valueOf(100)).intValue();
        receipt.addProperty("ClaimedBy", text(account, "account_id"));
        addTokens(account, "CurrentTokenBalance", earned + bonus - redeemed);
        addTokens(account, "TotalToken_earned", earned + bonus);
        addTokens(account, "TotalToken_Redeemed", redeemed);
        record(account, Integer.parseInt(text(business, "business_id")), text(business, "tradingname"), total, redeemed, earned, bonus, "Card");
        JsonObject result = new JsonObject();
        result.addProperty("BusinessIdOutput", text(business, "business_id"));
        result.addProperty("RetailerIdOutput", text(business, "business_id"));
        result.addProperty("Tokensearned", String.valueOf(earned));
        result.addProperty("BonusTokens", String.valueOf(bonus));
        result.addProperty("NewTokenBalance", text(account, "CurrentTokenBalance"));
        result.addProperty("TokenApplied", String.valueOf(redeemed));
        result.addProperty("BalanceToPay", amount(toPay));
        result.addProperty("Total", amount(total));
        JsonObject reply = reply(root, null, with("ScanQRCodeAPIResult", result));
        reply.getAsJsonObject(root).addProperty("msg", "Payment recorded.");
        return reply;
    }

    private JsonObject transactionDashboard(String root, JsonObject request) {
        JsonObject account = account("account_id", text(request, "AccountId"));
        if (account == null) {
            return reply(root, "Account not found.", null);
        }
        String from = text(request, "Fromdate"), to = text(request, "Todate");
        List<JsonObject> list = transactions(text(account, "account_id"), "", from, to);
        JsonObject dashboard = new JsonObject();
        dashboard.addProperty("TotalTransactions", list.size());
        dashboard.addProperty("TotalRedeemed", sum(list, "TokensRedeemed"));
        dashboard.addProperty("TotalEarned", sum(list, "TokensEarned"));
        dashboard.addProperty("ReferralTokenearned", dated("referrals", account, from, to) * REFERRAL_TOKENS);
        dashboard.addProperty("ReviewTokenearned", dated("reviews", account, from, to) * REVIEW_TOKENS);
        dashboard.addProperty("CurrentBalanceToken", tokens(account, "CurrentTokenBalance"));
        dashboard.addProperty("BonusToken", sum(list, "BonusTokens"));
        dashboard.addProperty("CashSavedLolo", sum(list, "TokensRedeemed"));
        return reply(root, null, with("TransactionDashboardResult", dashboard));
    }

    /** How many of the data list's records of the account are dated within [from, to]. */
    private int dated(String list, JsonObject account, String from, String to) {
        int count = 0;
        for (JsonElement element : data.getAsJsonArray(list)) {
            String date = text(element.getAsJsonObject(), "Date");
            if (text(element.getAsJsonObject(), "AccountId").equals(text(account, "account_id")) && !date.isEmpty()
                    && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                count++;
            }
        }
        return count;
    }

    private JsonObject merchantList(String root, JsonObject request) {
        JsonArray merchants = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject transaction : transactions(text(request, "AccountId"), "", "", "")) {
            if (!seen.contains(text(transaction, "RetailerID"))) {
                seen.add(text(transaction, "RetailerID"));
                JsonObject merchant = new JsonObject();
                merchant.add("RetailerID", transaction.get("RetailerID"));
                merchant.add("Merchant_Trading_Name", transaction.get("Merchant_Trading_Name"));
                merchant.addProperty("Merchantstatus", "Active");
                merchants.add(merchant);
            }
        }
        return reply(root, null, with("MerchantListResult", merchants));
    }

    private JsonObject transactionHistory(String root, JsonObject request) {
        JsonArray rows = new JsonArray();
        for (JsonObject transaction : transactions(text(request, "AccountId"), text(request, "MerchantId"),
                text(request, "Fromdate"), text(request, "Todate"))) {
            JsonObject row = new JsonObject();
            row.addProperty("SaleAmount", new BigDecimal(text(transaction, "SaleAmount")));
            row.add("SIRTransID", transaction.get("SIRTransID"));
            row.add("TransactionDate", transaction.get("TransactionDate"));
            rows.add(row);
        }
        return reply(root, null, with("TransactionHistoryListResult", rows));
    }

    private JsonObject viewTransaction(String root, JsonObject request) {
        for (JsonObject transaction : transactions(text(request, "AccountId"), "", "", "")) {
            if (text(transaction, "SIRTransID").equals(text(request, "TransID"))) {
                JsonObject detail = new JsonObject();
                detail.addProperty("Receipt_Datetime", text(transaction, "TransactionDate"));
                detail.addProperty("M_TRadingName", text(transaction, "Merchant_Trading_Name"));
                detail.addProperty("TRTime", text(transaction, "TransactionDate").substring(11, 16));
                detail.addProperty("PaymentMode", text(transaction, "PaymentMode"));
                detail.addProperty("ReceiptValue", new BigDecimal(text(transaction, "SaleAmount")));
                detail.addProperty("Token_Redeemed", tokens(transaction, "TokensRedeemed"));
                detail.addProperty("FinalPay", new BigDecimal(text(transaction, "FinalPayment")));
                detail.addProperty("Bonus_Token", tokens(transaction, "BonusTokens"));
                JsonArray details = new JsonArray();
                details.add(detail);
                return reply(root, null, with("ViewTransactionList", details));
            }
        }
        return reply(root, "Transaction not found.", null);
    }

    private JsonObject transfer(String root, JsonObject request) {
        JsonObject account = account("account_id", text(request, "AccountId"));
        JsonObject friend = account("QRCode", text(request, "LTtoAccountID"));
        if (account == null || friend == null || friend == account) {
            return reply(root, "Invalid AccountID Or Customer Unique Code", null);
        }
        int amount;
        try {
            amount = Integer.parseInt(text(request, "TransferAmount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 1 || amount > tokens(account, "CurrentTokenBalance")) {
            return reply(root, "You don't have enough tokens for this transfer.", null);
        }
        addTokens(account, "CurrentTokenBalance", -amount);
        addTokens(friend, "CurrentTokenBalance", amount);
        addTokens(friend, "TotalToken_earned", amount);
        JsonObject newBalance = new JsonObject();
        newBalance.addProperty("NewBalance", tokens(account, "CurrentTokenBalance"));
        JsonObject result = with("TransferLTFriendResult", newBalance);
        result.addProperty("msg", amount + " tokens sent to " + text(friend, "Name") + ".");
        return reply(root, null, result);
    }

    // ---- my account and notification settings

    private JsonObject myAccount(JsonObject request) {
        JsonObject account = account("account_id", text(request, "AccountId"));
        if (account == null) {
            return reply("UserDashboardDetailsResult", "Account not found.", null);
        }
        return reply("UserDashboardDetailsResult", null, with("UserDashboardDetails", publicDetails(account)));
    }

    private JsonObject updateAccount(JsonObject request) {
        String root = "UserDetailsUpdateResult";
        JsonObject account = account("account_id", text(request, "AccountID"));
        if (account == null) {
            return reply(root, "Account not found.", null);
        }
        String[][] fields = {{"Name", "userName"}, {"Address", "Address"}, {"city", "city"}, {"country", "country"},
                {"Home_postcode", "sHomePostcode"}, {"Work_postcode", "sWorkPostcode"}, {"Agegroup", "sAgeGroup"},
                {"gender", "sGender"}, {"Dateofbirth", "DOB"}};
        for (String[] field : fields) {
            account.addProperty(field[0], text(request, field[1]));
        }
        List<String> passions = new ArrayList<>();
        for (JsonElement passion : request.has("sPassionDetails") ? request.getAsJsonArray("sPassionDetails") : new JsonArray()) {
            passions.add(passion.getAsString());
        }
        account.addProperty("passionDetails", String.join(",", passions));
        JsonObject result = with("UserDetailsUpdation", publicDetails(account));
        result.addProperty("msg", "Your details have been updated.");
        return reply(root, null, result);
    }

    /** The notification lists with the account's choices; a set request first toggles the one it names. */
    private JsonObject notifications(JsonObject request, boolean toggle) {
        String root = "NotificationListResult";
        JsonObject account = account("account_id", text(request, "AccountID"));
        if (account == null) {
            return reply(root, "Account not found.", null);
        }
        JsonArray chosen = account.getAsJsonArray("notificationsOn");
        JsonPrimitive id = new JsonPrimitive(text(request, "notify_id"));
        if (toggle && !chosen.remove(id)) {
            chosen.add(id);
        }
        JsonObject lists = new JsonObject();
        lists.add("pushNotifications", new JsonArray());
        lists.add("emailNotifications", new JsonArray());
        for (JsonElement element : data.getAsJsonArray("notifications")) {
            JsonObject notification = element.getAsJsonObject().deepCopy();
            notification.addProperty("user_saved", chosen.contains(notification.get("id")) ? "1" : "0");
            lists.getAsJsonArray(text(notification, "type") + "Notifications").add(notification);
        }
        return reply(root, null, with("Notifications", lists));
    }

    // ---- mall vouchers: listed per retailer, bought by card

    /** The retailer's vouchers: the unsold ones, and the ones sold within [FromDate, ToDate]. */
    private JsonObject vouchers(JsonObject request) {
        String from = text(request, "FromDate"), to = text(request, "ToDate");
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("vouchers")) {
            JsonObject voucher = element.getAsJsonObject();
            String sold = text(voucher, "SoldDate");
            if (text(voucher, "MallRetailerId").equals(text(request, "MallRetailerId"))
                    && (sold.isEmpty() || (sold.compareTo(from) >= 0 && sold.compareTo(to) <= 0))) {
                JsonObject row = voucher.deepCopy();
                row.addProperty("MallRetailerName", text(find("mallRetailers", "MallRetailerId", text(voucher, "MallRetailerId")), "MallRetailerName"));
                list.add(row);
            }
        }
        return reply("MallRetailersVoucherDetailsResult", null, with("MallRetailersVoucherList", list));
    }

    /** The card payments' stand-in takes a card only with all its details (and pays only when a test says so). */
    private static boolean cardComplete(JsonObject card) {
        for (String field : new String[]{"CardNo", "ExpMonth", "ExpYear", "CVV", "CardHolderName"}) {
            if (text(card, field).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** A card payment for the retailer's next unsold voucher; only a paid one goes to the account. */
    private JsonObject buyVoucher(JsonObject request) {
        String root = "VoucherPurchaseOnlinePay";
        JsonObject account = account("account_id", text(request, "AccountId"));
        if (!cardComplete(request)) {
            return reply(root, "The card details are incomplete.", null);
        }
        JsonObject voucher = null;
        for (JsonElement element : data.getAsJsonArray("vouchers")) {
            JsonObject candidate = element.getAsJsonObject();
            if (voucher == null && text(candidate, "MallRetailerId").equals(text(request, "MerchantId")) && text(candidate, "SoldToAccountId").isEmpty()) {
                voucher = candidate;
            }
        }
        if (account == null || voucher == null) {
            return reply(root, "No voucher of this retailer is left.", null);
        }
        if (!cardPaymentsPay) {
            return reply(root, "The card payment was not completed.", null);
        }
        voucher.addProperty("SoldToAccountId", text(account, "account_id"));
        voucher.addProperty("SoldDate", today());
        voucher.addProperty("VoucherStatus", "Active");
        JsonObject result = new JsonObject();
        result.addProperty("Message", "Voucher " + text(voucher, "VoucherCode") + " is yours.");
        return reply(root, null, with("VoucherPurchaseOnlinePayResult", result));
    }

    // ---- eats: menus, a cart per account, orders paid in cash or by card

    private JsonObject cart(JsonObject account) {
        for (JsonElement cart : data.getAsJsonArray("carts")) {
            if (text(cart.getAsJsonObject(), "AccountId").equals(text(account, "account_id"))) {
                return cart.getAsJsonObject();
            }
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("AccountId", text(account, "account_id"));
        cart.addProperty("BusinessId", "");
        cart.addProperty("TokensRedeemed", 0);
        cart.add("Lines", new JsonArray());
        data.getAsJsonArray("carts").add(cart);
        return cart;
    }

    private static JsonObject foodItem(JsonObject business, String itemId) {
        for (JsonElement menu : business.getAsJsonArray("menus")) {
            for (JsonElement item : menu.getAsJsonObject().getAsJsonArray("FoodItems")) {
                if (text(item.getAsJsonObject(), "FoodItemId").equals(itemId)) {
                    JsonObject found = item.getAsJsonObject().deepCopy();
                    found.addProperty("menuName", text(menu.getAsJsonObject(), "menuName"));
                    return found;
                }
            }
        }
        return null;
    }

    /** The cart's lines as the app reads them: the item, its menu, the quantity and the line's price. */
    private JsonArray cartDetails(JsonObject account, JsonObject cart) {
        JsonArray lines = new JsonArray();
        JsonObject business = business(text(cart, "BusinessId"));
        for (JsonElement element : cart.getAsJsonArray("Lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = foodItem(business, text(line, "FoodItemId"));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", text(account, "user_id"));
            row.addProperty("BusinessId", text(cart, "BusinessId"));
            row.addProperty("purpose", "order");
            for (String field : new String[]{"FoodItemId", "foodMenuId", "menuName", "itemName", "foodDesc"}) {
                row.addProperty(field, text(item, field));
            }
            row.addProperty("quantity", text(line, "quantity"));
            row.addProperty("rate", amount(new BigDecimal(text(item, "mainPrice")).multiply(new BigDecimal(text(line, "quantity")))));
            lines.add(row);
        }
        return lines;
    }

    private BigDecimal cartTotal(JsonObject account, JsonObject cart) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement line : cartDetails(account, cart)) {
            total = total.add(new BigDecimal(text(line.getAsJsonObject(), "rate")));
        }
        return total;
    }

    private JsonObject orderNow(JsonObject request) {
        JsonObject account = account("account_id", text(request, "AccountId"));
        if (account == null) {
            return reply("OrderNowResults", "Account not found.", null);
        }
        JsonObject cart = cart(account);
        String requestFor = text(request, "requestFor");
        if (requestFor.equals("AddToCart")) {
            JsonObject business = business(text(request, "BusinessId"));
            JsonObject item = business == null ? null : foodItem(business, text(request, "itemId"));
            if (item == null) {
                return reply("AddToCartResults", "This item is not on the menu.", null);
            }
            if (!text(cart, "BusinessId").equals(text(business, "business_id"))) {
                cart.addProperty("BusinessId", text(business, "business_id"));
                cart.add("Lines", new JsonArray());
            }
            JsonArray lines = cart.getAsJsonArray("Lines");
            JsonObject line = null;
            for (JsonElement candidate : lines) {
                if (text(candidate.getAsJsonObject(), "FoodItemId").equals(text(item, "FoodItemId"))) {
                    line = candidate.getAsJsonObject();
                }
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("FoodItemId", text(item, "FoodItemId"));
                lines.add(line);
            }
            line.addProperty("quantity", request.get("quantity").getAsInt());
            if (request.get("quantity").getAsInt() <= 0) {
                lines.remove(line);
            }
            return reply("AddToCartResults", null, null);
        }
        JsonObject orderNow = new JsonObject();
        JsonObject business = business(requestFor.equals("FoodMenus") ? text(request, "BusinessId") : text(cart, "BusinessId"));
        orderNow.add("BusinessDetails", new JsonArray());
        orderNow.add("FoodItemsDetails", business == null ? new JsonArray() : business.getAsJsonArray("menus"));
        orderNow.add("CartDetails", business != null && text(business, "business_id").equals(text(cart, "BusinessId"))
                ? cartDetails(account, cart) : new JsonArray());
        orderNow.addProperty("TaxPercentage", business == null ? "0" : text(business, "TaxPercentage"));
        orderNow.addProperty("DeliveryCharge", business == null ? "0" : text(business, "DeliveryCharge"));
        return reply("OrderNowResults", null, with("OrderNowResult", orderNow));
    }

    /** The tokens that will pay part of the cart's order: no more than the balance or the cart's total. */
    private JsonObject redeemTokens(JsonObject request) {
        String root = "SaleTransactionLoLoDiscountResult";
        JsonObject account = account("account_id", text(request, "AccountId"));
        if (account == null) {
            return reply(root, "Account not found.", null);
        }
        JsonObject cart = cart(account);
        int tokens = Integer.parseInt(text(request, "TokensRedeemed"));
        if (tokens < 0 || tokens > tokens(account, "CurrentTokenBalance") || tokens > cartTotal(account, cart).intValue()) {
            return reply(root, "You can't use that many tokens on this order.", null);
        }
        cart.addProperty("TokensRedeemed", tokens);
        JsonObject result = new JsonObject();
        result.addProperty("message", tokens + " tokens will pay part of this order.");
        result.addProperty("NewTokenBalance", String.valueOf(tokens(account, "CurrentTokenBalance") - tokens));
        return reply(root, null, result);
    }

    private static JsonObject paymentReply(String errorMessage, JsonObject placeOrder) {
        return reply("PaymentAPIResponse", errorMessage, placeOrder == null ? null : with("PlaceOrderResultResponse", placeOrder));
    }

    private static JsonObject selectedAddress(JsonObject account) {
        for (JsonElement address : account.getAsJsonArray("addresses")) {
            if (text(address.getAsJsonObject(), "selectedAddr").equals("1")) {
                return address.getAsJsonObject();
            }
        }
        return null;
    }

    /** Checks that the account's cart can be ordered as asked; null when it can, else the reason. */
    private String cannotOrder(JsonObject account, JsonObject request) {
        if (account == null || cart(account).getAsJsonArray("Lines").size() == 0) {
            return "Your cart is empty.";
        }
        if (text(request, "OrderType").equals("Delivery") && selectedAddress(account) == null) {
            return "Add a delivery address first.";
        }
        if (cart(account).get("TokensRedeemed").getAsInt() > tokens(account, "CurrentTokenBalance")) {
            return "You no longer have the tokens set aside for this order.";
        }
        return null;
    }

    /** Places the cart's order: the tokens set aside pay part of it, the restaurant's promotion earns a bonus. */
    private JsonObject placeOrder(JsonObject request, String paymentMode) {
        JsonObject account = account("account_id", text(request, "AccountId"));
        String reason = cannotOrder(account, request);
        if (reason != null) {
            return paymentReply(reason, null);
        }
        JsonObject cart = cart(account);
        JsonObject business = business(text(cart, "BusinessId"));
        BigDecimal total = cartTotal(account, cart);
        int tokens = cart.get("TokensRedeemed").getAsInt();
        String promotion = text(business, "CurrentPromotionValue");
        int bonus = promotion.isEmpty() ? 0 : total.multiply(new BigDecimal(promotion)).divide(BigDecimal.valueOf(100)).intValue();
        JsonObject order = new JsonObject();
        order.addProperty("OrderId", String.valueOf(5000 + data.getAsJsonArray("orders").size() + 1));
        order.addProperty("AccountId", text(account, "account_id"));
        order.addProperty("BusinessId", text(business, "business_id"));
        order.addProperty("OrderType", text(request, "OrderType"));
        order.addProperty("PaymentMode", paymentMode);
        order.add("DeliveryAddress", text(request, "OrderType").equals("Delivery") ? selectedAddress(account).deepCopy() : null);
        order.add("Items", cartDetails(account, cart));
        order.addProperty("OrderTotal", amount(total));
        order.addProperty("TokensRedeemed", tokens);
        order.addProperty("DeliveryRate", text(request, "OrderType").equals("Delivery") ? text(business, "DeliveryCharge") : "0.00");
        order.addProperty("SpecialInstructions", text(request, "SpecialIns"));
        order.addProperty("AllergyInstructions", text(request, "AllergyIns"));
        order.addProperty("Placedatetime", LocalDateTime.now().format(DATE_TIME));
        order.addProperty("IsOrderConfirmedByRest", "0");
        order.addProperty("IsOrderPlaced", "1");
        data.getAsJsonArray("orders").add(order);
        addTokens(account, "CurrentTokenBalance", bonus - tokens);
        addTokens(account, "TotalToken_earned", bonus);
        addTokens(account, "TotalToken_Redeemed", tokens);
        record(account, Integer.parseInt(text(business, "business_id")), text(business, "tradingname"), total, tokens, 0, bonus, paymentMode);
        cart.add("Lines", new JsonArray());
        cart.addProperty("TokensRedeemed", 0);
        JsonObject placed = new JsonObject();
        placed.addProperty("LisamoBonus", "0");
        placed.addProperty("Bonus_Tokens", String.valueOf(bonus));
        placed.addProperty("NewToken_Balance", text(account, "CurrentTokenBalance"));
        return paymentReply(null, placed);
    }

    /** An order to pay by card: its payment page (the card payments' stand-in, see payOrderByCard). */
    private JsonObject onlinePayment(JsonObject request) {
        JsonObject account = account("account_id", text(request, "AccountId"));
        String reason = cannotOrder(account, request);
        if (reason != null) {
            return paymentReply(reason, null);
        }
        cart(account).add("PendingPayment", request);
        JsonObject page = new JsonObject();
        page.addProperty("Url", baseUrl() + "PaymentGateway/Pay");
        return paymentReply(null, page);
    }

    /** The card payments' stand-in for an order: a paid order is placed. */
    private JsonObject payOrderByCard(JsonObject card) {
        JsonObject account = account("account_id", text(card, "AccountId"));
        JsonElement order = account == null ? null : cart(account).get("PendingPayment");
        if (order == null) {
            return paymentReply("No order is waiting for this payment.", null);
        }
        if (!cardComplete(card)) {
            return paymentReply("The card details are incomplete.", null);
        }
        if (!cardPaymentsPay) {
            return paymentReply("The card payment was not completed.", null);
        }
        cart(account).remove("PendingPayment");
        return placeOrder(order.getAsJsonObject(), "Card");
    }

    // ---- delivery addresses of an account

    private JsonObject addresses(JsonObject request) {
        JsonObject account = account("account_id", text(request, "AccountId"));
        if (account == null) {
            return reply("OrderNowResults", "Account not found.", null);
        }
        return reply("OrderNowResults", null, with("OrderNow", with("DeliveryAddressList", account.getAsJsonArray("addresses"))));
    }

    private static JsonObject addressReply(String errorMessage, String result, JsonObject address) {
        JsonObject results = with("DeliveryAddress", with("AddressResult", new JsonPrimitive(result)));
        if (address != null) {
            results.add("DeliveryAddressDetails", address);
        }
        return reply("DeliveryAddressResults", errorMessage, results);
    }

    /** A new address, which becomes the chosen one when it asks to be. */
    private JsonObject addAddress(JsonObject request) {
        JsonObject account = account("account_id", text(request, "AccountId"));
        for (String field : new String[]{"UserName", "AddressOne", "City", "Postalcode", "PhoneNo"}) {
            if (account == null || text(request, field).isEmpty()) {
                return addressReply("Name, address, city, postcode and phone are required.", "", null);
            }
        }
        JsonArray addresses = account.getAsJsonArray("addresses");
        JsonObject address = new JsonObject();
        address.addProperty("OA_Id", text(account, "account_id") + "-" + (addresses.size() + 1) + "-" + random.nextInt(1000));
        for (String field : new String[]{"UserName", "company", "AddressOne", "Addresstwo", "City", "County", "Country", "State",
                "Landmark", "Postalcode", "PhoneNo"}) {
            address.addProperty(field, text(request, field));
        }
        address.addProperty("selectedAddr", text(request, "selectedAddr").equals("1") ? "1" : "0");
        if (text(address, "selectedAddr").equals("1")) {
            for (JsonElement other : addresses) {
                other.getAsJsonObject().addProperty("selectedAddr", "0");
            }
        }
        addresses.add(address);
        return addressReply(null, "Address saved.", address);
    }

    /** Chooses (SelectedDeliveryAddress) or removes (RemoveDeliveryAddress) an address. */
    private JsonObject updateAddress(JsonObject request) {
        JsonObject account = account("account_id", text(request, "AccountId"));
        JsonArray addresses = account == null ? new JsonArray() : account.getAsJsonArray("addresses");
        for (int i = 0; i < addresses.size(); i++) {
            JsonObject address = addresses.get(i).getAsJsonObject();
            if (text(address, "OA_Id").equals(text(request, "OA_Id"))) {
                if (text(request, "RequestFor").equals("RemoveDeliveryAddress")) {
                    addresses.remove(i);
                    return addressReply(null, "Address removed.", null);
                }
                for (JsonElement other : addresses) {
                    other.getAsJsonObject().addProperty("selectedAddr", other == address ? "1" : "0");
                }
                return addressReply(null, "Address chosen.", null);
            }
        }
        return addressReply("Address not found.", "", null);
    }

    // ---- the account's placed orders, in the two forms the app reads them

    /** The price of one of an order line's items. */
    private static String unitPrice(JsonObject line) {
        return amount(new BigDecimal(text(line, "rate")).divide(new BigDecimal(text(line, "quantity")), 2, BigDecimal.ROUND_HALF_UP));
    }

    /** The ratings of the review given from the order ("product,service"), or null while it has none. */
    private String[] orderRates(JsonObject order) {
        JsonObject review = find("reviews", "OrderId", text(order, "OrderId"));
        return review == null ? null : text(review, "rate").split(",");
    }

    private List<JsonObject> ordersOf(String accountId) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement order : data.getAsJsonArray("orders")) {
            if (text(order.getAsJsonObject(), "AccountId").equals(accountId)) {
                orders.add(order.getAsJsonObject());
            }
        }
        return orders;
    }

    /** Cancels a placed order that the restaurant hasn't confirmed yet; null when done, else the reason. */
    private String cancel(String accountId, String orderId) {
        for (JsonObject order : ordersOf(accountId)) {
            if (text(order, "OrderId").equals(orderId)) {
                if (!text(order, "IsOrderConfirmedByRest").equals("0")) {
                    return "This order can no longer be cancelled.";
                }
                order.addProperty("IsOrderConfirmedByRest", "2");
                order.addProperty("IsOrderPlaced", "2");
                return null;
            }
        }
        return "Order not found.";
    }

    private JsonObject myOrders(JsonObject request) {
        String root = "UserDashboardByRequestForDetailsResult";
        String accountId = text(request, "AccountId");
        switch (text(request, "RequestFor")) {
            case "MyOrders":
                JsonArray list = new JsonArray();
                for (JsonObject order : ordersOf(accountId)) {
                    JsonObject business = business(text(order, "BusinessId"));
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"OrderId", "BusinessId", "Placedatetime", "OrderTotal", "IsOrderConfirmedByRest", "IsOrderPlaced"}) {
                        row.add(field, order.get(field));
                    }
                    row.addProperty("Logo", text(business, "logo"));
                    row.addProperty("TradingName", text(business, "tradingname"));
                    row.addProperty("BusinessAddress", text(business, "address1"));
                    row.addProperty("RetailerType", text(business, "RetailerType"));
                    String[] rates = orderRates(order);
                    row.addProperty("Rate", rates == null ? "" : String.valueOf(meanRate(rates)));
                    row.add("CreatedDate", order.get("Placedatetime"));
                    list.add(row);
                }
                return reply(root, null, with("MyOrders", list));
            case "SingleOrderDetails":
                for (JsonObject order : ordersOf(accountId)) {
                    if (text(order, "OrderId").equals(text(request, "OrderId"))) {
                        JsonArray items = new JsonArray();
                        for (JsonElement element : order.getAsJsonArray("Items")) {
                            JsonObject item = element.getAsJsonObject();
                            JsonObject row = new JsonObject();
                            for (String field : new String[]{"OrderId", "IsOrderConfirmedByRest", "Placedatetime", "SpecialInstructions",
                                    "AllergyInstructions", "OrderTotal", "DeliveryRate"}) {
                                row.add(field, order.get(field));
                            }
                            row.add("OrderType", order.get("PaymentMode"));
                            row.add("DiscountLtAmount", order.get("TokensRedeemed"));
                            row.add("ItemName", item.get("itemName"));
                            row.add("Quantity", item.get("quantity"));
                            row.addProperty("SingleQuantityPrice", unitPrice(item));
                            items.add(row);
                        }
                        return reply(root, null, with("OrderItems", items));
                    }
                }
                return reply(root, "Order not found.", null);
            case "ChangeCancelStatusOrderDetails":
                String reason = cancel(accountId, text(request, "OrderId"));
                JsonObject result = new JsonObject();
                result.addProperty("msg", reason == null ? "Your order is cancelled." : reason);
                return reply(root, reason, result);
            default:
                return reply(root, "Unknown request.", null);
        }
    }

    private JsonObject orderList(JsonObject request) {
        JsonObject account = account("account_id", text(request, "user_id"));
        JsonArray details = new JsonArray();
        for (JsonObject order : account == null ? new ArrayList<JsonObject>() : ordersOf(text(account, "account_id"))) {
            JsonObject business = business(text(order, "BusinessId"));
            JsonObject row = new JsonObject();
            row.add("order_id", order.get("OrderId"));
            row.add("datetime", order.get("Placedatetime"));
            row.add("business_id", order.get("BusinessId"));
            row.add("RetailerId", order.get("BusinessId"));
            row.addProperty("business_name", text(business, "tradingname"));
            row.addProperty("business_address", text(business, "address1"));
            row.addProperty("business_contact_phone", text(business, "contact_person_phone"));
            row.addProperty("business_logo", text(business, "logo"));
            row.add("is_order_confirmed_by_rest", order.get("IsOrderConfirmedByRest"));
            row.add("orderTotal", order.get("OrderTotal"));
            String[] rates = orderRates(order);
            JsonObject customerReview = new JsonObject();
            customerReview.addProperty("product_rate", rates == null ? "0" : rates[0]);
            customerReview.addProperty("service_rate", rates == null ? "0" : rates[1]);
            row.add("customer_review", customerReview);
            row.addProperty("totalLolaltyPointRedeemed", text(order, "TokensRedeemed"));
            row.add("deliveryRate", order.get("DeliveryRate"));
            row.addProperty("tax", text(business, "TaxPercentage"));
            row.addProperty("customer_name", text(account, "Name"));
            JsonElement address = order.get("DeliveryAddress");
            row.addProperty("address", address == null || address.isJsonNull() ? "" : text(address.getAsJsonObject(), "AddressOne"));
            JsonArray items = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("Items")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject line = new JsonObject();
                line.add("item_name", item.get("itemName"));
                line.add("quantity", item.get("quantity"));
                line.add("item_total_price", item.get("rate"));
                line.addProperty("single_quantity_price", unitPrice(item));
                line.addProperty("food_type", text(foodItem(business, text(item, "FoodItemId")), "foodType"));
                items.add(line);
            }
            row.add("items", items);
            details.add(row);
        }
        return reply("Orders", null, with("Details", details));
    }

    private JsonObject orderCancel(JsonObject request) {
        String reason = cancel(text(request, "user_id"), text(request, "order_id"));
        JsonObject result = new JsonObject();
        result.addProperty("msg", reason == null ? "Order cancelled successfully." : reason);
        return reply("Order", reason, result);
    }

    // ---- Google's Places service: the data's places, found by a part of their name or address, and their details

    private static JsonObject placesReply(String status, String name, JsonElement value) {
        JsonObject reply = with(name, value);
        reply.addProperty("status", status);
        return reply;
    }

    /** The places whose name or address contains the input (none for an empty input), as Google's predictions. */
    private JsonObject placePredictions(JsonObject request) {
        // Any key parameter is ignored here, and in placeDetails too, unlike Google's Places web
        // service, which answers REQUEST_DENIED when the key is missing or not valid.
        String input = text(request, "input").toLowerCase(Locale.ROOT);
        JsonArray predictions = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            if (!input.isEmpty() && (text(place, "name").toLowerCase(Locale.ROOT).contains(input)
                    || text(place, "address").toLowerCase(Locale.ROOT).contains(input))) {
                JsonObject prediction = new JsonObject();
                prediction.add("place_id", place.get("place_id"));
                prediction.add("description", place.get("address"));
                prediction.add("structured_formatting", with("main_text", place.get("name")));
                predictions.add(prediction);
            }
        }
        return placesReply(predictions.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    /** A place's name, address, position and address components; Google's NOT_FOUND for an unknown id. */
    private JsonObject placeDetails(JsonObject request) {
        JsonObject place = find("places", "place_id", text(request, "place_id"));
        if (place == null) {
            return placesReply("NOT_FOUND", "html_attributions", new JsonArray());
        }
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject result = with("geometry", with("location", location));
        result.add("place_id", place.get("place_id"));
        result.add("name", place.get("name"));
        result.add("formatted_address", place.get("address"));
        result.add("address_components", place.get("address_components"));
        return placesReply("OK", "result", result);
    }
}
