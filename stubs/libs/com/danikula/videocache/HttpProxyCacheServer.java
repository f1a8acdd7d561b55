// Stand-in for the video cache library's proxy server (not served by any registry here): media is
// fetched straight from its URL, without a local caching proxy.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    /** The URL to play or show; here the original URL itself. */
    public String getProxyUrl(String url) {
        return url;
    }
}
