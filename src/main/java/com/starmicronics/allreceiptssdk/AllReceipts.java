/*
 * Wraps a remote receipts web API for an Android app. sdkInitialize reads the device identity and
 * the app key from manifest meta-data into static fields, and each request method builds a GET
 * query URL (a JSON POST for feedback) from those fields and its own arguments. Requests run
 * asynchronously on one shared OkHttp client; each response body is parsed as JSON and goes to the
 * caller's onSuccess only when the top-level object has a "result" key, otherwise to onError.
 * Calls need an order: sdkInitialize fills appKey, userId and userName, then login stores the
 * session that the receipt, retailer, engagement and feedback calls send. The code-based
 * getReceipt chains two requests, decoding a code into ids and then fetching the receipt with
 * them.
 */
package com.starmicronics.allreceiptssdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so one configuration and one login session are shared by the whole process
 * and the class is used without creating instances.
 */
public class AllReceipts {
    /**
     * Lets sdkInitialize run its device and key lookup only once; read and written only inside the
     * two synchronized static methods, which both lock on the class.
     */
    private static Boolean sdkInitialized = false;

    /**
     * Value of the manifest meta-data entry read at init; sent as the key parameter of every
     * request except the code-decoder ones.
     */
    private static String appKey;
    /**
     * The device's Settings.Secure.ANDROID_ID, sent as user_id at login.
     */
    private static String userId;
    /**
     * Device model plus Android release, e.g. model "X1" on release "11" gives "X1 - Android 11".
     */
    private static String userName;
    /**
     * Null until a login response carrying result.session arrives, so every session-based call
     * depends on login having completed first.
     */
    private static String userSession;

    /**
     * One client for every call so connections can be reused; reads and writes each time out after
     * 15 seconds, which reaches the caller through onFailure and then onError.
     */
    private static OkHttpClient client = new OkHttpClient().newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();


