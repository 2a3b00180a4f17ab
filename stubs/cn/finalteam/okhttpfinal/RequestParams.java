// Stand-in for okhttpfinal's RequestParams (replacement on okhttp3): form parameters of one request and its task owner.
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final HttpCycleContext httpCycleContext;
    final List<Part> params = new ArrayList<>();

    public RequestParams(HttpCycleContext httpCycleContext) {
        this.httpCycleContext = httpCycleContext;
    }

    public void addFormDataPart(String key, String value) {
        if (key != null && value != null) {
            params.add(new Part(key, value));
        }
    }
}
