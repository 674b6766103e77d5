package com.ixderen.read.noveltells;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.utils.AppPrefs;
import ixderen.read.lib_common.net.ServerBase;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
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
