// Stand-in for the RxHttp library (not served here): form POSTs to ApiConfig.baseUrl over OkHttp, JSON read with Gson.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /**
     * Network only, nothing cached.
     */
    ONLY_NETWORK,
    /**
     * Network first; each good answer is cached, and read back when the network fails.
     */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
