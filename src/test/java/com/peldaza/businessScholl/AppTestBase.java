package com.peldaza.businessScholl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.peldaza.businessScholl.model.utils.SpCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import backend.BackendServer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in: one server for the whole run, on
 * free ports of this machine, with the app's settings pointed at it before any app class reads
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = BackendServer.start(0, 0);
            String host = "127.0.0.1:" + backend.httpPort();
            System.setProperty("businessScholl.api", "http://" + host + "/");
            System.setProperty("businessScholl.oss", "http://" + host);
            System.setProperty("businessScholl.chat", "ws://127.0.0.1:" + backend.wsPort() + "/live_websocket/websocket/");
        }
    }

    @Before
    public void clearStoredLogin() throws Exception {
        SpCache.clearByKey("login_token");
        SpCache.clearByKey("user_info");
        // Each test stands for a new app process, but Robolectric keeps static state between
        // tests: FileProvider's roots (each test has its own storage folders) and the player's
        // once-per-process mobile data prompt.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
    }

    /** Lets the main looper and the HTTP replies run until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until no request of the app is under way and every reply is handled. */
    protected static void quiet() {
        Dispatcher d = OkGo.getOkHttpClient().dispatcher();
        waitFor("the requests", () -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in answers the next request of apiPath whose param reads value with a server error, once. */
    protected static void failOnce(String apiPath, String param, String value) {
        Runnable[] restore = new Runnable[1];
        restore[0] = reroute(apiPath, own -> r -> {
            if (!value.equals(r.param(param))) return own.handle(r);
            restore[0].run();
            throw new IllegalStateException("the test's failure of " + apiPath);
        });
    }

    /** Moves the main looper's clock on, running what falls due (timers, delayed posts). */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Waits for the activity to start another screen and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("a screen to start", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** At the list's start and end, taps each row that is a header or a footer: no item opens. */
    protected static void headerAndFooterOpenNothing(Activity activity, RecyclerView list) {
        for (int end = 0; end < 2; end++) {
            list.scrollToPosition(end == 0 ? 0 : list.getAdapter().getItemCount() - 1);
            advance(20);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() != 0) {
                    list.getChildAt(i).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    assertNull(shadowOf(activity).getNextStartedActivity());
                }
            }
        }
    }

    /** Waits for a toast with the given text. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Stores a logged-in session as a password login leaves it: the token the server issued and
     * the raw user JSON the app keeps.
     */
    protected static String loginAs(String userId) {
        String token = backend.store().newSession(userId);
        String json = get("userApi/getUserInfoByToken.shtml?token=" + token);
        SpCache.record("login_token", token);
        SpCache.record("user_info", json);
        return token;
    }

    /** Serves apiPath through wrap(its handler) until the answered Runnable puts the handler back. */
    @SuppressWarnings("unchecked")
    protected static Runnable reroute(String apiPath, UnaryOperator<BackendServer.Handler> wrap) {
        try {
            Field field = BackendServer.class.getDeclaredField("routes");
            field.setAccessible(true);
            Map<String, BackendServer.Handler> routes = (Map<String, BackendServer.Handler>) field.get(backend);
            BackendServer.Handler handler = routes.get(apiPath);
            routes.put(apiPath, wrap.apply(handler));
            return () -> routes.put(apiPath, handler);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Answers apiPath only after release was counted down. The handler runs under the store's lock,
     * which wait() lets go of, so the stand-in serves other requests meanwhile.
     */
    protected static Runnable holdUntil(String apiPath, CountDownLatch release) {
        return reroute(apiPath, handler -> r -> {
            while (release.getCount() > 0) {
                backend.store().wait(20);
            }
            return handler.handle(r);
        });
    }

    /** A plain request to the stand-in, outside the app. */
    protected static String get(String pathAndQuery) {
        try {
            Request request = new Request.Builder()
                    .url("http://127.0.0.1:" + backend.httpPort() + "/" + pathAndQuery).build();
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
