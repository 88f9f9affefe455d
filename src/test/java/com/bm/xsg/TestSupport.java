/*
 * Starts the local XsgServer once and points the app at it through system properties, then offers
 * helpers to wait on the app, simulate touches, post forms straight to the server, log in users,
 * and capture screen text or images. Tests call server() before anything else. offline() and
 * answerWithPage() redirect later requests until the next server() call restores them. The waits
 * turn the main looper by hand because responses are handled on other threads and posted back to
 * it.
 */
package com.bm.xsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xsgserver.XsgServer;

/** The replacement server on this machine, the settings that point the app at it, and waiting on the app. */
public final class TestSupport {
    /**
     * Null until the first server() call, which creates it, and reused after that.
     */
    static XsgServer server;

    private TestSupport() {
    }

    /** Starts the server once per test JVM; the app's location is the seeded city's centre. */
    public static synchronized XsgServer server() throws Exception {
        if (server == null) {
            // This is set before start so the server reads it as it starts.
            System.setProperty("xsg.server.quiet", "true");
            // Port 0 lets the system choose a free port, and the seed file supplies the initial
            // data.
            server = XsgServer.start(0, new File("stubs/xsgserver/seed.json"));
        }
        // set on every call: each Robolectric sandbox has its own server, the properties are the JVM's
        System.setProperty("xsg.server", "http://127.0.0.1:" + server.port());
        // the app's other plain-http fetches (images, pages) reach the same server as a proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // its https fetches (images, downloads) reach it as plain http: there is no certificate here
        if (System.getProperty("xsg.https.local") == null) {
            System.setProperty("xsg.https.local", "true");
            java.net.URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new java.net.URLStreamHandler() {
                @Override
                protected java.net.URLConnection openConnection(java.net.URL u) throws java.io.IOException {
                    return new java.net.URL(System.getProperty("xsg.server") + u.getFile()).openConnection();
                }
            });
        }
        // Shuts down any page server left by answerWithPage.
        if (errorPages != null) {
            errorPages.stop(0);
            errorPages = null;
        }
        // A fixed location, so distances and the city are the same on every run.
        System.setProperty("xsg.location.lat", "28.0");
        System.setProperty("xsg.location.lon", "120.65");
        System.setProperty("xsg.location.city", "温州市");
        return server;
    }

    private static com.sun.net.httpserver.HttpServer errorPages;

    /** Points the app's requests at a server of this machine that answers each with this HTML page; server() points them back. */
    public static void answerWithPage(String html) throws Exception {
        // Port 0 picks a free port. Every path gets the same page with a 200 status and its exact
        // byte length.
        errorPages = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        errorPages.createContext("/", ex -> {
            byte[] b = html.getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        errorPages.start();
        System.setProperty("xsg.server", "http://127.0.0.1:" + errorPages.getAddress().getPort());
    }

    /** Points the app's requests at a port of this machine where nothing answers; server() points them back. */
    public static void offline() {
        // Nothing listens on port 1, so connections fail at once.
        System.setProperty("xsg.server", "http://127.0.0.1:1");
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Turns the main looper before each check so callbacks posted by request threads run.
        // Between checks it sleeps 20 ms, and it gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets pending requests answer and the main looper run them. */
    public static void settle() throws Exception {
        // Runs 25 rounds of 20 ms each, about half a second, plus a last idle for work posted
        // during the final sleep.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's drag across v from (x0, y0) to (x1, y1): a down, moves of about 10 px, an up, as a touch screen reports them. */
    public static void drag(android.view.View v, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        // One move per 10 px along the longer axis, at least one. For example, a drag from x = 380
        // to x = 20 gives 36 moves spaced 16 ms apart.
        int steps = (int) Math.max(1, Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 10);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        // The up event comes one frame after the last move, at the end point.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * steps + 16, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list scrolled to its end, then a finger pushes up from its last row. */
    public static void pushUpAtTheEnd(android.view.View pull, android.widget.ListView rows) {
        // Selecting the last row scrolls to it, and idling lays it out, so the last child is the
        // final row.
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View last = rows.getChildAt(rows.getChildCount() - 1);
        // The middle of that row in the parent's coordinates. The drag goes 150 px up on the
        // parent view, which holds the pull-to-refresh handling.
        float y = rows.getTop() + last.getTop() + last.getHeight() / 2f;
        drag(pull, rows.getWidth() / 2f, y, rows.getWidth() / 2f, y - 150);
    }

    /** A form POST straight to the server, as the app's own requests go. */
    public static String post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // kv holds key and value pairs, so its length must be even. Only the values are
        // URL-encoded, as UTF-8.
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // path becomes /XSG/mobi/<path>.mobi on the current server address.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("xsg.server") + "/XSG/mobi/" + path + ".mobi").openConnection();
        // Output enabled makes this a POST, with the joined pairs as the body.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // getInputStream throws on an error status, so a failed call surfaces as an exception.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** The page a WebView of the app was told to load, fetched from the server as its host would serve it. */
    public static String loadedPage(android.webkit.WebView webView) throws Exception {
        // Only the path and query of the loaded URL are kept and fetched from the current server.
        java.net.URL url = new java.net.URL(shadowOf(webView).getLastLoadedUrl());
        java.net.URL local = new java.net.URL(System.getProperty("xsg.server") + url.getFile());
        return new String(local.openStream().readAllBytes(), "UTF-8");
    }

    /** Registers a user on the server and logs the app in as that user. */
    public static com.bm.xsg.bean.UserInfo loginAs(String phone, String nickName) throws Exception {
        server();
        // The answer to registration is not checked; only the login that follows must return a
        // user. The password passes checkPassword.
        post("XSGService/registration", "telephone", phone, "password", "abc123", "nickName", nickName);
        com.bm.xsg.bean.UserInfo user = new com.google.gson.Gson().fromJson(
                post("XSGService/login", "telephone", phone, "password", "abc123"),
                com.bm.xsg.bean.response.UserInfoResponse.class).data[0];
        BMApplication.login(user);
        return user;
    }

    /** The message of the app's latest message dialog (dg_login_message), or null. */
    public static String dialogMessage() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or when the latest dialog has no tv_message
        // view.
        if (d == null || d.findViewById(R.id.tv_message) == null) {
            return null;
        }
        return ((TextView) d.findViewById(R.id.tv_message)).getText().toString();
    }

    /** The texts a person sees on the screen, in view order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible drops its whole subtree. The rest is collected depth first,
        // in child order.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs the native graphics mode). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size is clamped to at least 1 by 1, since createBitmap rejects a zero width or
        // height before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and missing folders are created.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
