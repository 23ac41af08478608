package info.zalrivo.net;

import android.app.Application;
import android.content.Context;

import info.zalrivo.net.util.RxHttpManager;

/**
 * Holds the application context for the static helpers and sets up RxHttp before any request.
 */
public class App extends Application {

    private static App context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        RxHttpManager.init(this);
    }
}
