/*
 * Helpers for Robolectric tests. startService runs the in-memory service on its own thread and
 * sets the JVM-wide HTTP proxy properties to its port, so the app's plain HTTP calls reach it.
 * Those properties are never reset here, so later tests in the same JVM keep using this proxy.
 * idleUntil drains the main looper in 50 ms steps until the condition holds.
 */
package com.talnovio.familytreasure;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appservice.AppService;

import java.io.IOException;
import java.util.function.BooleanSupplier;

public class TestSupport {

    /** Starts the service stand-in and points the JVM's HTTP proxy at it, so the code's URLs reach it. */
    public static AppService startService() throws IOException {
        // Port 0 lets the system pick any free loopback port, and getPort then reports that port
        // for the proxy setting.
        AppService service = new AppService(0);
        new Thread(service).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
        return service;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so one made true by the last idle
        // still passes; otherwise the test fails here.
        assertTrue(condition.getAsBoolean());
    }
}
