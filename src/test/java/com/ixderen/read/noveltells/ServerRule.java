package com.ixderen.read.noveltells;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.utils.AppPrefs;
import ixderen.read.lib_common.net.RetrofitConfig;
import ixderen.read.lib_common.net.ServerBase;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okhttp3.OkHttpClient;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import server.ServerState;
import server.StandInServer;

/** Starts the stand-in backend on a free port and points the app at it (the reader.server setting). */
public class ServerRule extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer().start(0);
        System.setProperty(ServerBase.PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        // A call still under way when the server stops fails, and the app's error toast would then
        // run in the next test: first let the app's calls end (three quiet looks in a row).
        long deadline = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; quiet = running() == 0 ? quiet + 1 : 0) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        System.clearProperty(ServerBase.PROPERTY);
        server.stop();
    }

    /** A device login through the app's own call, stored as SplashActivity stores it. */
    public ServerState.User login() {
        Context context = RuntimeEnvironment.getApplication();
        LoginInfo info = ShelfApiLibUtils.getInstance()
                .loginWithDevice(new ReaderParams(context).generateParamsJson()).blockingFirst().getData();
        AppPrefs.putSharedString(context, "token", info.getUser_token());
        AppPrefs.putSharedString(context, "uid", info.getUid());
        return server.state().users.get(Integer.parseInt(info.getUid()));
    }

    /** Calls running on the app's two OkHttp clients (OkHttpEngine's and RetrofitConfig's). */
    private static int running() {
        try {
            Field engine = OkHttpEngine.class.getDeclaredField("mOkHttpClient");
            Field retrofit = RetrofitConfig.class.getDeclaredField("retrofit");
            engine.setAccessible(true);
            retrofit.setAccessible(true);
            OkHttpClient plain = (OkHttpClient) engine.get(OkHttpEngine.getInstance());
            OkHttpClient rx = (OkHttpClient) ((Retrofit) retrofit.get(RetrofitConfig.getInstance())).callFactory();
            return plain.dispatcher().runningCallsCount() + rx.dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and its delayed messages) until the condition holds or 60 s pass. */
    public static boolean await(BooleanSupplier condition) {
        return await(condition, 60_000);
    }

    /** Lets the app run for a while: replies arrive and delayed messages run. */
    public static void settle(long millis) {
        await(() -> false, millis);
    }

    private static boolean await(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
