/*
 * Sends JSON POST requests through one lazily created Volley queue that has no response cache. An
 * optional system property redirects every request to another server.
 */
package com.obtavel.tianlongyoupin.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;

import org.json.JSONObject;

import java.net.URI;

public class HttpClient {

    private static RequestQueue queue;

    /**
     * Synchronized so that concurrent first calls cannot build and start two queues; the queue is
     * started once and then reused.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // "shop.server" (e.g. http://127.0.0.1:34567) replaces scheme, host and port
                    String server = System.getProperty("shop.server");
                    if (server == null || server.length() == 0) {
                        return originalUrl;
                    }
                    URI uri = URI.create(originalUrl);
                    String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
                    // Trailing slashes are stripped so the path joins with a single slash, for
                    // example a server value ending in "/" followed by "/api/Cart/AddToCart"; any
                    // fragment is dropped.
                    return server.replaceAll("/+$", "") + uri.getRawPath() + query;
                }
            })));
            queue.start();
        }
        return queue;
    }

    public static void postJson(String url, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener, JSONObject body) {
        // Volley's default delivery runs the listeners on the main thread, which is why callers
        // update views in them.
        getQueue().add(new JsonObjectRequest(Request.Method.POST, url, body, listener, errorListener));
    }
}
