// Stand-in for the HTTP library's request queue: GETs each request's URL on a background thread
// and delivers the body, or the error, on the main thread.
package b.a.b;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class o {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Enqueues the request.
    public void a(final n request) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = fetch(request.url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.b(body);
                        }
                    });
                } catch (Exception e) {
                    final t error = e instanceof t ? (t) e : new t(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.errorListener != null) {
                                request.errorListener.a(error);
                            }
                        }
                    });
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new t("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
