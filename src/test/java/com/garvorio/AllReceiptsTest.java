/*
 * Drives the AllReceipts SDK's static calls under Robolectric against a local ReceiptsServer that
 * a JUnit rule starts before each test and stops after it. Each test first resets the SDK's static
 * fields by reflection, gives the device a fixed ANDROID_ID and, optionally, overrides the
 * manifest key. Asynchronous calls go through helpers that collect their callbacks in a queue and
 * wait up to 20 seconds. result fails unless a JSONObject arrives and returns its "result" object,
 * while refused expects an AllReceiptsException.
 */
package com.garvorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;

import com.garvorio.stub.ReceiptsServer;
import com.starmicronics.allreceiptssdk.AllReceipts;
import com.starmicronics.allreceiptssdk.AllReceiptsCallback;
import com.starmicronics.allreceiptssdk.AllReceiptsException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * The bundled AllReceipts SDK, through its own calls, against the receipts cloud's stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AllReceiptsTest {

    @Rule
    public final ExternalResource receiptsCloud = new ExternalResource() {
        private ReceiptsServer server;

        @Override
        protected void before() throws Throwable {
            // The server is built from a JSON answers file and a PKCS#12 keystore path, and it
            // lives for one test only.
            server = new ReceiptsServer("stubs/receipts/allreceipts.json", "target/receipts/server.p12");
        }

        @Override
        protected void after() {
            // Stopping it after every test lets the next test's before start a new server.
            server.stop();
        }
    };

    /** A fresh start of the SDK (its state is static) on a device with this ANDROID_ID and the app's manifest key. */
    private static Application device(String key) throws Exception {
        // Private static fields are found by name, so renaming them in the SDK makes
        // getDeclaredField throw NoSuchFieldException; clearing both makes the next sdkInitialize
        // start with no session left over from an earlier test.
        Field initialized = AllReceipts.class.getDeclaredField("sdkInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Field session = AllReceipts.class.getDeclaredField("userSession");
        session.setAccessible(true);
        session.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // The same ANDROID_ID is set for every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A null key keeps the manifest's own key; any other value overwrites the meta-data entry
        // in Robolectric's package info.
        if (key != null) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("com.starmicronics.allreceiptssdk.Key", key);
        }
        return app;
    }

    /** Runs a call; its callbacks arrive in the queue: the result on success, the exception on error. */
    private static BlockingQueue<Object> answers(Consumer<AllReceiptsCallback> call) {
        // A LinkedBlockingQueue is thread-safe, so callbacks may add to it from any thread, and
        // the test thread blocks on poll until one arrives.
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        call.accept(new AllReceiptsCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answers.add(result);
            }

            @Override
            public void onError(AllReceiptsException e) {
                answers.add(e);
            }
        });
        return answers;
    }

    /** Runs a call and waits for its callback. */
    private static Object call(Consumer<AllReceiptsCallback> call) throws Exception {
        // poll returns null on timeout, so a call with no callback within 20 seconds makes refused
        // fail and makes result fail with the message "null".
        return answers(call).poll(20, TimeUnit.SECONDS);
    }

    private static JSONObject result(Consumer<AllReceiptsCallback> call) throws Exception {
        Object answer = call(call);
        // fail throws, so the cast below is reached only for a JSONObject answer.
        if (!(answer instanceof JSONObject)) {
            fail(String.valueOf(answer));
        }
        return ((JSONObject) answer).getJSONObject("result");
    }

    private static void refused(Consumer<AllReceiptsCallback> call) throws Exception {
        assertTrue(call(call) instanceof AllReceiptsException);
    }

    @Test
    public void loginWithTheManifestKeyKeepsASessionAndAnUnknownKeyIsRefused() throws Exception {
        Application app = device(null);
        try {
            // With a null callback, login before sdkInitialize must throw right away rather than
            // report through a callback.
            AllReceipts.login(null);
            fail("login before sdkInitialize");
        } catch (AllReceiptsException expected) {
        }
        AllReceipts.sdkInitialize(app);
        // After initializing but before login, a receipt request is refused.
        refused(cb -> AllReceipts.getReceipt("SRC5b13e8", cb));
        assertFalse(result(AllReceipts::login).getString("session").isEmpty());
        assertEquals("1.0", AllReceipts.getVersion(app).get("versionName"));

        // device resets the static state, so this is a fresh start with a different key, and login
        // with it must fail.
        AllReceipts.sdkInitialize(device("someone-elses-key"));
        refused(AllReceipts::login);
    }

    @Test
    public void receiptsRetailersEngagementAndFeedbackForKnownAndUnknownInput() throws Exception {
        AllReceipts.sdkInitialize(device(null));
        // Every call below needs the session from this login.
        result(AllReceipts::login);

        assertEquals("RC1", result(cb -> AllReceipts.getReceiptInfo("SRC9f2a41", cb)).getString("receipt_id"));
        refused(cb -> AllReceipts.getReceiptInfo("SRC000000", cb));
        // The three-id form of getReceipt answers only for R100 and is refused for R101 with the
        // same other ids.
        assertEquals("18.40", result(cb -> AllReceipts.getReceipt("R100", "D200", "RC1", cb)).getString("total"));
        refused(cb -> AllReceipts.getReceipt("R101", "D200", "RC1", cb));
        assertEquals("Scarf", result(cb -> AllReceipts.getReceipt("SRC5b13e8", cb)).getJSONArray("items").getJSONObject(0).getString("name"));
        // The queue is kept so that, after the error, a second 2-second poll can check that this
        // single call produced no further callback.
        BlockingQueue<Object> unknown = answers(cb -> AllReceipts.getReceipt("SRC000000", cb));
        assertTrue(unknown.poll(20, TimeUnit.SECONDS) instanceof AllReceiptsException);
        assertNull(unknown.poll(2, TimeUnit.SECONDS));
        assertEquals("RC2", result(cb -> AllReceipts.getLastReceipt("B300", cb)).getString("receipt_id"));
        refused(cb -> AllReceipts.getLastReceipt("B999", cb));
        assertEquals("Style Street", result(cb -> AllReceipts.getRetailer("R101", cb)).getString("name"));
        refused(cb -> AllReceipts.getRetailer("R999", cb));
        // The returned url must equal this exact string, which lists both retailer ids in the
        // order they were sent.
        assertEquals("https://engage.starcloudservices.com/garvorio?retailers=R100,R101",
                result(cb -> AllReceipts.getEngagementURL(new JSONArray().put("R100").put("R101"), cb)).getString("url"));
        refused(cb -> AllReceipts.getEngagementURL(new JSONArray().put("R999"), cb));
        // Feedback echoes the given answer back, and an unknown D999 id is refused.
        assertEquals("yes", result(cb -> AllReceipts.sendFeedback("D200", "yes", "2026-12-02 16:40", cb)).getString("answer"));
        refused(cb -> AllReceipts.sendFeedback("D999", "no", "2026-12-02 16:40", cb));
    }
}
