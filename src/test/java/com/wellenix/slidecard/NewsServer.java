/*
 * Serves the tests' news API from a JDK HttpServer on a free loopback port. One handler picks the
 * reply from the request path: .png paths get the picture or a 404, paths ending in sources/ get
 * the source list, and all other paths are treated as an articles query. Tests set sourcesBody,
 * sourcesHeld or articlesFailure before the app makes its requests to shape the replies, and read
 * queries afterward. AppTest points the app at url() and calls stop() after each test.
 */
package com.wellenix.slidecard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A small news service for the tests on 127.0.0.1, with three sources: "daily" (top, latest) with
 * three articles, "bugle" (top, popular) with one, and "gone", which it lists but has no articles
 * for. It serves one picture, pic.png (none.png is missing), and notes each articles query it was sent.
 */
class NewsServer {
    /**
     * Written as lenient JSON with single quotes and bare keys, which org.json parses. offers()
     * reads sortBysAvailable from this same text.
     */
    static final String SOURCES = "["
            + "{id:'daily',name:'Daily Planet',description:'City news.',url:'http://daily.example/',sortBysAvailable:['top','latest']},"
            + "{id:'bugle',name:'Bugle',description:'Loud news.',url:'http://bugle.example/',sortBysAvailable:['top','popular']},"
            + "{id:'gone',name:'Gone Gazette',description:'Closed.',url:'http://gone.example/',sortBysAvailable:['top']}]";
    /**
     * PICTURE and NONE are placeholders, replaced in each reply with this server's pic.png and
     * none.png addresses, because the port is only known at runtime.
     */
    static final String DAILY = "["
            + "{author:'Lois Lane',title:'Hero Returns',description:'Seen over the city.',url:'http://daily.example/hero',"
            + "urlToImage:'PICTURE',publishedAt:'2026-12-14T09:05:00Z'},"
            + "{author:null,title:'Night Bus',description:null,url:'http://daily.example/bus',"
            + "urlToImage:'NONE',publishedAt:'2026-12-15T00:07:00Z'},"
            + "{author:'http://daily.example/jimmy',title:'Late Edition',description:'Out at last.',url:'http://daily.example/late',"
            + "urlToImage:'PICTURE',publishedAt:'2026-12-16T21:30:00Z'}]";
    static final String BUGLE = "[{author:'Jo',title:'Loud Noise',description:'Very loud.',url:'http://bugle.example/noise',"
            + "urlToImage:'PICTURE',publishedAt:'2026-12-17T10:00:00Z'}]";
    static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * Raw query strings of the articles requests, in arrival order; requests answered from
     * articlesFailure are not added.
     */
    final ArrayList<String> queries = new ArrayList<>();
    /** When set, sources/ answers with this body instead of SOURCES. */
    String sourcesBody;
    /** When set, sources/ answers only once this opens. */
    volatile CountDownLatch sourcesHeld;
    /** When set, articles/ fails with HTTP 500 and this body. */
    String articlesFailure;
    private final HttpServer server;

    NewsServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    String url() {
        // Ends in /v1/ like HttpUtils' own base address, so the app's relative paths are joined
        // the same way.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        // String.valueOf turns a missing query into the text "null", so the regexes below always
        // get a string.
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        int code = 200;
        byte[] body;
        try {
            if (path.endsWith(".png")) {
                code = path.endsWith("/pic.png") ? 200 : 404;
                body = code == 200 ? PICTURE : new byte[0];
            } else if (path.endsWith("sources/")) {
                if (sourcesHeld != null) {
                    // Blocks this server thread until the test counts the latch down, and the
                    // app's request stays pending meanwhile.
                    sourcesHeld.await();
                }
                body = (sourcesBody != null ? sourcesBody
                        : new JSONObject().put("status", "ok").put("sources", new JSONArray(SOURCES)).toString()).getBytes(StandardCharsets.UTF_8);
            } else if (articlesFailure != null) {
                code = 500;
                body = articlesFailure.getBytes(StandardCharsets.UTF_8);
            } else {
                queries.add(query);
                // When a parameter is absent, the regex does not match and replaceAll returns the
                // whole query, which names no known source.
                String source = query.replaceAll(".*source=([^&]*).*", "$1");
                String sortBy = query.replaceAll(".*sortBy=([^&]*).*", "$1");
                String articles = source.equals("daily") ? DAILY : source.equals("bugle") ? BUGLE : null;
                // An unknown source is checked before the order. For example,
                // source=bugle&sortBy=latest gets sourceUnavailableSortedBy, and source=gone gets
                // sourceDoesntExist even though gone is listed.
                String error = articles == null ? "sourceDoesntExist" : !offers(source, sortBy) ? "sourceUnavailableSortedBy" : null;
                JSONObject json = error == null
                        ? new JSONObject().put("status", "ok").put("articles", new JSONArray(
                                articles.replace("PICTURE", url() + "pic.png").replace("NONE", url() + "none.png")))
                        : new JSONObject().put("status", new JSONObject().put("code", error).put("message", error));
                code = error == null ? 200 : 400;
                body = json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (org.json.JSONException | InterruptedException e) {
            // Wrapped because the handler may only throw IOException.
            throw new java.io.IOException(e);
        }
        // A length of -1 means no body at all, which is how the 404 for a missing picture is sent;
        // otherwise the exact byte length is declared.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean offers(String source, String sortBy) throws org.json.JSONException {
        JSONArray sources = new JSONArray(SOURCES);
        for (int i = 0; i < sources.length(); i++) {
            if (sources.getJSONObject(i).getString("id").equals(source)) {
                // The match includes quotes, so only a whole order name counts. For example,
                // bugle's ["top","popular"] contains "popular" but not "latest".
                return sources.getJSONObject(i).getJSONArray("sortBysAvailable").toString().contains("\"" + sortBy + "\"");
            }
        }
        // A source id that is not in SOURCES offers no order.
        return false;
    }
}
