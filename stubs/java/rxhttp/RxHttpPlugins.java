// Stand-in for the RxHttp library (not served here): form POSTs to ApiConfig.baseUrl over OkHttp, JSON read with Gson.
package rxhttp;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {

    public static File cacheDir;
    public static long cacheMaxSize;
    public static CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    public static List<String> excludeCacheKeys = Arrays.asList();

    public static void setCache(File dir, long maxSize, CacheMode mode) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys = Arrays.asList(keys);
    }
}
