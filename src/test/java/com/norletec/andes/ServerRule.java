package com.norletec.andes;

import com.norletec.andes.server.ShopServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.Callable;

/** Runs a fresh shop server replacement for each test and points the app at it. */
public class ServerRule extends ExternalResource {
    /** ApiClient builds its Retrofit once per class loader, so later servers take the first one's port. */
    private static int port;
    public ShopServer server;

    @Override
    protected void before() throws Exception {
        // Screens of earlier tests stay registered on the bus: each test gets a fresh default EventBus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = ShopServer.start(port);
        port = URI.create(server.baseUrl()).getPort();
        System.setProperty("andes.server", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper (where answers arrive) until the condition holds, for up to 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(10);
        }
    }
}
