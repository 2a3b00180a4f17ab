// Stand-in for okhttpfinal's OkHttpFinalConfiguration (replacement on okhttp3): common params/headers and client settings.
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.Interceptor;

public class OkHttpFinalConfiguration {
    final List<Part> commonParams;
    final Headers commonHeaders;
    final long timeout;
    final List<Interceptor> interceptors;
    final CookieJar cookieJar;
    final boolean debug;

    private OkHttpFinalConfiguration(Builder b) {
        commonParams = b.commonParams;
        commonHeaders = b.commonHeaders;
        timeout = b.timeout;
        interceptors = b.interceptors;
        cookieJar = b.cookieJar;
        debug = b.debug;
    }

    public static class Builder {
        private List<Part> commonParams = new ArrayList<>();
        private Headers commonHeaders = new Headers.Builder().build();
        private long timeout = 30000;
        private List<Interceptor> interceptors = new ArrayList<>();
        private CookieJar cookieJar = CookieJar.NO_COOKIES;
        private boolean debug;

        public Builder setCommenParams(List<Part> params) {
            if (params != null) commonParams = params;
            return this;
        }

        public Builder setCommenHeaders(Headers headers) {
            if (headers != null) commonHeaders = headers;
            return this;
        }

        /** Connect, read and write timeout in milliseconds. */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setInterceptors(List<Interceptor> interceptors) {
            if (interceptors != null) this.interceptors = interceptors;
            return this;
        }

        public Builder setCookieJar(CookieJar cookieJar) {
            if (cookieJar != null) this.cookieJar = cookieJar;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
