// Stand-in for okhttpfinal's OkHttpFinal (replacement on okhttp3): holds the configuration and the shared OkHttpClient.
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();
    private OkHttpFinalConfiguration configuration = new OkHttpFinalConfiguration.Builder().build();
    private OkHttpClient client;

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        HttpTaskHandler.getInstance().removeAll();
        this.configuration = configuration;
        client = null;
    }

    synchronized OkHttpFinalConfiguration getConfiguration() {
        return configuration;
    }

    synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .connectTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .cookieJar(configuration.cookieJar);
            for (Interceptor i : configuration.interceptors) {
                b.addInterceptor(i);
            }
            client = b.build();
        }
        return client;
    }
}
