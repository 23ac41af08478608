/*
 * Sets up RxHttp once at startup: a shared OkHttpClient with a disk cookie store and 10-second
 * timeouts, debug logging, and a global response cache that is read only when a network request
 * fails. init needs the Application and should run before any RxHttp request.
 */
package info.zalrivo.net.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {


    /**
     * A separate client that is not registered with RxHttp, with no cookie jar and OkHttp's
     * default timeouts.
     */
    public static OkHttpClient simpleClient = new OkHttpClient.Builder().build();

    public static void init(Application application) {
        //设置CookieStore
        File cookieCache = new File(application.getExternalCacheDir(), "RxHttpCookie");
        // Cookies are written under the app's external cache directory, so they persist between
        // runs.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieCache))  //使用内置CookieStore，持久化Cookie
                .connectTimeout(10, TimeUnit.SECONDS)     //连接超时
                .readTimeout(10, TimeUnit.SECONDS)        //读取超时
                .writeTimeout(10, TimeUnit.SECONDS)       //写入超时
                .build();

        //初始化RxHttp
        RxHttp.init(client);
        //设置调试模式
        RxHttp.setDebug(true, true);

        //设置全局缓存
        File cacheDir = new File(application.getExternalCacheDir(), "RxHttpCache");
        //全局默认缓存
        RxHttpPlugins.setCache(cacheDir, 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        //设置全局缓存忽略参数，此处忽略时间戳
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
