/*
 * A single enum instance points the shared NetApi client at a base URI and sets the authorization
 * and x-channel headers it sends. Call initPayConfig before issuing requests.
 */
package com.dorroria.pay;

import com.dorroria.net.NetApi;

import java.util.HashMap;
import java.util.Map;

public enum PayManager {
    INSTANCE;

    public void initPayConfig(String api_uri, String authorization, String appId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", authorization);
        headers.put("x-channel", appId);
        NetApi.getInstance().init(api_uri);
        NetApi.getInstance().setHeaders(headers);
    }

}
