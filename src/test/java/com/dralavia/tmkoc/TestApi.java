package com.dralavia.tmkoc;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import webapi.WebApiServer;

/**
 * The web API stand-in on ports 80 and 443 (where the hosts file points the app's hosts), started once,
 * and the main looper idled until a request's answer has arrived.
 */
class TestApi {

    static WebApiServer server;

    static synchronized WebApiServer start() throws Exception {
        if (server == null) {
            server = WebApiServer.start(System.getProperty("data", "stubs/server/data.json"), 80, 443);
        }
        return server;
    }

    /** The next activity that the app started. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(done, 200);
    }

    static void idleUntil(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }
}
