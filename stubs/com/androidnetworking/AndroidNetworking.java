/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which Maven Central does not serve.
 * Only the calls the app makes; see ANRequest for the HTTP work and the "shop.server" setting.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
