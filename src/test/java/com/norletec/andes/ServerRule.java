package com.norletec.andes;

import com.norletec.andes.server.ShopServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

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
        try {
            // Answers still on their way belong to this test: they arrive here, not at the next test's server on this port.
            final Dispatcher calls = app();
            final int[] quiet = {0};
            waitFor(() -> (calls.runningCallsCount() == 0 ? ++quiet[0] : (quiet[0] = 0)) > 10);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            server.stop();
        }
    }

    /** The app's own HTTP client (ApiClient), whose calls the screens make. */
    private static Dispatcher app() throws Exception {
        Field holder = Class.forName("singapore.alpha.wzb.tlibrary.net.api.ApiClient$SingletonHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        Object client = holder.get(null);
        Field retrofit = client.getClass().getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        return ((OkHttpClient) ((Retrofit) retrofit.get(client)).callFactory()).dispatcher();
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
