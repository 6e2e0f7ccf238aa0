// Statistics service stand-in (no analytics service can be had): DataStatManager hands it each event once
// configured; it posts the event as a JSON object, off the main thread and in order, to the statistics host,
// which OkHttpClientUtils.resolveUrl points at the backend stand-in (/stat_api/events keeps and lists them).
package stat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.SdkLog;
import http.okhttp.OkHttpClientUtils;

public final class StatService {
    private static final String EVENTS_URL = "https://stat.service.example:8080/stat_api/events";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "StatService");
        t.setDaemon(true);
        return t;
    });

    private StatService() {
    }

    public static void onEvent(Map<String, Object> event) {
        final byte[] body = new Gson().toJson(event).getBytes(StandardCharsets.UTF_8);
        SENDER.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(OkHttpClientUtils.resolveUrl(EVENTS_URL)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                SdkLog.error("StatService", "onEvent | not sent", e);
            }
        });
    }
}
