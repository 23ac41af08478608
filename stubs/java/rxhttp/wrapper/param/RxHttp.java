// Stand-in for the RxHttp library (not served here): form POSTs to ApiConfig.baseUrl over OkHttp, JSON read with Gson.
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import info.zalrivo.net.entity.ApiConfig;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

public class RxHttp {

    private static OkHttpClient client = new OkHttpClient();
    private static boolean debug;

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    private RxHttp(String url) {
        this.url = url;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * segmentPrint is ignored in this stub; in RxHttp it splits long log lines into several
     * pieces.
     */
    public static void setDebug(boolean debugLog, boolean segmentPrint) {
        debug = debugLog;
    }

    /**
     * A form POST to ApiConfig.baseUrl + path.
     */
    public static RxHttp postForm(String path) {
        return new RxHttp(ApiConfig.baseUrl + path);
    }

    public RxHttp add(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Runs the request on the io scheduler and reads the JSON answer into the class.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> new Gson().fromJson(execute(), type)).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        StringBuilder cacheKey = new StringBuilder(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
            if (!RxHttpPlugins.excludeCacheKeys.contains(param.getKey())) {
                cacheKey.append('&').append(param.getKey()).append('=').append(param.getValue());
            }
        }
        boolean cached = RxHttpPlugins.cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE && RxHttpPlugins.cacheDir != null;
        File cacheFile = new File(RxHttpPlugins.cacheDir, Integer.toHexString(cacheKey.toString().hashCode()));
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            String text = response.body().string();
            if (debug) {
                Log.d("RxHttp", url + " " + params + " -> " + text);
            }
            // Here maxSize limits each answer's length in characters; in RxHttp it caps the size
            // of the whole cache directory.
            if (cached && text.length() <= RxHttpPlugins.cacheMaxSize) {
                RxHttpPlugins.cacheDir.mkdirs();
                Files.write(cacheFile.toPath(), text.getBytes(StandardCharsets.UTF_8));
            }
            return text;
        } catch (IOException e) {
            if (cached && cacheFile.exists()) {
                return new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8);
            }
            throw e;
        }
    }
}
