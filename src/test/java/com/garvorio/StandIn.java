package com.garvorio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garreTra.ApiClient;
import com.garvorio.stub.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in backend (stubs/) on a free port for one test and points the app at it, and at its
 * stand-in of Google's Places service.
 */
public class StandIn extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 takes a free port. Each test reads the data afresh, so accounts made and tokens
        // spent do not carry over.
        server = new StubServer("stubs/data.json", 0);
        // The app reads both addresses from these properties, and Places goes to the same server.
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl());
        System.setProperty(ApiClient.GOOGLE_PLACES_URL_SETTING, server.baseUrl());
        // Robolectric's media player plays only what it is told about: every sound of the app (beep, coins) plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Makes the card payments' stand-in pay. */
    public void cardPaymentsPay() {
        server.setCardPaymentsPay(true);
    }

    /** Holds the backend's answers: a call stays pending until {@link #failCalls}. */
    public void hold() {
        server.hold();
    }

    /**
     * From now on every call fails, and the held ones go on: with this HTTP status and no body, or with
     * StubServer.DROP, a dropped connection.
     */
    public void failCalls(int failure) {
        // A null operation means every call.
        failCalls(failure, null);
    }

    /** From now on every call of this operation (its path, such as "GarvorioUser/custLogin") fails so. */
    public void failCalls(int failure, String operation) {
        server.setFailure(failure, operation);
    }

    /** Holds the answers, opens a screen and leaves it, then lets the calls fail: nothing may reach the screen. */
    public void leaveBeforeAFailure(Runnable open, Runnable leave) {
        // Holding first keeps the screen's call pending until after it is left.
        hold();
        open.run();
        leave.run();
        // The held calls fail only now. The looper then runs for a second, so any late callback
        // would reach the left screen.
        failCalls(StubServer.DROP);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        // Normal answers resume for the rest of the test.
        failCalls(StubServer.ANSWER);
    }

    @Override
    protected void after() {
        // Cleared so that a later test never points at a stopped server.
        System.clearProperty(ApiClient.BASE_URL_SETTING);
        System.clearProperty(ApiClient.GOOGLE_PLACES_URL_SETTING);
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on other threads).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs the callbacks that network threads have posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