    // API method
    public static synchronized void sdkInitialize(@NonNull Context context) {
        // Returns at once after the first success, so a second context or a changed manifest is
        // not read again.
        if (sdkInitialized) return;

        // userId
        userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // userName
        String modelName = Build.MODEL;
        String releaseVersion = Build.VERSION.RELEASE;
        userName =  modelName + " - Android " + releaseVersion;

        // appKey
        try {
            // GET_META_DATA is what makes the manifest meta-data Bundle available on the returned
            // ApplicationInfo.
            PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A manifest with no meta-data at all and one lacking the key entry both fail with
            // IllegalStateException, leaving sdkInitialized false so a later call runs the lookup
            // again.
            if (applicationInfo.metaData == null) {
                throw new IllegalStateException("No meta-data found, please set the App Key in meta-data.");
            }
            appKey = applicationInfo.metaData.getString("com.starmicronics.allreceiptssdk.Key");
            if (appKey == null) {
                throw new IllegalStateException("No App Key found, please set the App Key.");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException for the app's own package is turned into the same unchecked
            // IllegalStateException, so callers handle one failure type for every init problem.
            throw new IllegalStateException("No com.starmicronics.allreceiptssdk.Key found, please set the App Key.");
        }

        // Set only after appKey is known to be non-null, so isInitialized returning true means the
        // key is present.
        sdkInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return sdkInitialized;
    }

    /**
     * Null until sdkInitialize has run; userName below behaves the same way.
     */
    public static String getUserID() {
        return userId;
    }

    public static String getUserName() {
        return userName;
    }

    /**
     * The only request method that checks initialization; it throws AllReceiptsException
     * synchronously on the caller's thread instead of reporting through the callback.
     */
    public static void login(final AllReceiptsCallback callback) {
        if (!AllReceipts.isInitialized()) {
            throw new AllReceiptsException("The SDK has not been initialized, make sure to call AllReceipts.sdkInitialize() first.");
        }

        String url = "";
        try {
            // Each value is URL-encoded as UTF-8, so the user name "X1 - Android 11" travels as
            // "X1+-+Android+11".
            url = "https://api.starcloudservices.com/users/login?key=" + URLEncoder.encode(appKey, "UTF-8") + "&user_id=" + URLEncoder.encode(userId, "UTF-8") + "&user_name=" + URLEncoder.encode(userName, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            callback.onError(new AllReceiptsException("Invalid key/user_id/user_name. A UnsupportedEncodingException occurred.", e));
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue returns immediately; the callback methods run later on an OkHttp worker thread,
        // not the thread that called login.
        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                callback.onError(new AllReceiptsException("Callback failure for call to " + call.request().url().toString(),  e));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body and closes it; a response without a body
                    // throws the NullPointerException caught below.
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    if (json.has("result")) {
                        JSONObject result = json.getJSONObject("result");
                        // The session is stored before onSuccess runs, so code inside the success
                        // callback can already make session-based calls. A result object lacking
                        // "session" throws JSONException and is reported as an error even though
                        // the server answered.
                        userSession = result.getString("session");
                        // The whole response object is handed over, not just the result part.
                        callback.onSuccess(json);
                    } else {
                        // Response Error
                        callback.onError(new AllReceiptsException(buildErrorString(response, body)));
                    }
                } catch (JSONException|NullPointerException e) {
                    // Covers malformed JSON, a result that is not an object, and a missing body;
                    // the message names only the exception type and the HTTP status, not the body
                    // text.
                    callback.onError(new AllReceiptsException(buildErrorStringByException(response, e)));
                }
            }
        });
    }

    /**
     * Needs neither key nor session, so it can run before login; the decoder's response is passed
     * on unchanged.
     */
    public static void getReceiptInfo(@NonNull String code, final AllReceiptsCallback callback) {
        String url = "";
        try {
            url = "https://api.starcloudservices.com/receipts/qrcodedecoder?code=" + URLEncoder.encode(code, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            callback.onError(new AllReceiptsException("Invalid code. A UnsupportedEncodingException occurred.", e));
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                callback.onError(new AllReceiptsException("Callback failure for call to " + call.request().url().toString(),  e));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    // Success depends only on the presence of "result", not on the HTTP status, so
                    // an error status whose JSON body holds "result" still reaches onSuccess.
                    if (json.has("result")) {
                        callback.onSuccess(json);
                    } else {
                        // Response Error
                        callback.onError(new AllReceiptsException(buildErrorString(response, body)));
                    }
                } catch (JSONException|NullPointerException e) {
                    callback.onError(new AllReceiptsException(buildErrorStringByException(response, e)));
                }
            }
        });
    }

    /**
     * Needs a prior login: the session is URL-encoded into the query, and URLEncoder.encode throws
     * NullPointerException on a null string.
     */
    public static void getReceipt(@NonNull String retailerId, @NonNull String deviceId, @NonNull String receiptId,
                                  final AllReceiptsCallback callback) {
        String url = "";
        try {
            url = "https://api.starcloudservices.com/receipts?"+
                    "key=" + URLEncoder.encode(appKey, "UTF-8") +
                    "&session=" + URLEncoder.encode(userSession, "UTF-8") +
                    "&retailer_id=" + URLEncoder.encode(retailerId, "UTF-8") +
                    "&device_id=" + URLEncoder.encode(deviceId, "UTF-8") +
                    "&receipt_id=" + URLEncoder.encode(receiptId, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            callback.onError(new AllReceiptsException("Invalid retailerId/deviceId/receiptId. A UnsupportedEncodingException occurred.", e));
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                callback.onError(new AllReceiptsException("Callback failure for call to " + call.request().url().toString(),  e));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    if (json.has("result")) {
                        callback.onSuccess(json);
                    } else {
                        // Response Error
                        callback.onError(new AllReceiptsException(buildErrorString(response, body)));
                    }
                } catch (JSONException e) {
                    callback.onError(new AllReceiptsException(buildErrorStringByException(response, e)));
                }
            }
        });
    }

    /**
     * Combines getReceiptInfo with the id-based getReceipt: the decoder's retailer_id, device_id
     * and receipt_id feed a second request made from inside the first response callback, and only
     * the second response reaches onSuccess.
     */
    public static void getReceipt(@NonNull String code, final AllReceiptsCallback callback) {
        String url = "";
        try {
            url = "https://api.starcloudservices.com/receipts/qrcodedecoder?code=" + URLEncoder.encode(code, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            callback.onError(new AllReceiptsException("Invalid code. A UnsupportedEncodingException occurred.", e));
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                callback.onError(new AllReceiptsException("Callback failure for call to " + call.request().url().toString(),  e));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                // These defaults are replaced only on the success path; each error branch returns
                // before they are used.
                String retailerId = "", deviceId = "", receiptId = "";
                try {
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    if (json.has("result")) {
                        JSONObject result = json.getJSONObject("result");
                        retailerId = result.getString("retailer_id");
                        deviceId = result.getString("device_id");
                        receiptId = result.getString("receipt_id");
                    } else {
                        // Response Error
                        callback.onError(new AllReceiptsException(buildErrorString(response, body)));
                        // Returning here stops the chain, so onError is called once and no second
                        // request is built.
                        return;
                    }
                } catch (JSONException|NullPointerException e) {
                    callback.onError(new AllReceiptsException(buildErrorStringByException(response, e)));
                    return;
                }

                // Fetch the receipt with the decoded ids
                String receiptUrl = "";
                try {
                    // Same query shape as getReceipt(retailerId, deviceId, receiptId); a decoded
                    // retailer id of "R1" is sent as retailer_id=R1.
                    receiptUrl = "https://api.starcloudservices.com/receipts?" +
                            "key=" + URLEncoder.encode(appKey, "UTF-8") +
                            "&session=" + URLEncoder.encode(userSession, "UTF-8") +
                            "&retailer_id=" + URLEncoder.encode(retailerId, "UTF-8") +
                            "&device_id=" + URLEncoder.encode(deviceId, "UTF-8") +
                            "&receipt_id=" + URLEncoder.encode(receiptId, "UTF-8");
                } catch (UnsupportedEncodingException | NullPointerException e) {
                    // A NullPointerException: no session yet (login first)
                    callback.onError(new AllReceiptsException("Invalid code or no session. A " + e.getClass().getSimpleName() + " occurred.", e));
                    return;
                }

                Request request = new Request.Builder()
                        .url(receiptUrl)
                        .build();

                // Issued from inside the first callback, so the two requests always run one after
                // the other and the second always carries the ids from the first.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onError(new AllReceiptsException("Callback failure for call to " + call.request().url().toString(), e));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String body = response.body().string();
                            JSONObject json = new JSONObject(body);
                            if (json.has("result")) {
                                // The caller receives only the receipt response; the decoded ids
                                // are not passed on separately.
                                callback.onSuccess(json);
                            } else {
                                // Response Error
                                callback.onError(new AllReceiptsException(buildErrorString(response, body)));
                            }
                        } catch (JSONException e) {
                            callback.onError(new AllReceiptsException(buildErrorStringByException(response, e)));
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up by beacon id instead of receipt ids; like the other session calls it sends key and
     * session, and the response is passed on as is.
     */
    public static void getLastReceipt(@NonNull String beaconId, final AllReceiptsCallback callback) {
        String url = "";
        try {
            url = "https://api.starcloudservices.com/devices/receipts?" +
                    "key=" + URLEncoder.encode(appKey, "UTF-8") +
                    "&session=" + URLEncoder.encode(userSession, "UTF-8") +
                    "&beacon_id=" + URLEncoder.encode(beaconId, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            callback.onError(new AllReceiptsException("Invalid beacon_id. A UnsupportedEncodingException occurred.", e));
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                callback.onError(new AllReceiptsException("Callback failure for call to " + call.request().url().toString(),  e));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    if (json.has("result")) {
                        callback.onSuccess(json);
                    } else {
                        // Response Error
                        callback.onError(new AllReceiptsException(buildErrorString(response, body)));
                    }
                } catch (JSONException e) {
                    callback.onError(new AllReceiptsException(buildErrorStringByException(response, e)));
                }
            }
        });
    }

    /**
     * Same query shape as getLastReceipt, with retailer_id in place of beacon_id.
     */
    public static void getRetailer(@NonNull String retailerId, final AllReceiptsCallback callback) {
        String url = "";
        try {
            url = "https://api.starcloudservices.com/retailers?" +
                    "key=" + URLEncoder.encode(appKey, "UTF-8") +
                    "&session=" + URLEncoder.encode(userSession, "UTF-8") +
                    "&retailer_id=" + URLEncoder.encode(retailerId, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            callback.onError(new AllReceiptsException("Invalid retailer_id. A UnsupportedEncodingException occurred.", e));
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                callback.onError(new AllReceiptsException("Callback failure for call to " + call.request().url().toString(),  e));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    if (json.has("result")) {
                        callback.onSuccess(json);
                    } else {
                        // Response Error
                        callback.onError(new AllReceiptsException(buildErrorString(response, body)));
                    }
                } catch (JSONException e) {
                    callback.onError(new AllReceiptsException(buildErrorStringByException(response, e)));
                }
            }
        });
    }

    /**
     * The array is serialized with toString and then URL-encoded, so ["a","b"] is sent as
     * %5B%22a%22%2C%22b%22%5D.
     */
    public static void getEngagementURL(@NonNull JSONArray retailers, final AllReceiptsCallback callback) {
        String url = "";

        try {
            url = "https://api.starcloudservices.com/service/engage?" +
                    "key=" + URLEncoder.encode(appKey, "UTF-8") +
                    "&session=" + URLEncoder.encode(userSession, "UTF-8") +
                    "&retailers=" + URLEncoder.encode(retailers.toString(), "UTF-8");
        } catch(UnsupportedEncodingException e) {
            callback.onError(new AllReceiptsException("Invalid retailers. A UnsupportedEncodingException occurred.", e));
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                callback.onError(new AllReceiptsException("Callback failure for call to " + call.request().url().toString(),  e));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    if (json.has("result")) {
                        callback.onSuccess(json);
                    } else {
                        // Response Error
                        callback.onError(new AllReceiptsException(buildErrorString(response, body)));
                    }
                } catch (JSONException e) {
                    callback.onError(new AllReceiptsException(buildErrorStringByException(response, e)));
                }
            }
        });
    }

    /**
     * The only POST request; its fields travel in a JSON body instead of the query string, so none
     * of them is URL-encoded.
     */
    public static void sendFeedback(@NonNull String deviceId, @NonNull String answer, @NonNull String receiptDate,
                                    final AllReceiptsCallback callback) {
        JSONObject postData = new JSONObject();
        try {
            // In org.json, put with a null value removes the key instead of storing null, so with
            // no session yet the body simply has no "session" field.
            postData.put("key", appKey);
            postData.put("session", userSession);
            postData.put("device_id", deviceId);
            postData.put("answer", answer);
            postData.put("receipt_date", receiptDate);
        } catch (JSONException e) {
            callback.onError(new AllReceiptsException("Invalid deviceId/answer/receiptDate. A JSONException occurred.",
                    e));
        }

        // RequestBody.create(MediaType, String) encodes the text in the charset named by the media
        // type, here UTF-8.
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, postData.toString());

        Request request = new Request.Builder()
                .header("Content-Type", "application/json")
                .url("https://api.starcloudservices.com/devices/feedback")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                callback.onError(new AllReceiptsException("Callback failure for call to " + call.request().url().toString(),  e));
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    if (json.has("result")) {
                        callback.onSuccess(json);
                    } else {
                        // Response Error
                        callback.onError(new AllReceiptsException(buildErrorString(response, body)));
                    }
                } catch (JSONException e) {
                    callback.onError(new AllReceiptsException(buildErrorStringByException(response, e)));
                }
            }
        });
    }

    /**
     * Reports the host app's own version, since it looks up context.getPackageName(); it does not
     * need sdkInitialize.
     */
    public static HashMap<String, String> getVersion(@NonNull Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            // versionCode is an int turned into text, e.g. 12 becomes "12"; versionName is copied
            // as the package manager returns it.
            map.put("versionCode", String.valueOf(packageInfo.versionCode));
            map.put("versionName", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Both keys are present on every path; when the package lookup fails they hold empty
            // strings instead of being absent.
            map.put("versionCode", "");
            map.put("versionName", "");
        }
        return map;
    }

    @NonNull
    private static String buildErrorString(Response response, String body) {
        StringBuilder builder = new StringBuilder();
        builder.append("HTTP status code: ");
        builder.append(String.valueOf(response.code()));
        if (response.message() != null) {
            builder.append(", message: ");
            builder.append(response.message());
        }
        if (!body.isEmpty()) {
            builder.append(", Response Body: ");
            builder.append(body);
        }
        return builder.toString();
    }

    @NonNull
    private static String buildErrorStringByException(Response response, Exception e) {
        StringBuilder builder = new StringBuilder();
        builder.append("HTTP status code: ");
        builder.append(String.valueOf(response.code()));
        if (response.message() != null) {
            builder.append(", message: ");
            builder.append(response.message());
        }
        if (e instanceof JSONException) {
            builder.append(", A JSONException occurred.");
        } else if (e instanceof NullPointerException) {
            builder.append(", A NullPointerException occurred.");
        } else {
            builder.append(", An Exception occurred.");
        }
        return builder.toString();
    }
}
