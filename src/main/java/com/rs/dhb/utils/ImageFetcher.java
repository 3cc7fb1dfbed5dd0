/*
 * A Fresco network fetcher that downloads images over HttpURLConnection on its own pool of three
 * threads. createConnection encodes the URL, sets the connect and read timeouts and adds a Referer
 * chosen from the base URL. fetch runs a loop on the pool that re-requests whenever the Location
 * header changes the scheme, then hands the stream to Fresco's callback. A cancellation callback
 * registered on the producer context cancels the queued task.
 */
package com.rs.dhb.utils;

import android.net.Uri;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.rs.dhb.config.C;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 自定义图片下载器
 */
public class ImageFetcher extends HttpUrlConnectionNetworkFetcher{

    private final ExecutorService executor;

    /**
     * Caps concurrent downloads: more than three pending fetches wait in the pool's queue.
     */
    private static final int MAX_THREADS = 3;
    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int READ_TIMEOUT_MS = 20000;

    public ImageFetcher() {
        super();
        executor = Executors.newFixedThreadPool(MAX_THREADS);
    }

    /**
     * Opens a connection to the encoded url with timeouts and a Referer header.
     */
    protected HttpURLConnection createConnection(String url) throws IOException{
        // Characters in the allowed set stay as they are, so the URL's structure and existing
        // percent escapes survive; others are escaped, e.g. a space becomes %20.
        url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        URL imageUrl = new URL(url);
        HttpURLConnection imageConnection = (HttpURLConnection)imageUrl.openConnection();
        imageConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        imageConnection.setReadTimeout(READ_TIMEOUT_MS);
        // The Referer value depends only on whether the base URL contains "https".
        imageConnection.setRequestProperty("Referer", C.BaseUrl.contains("https") ? "http://api.shop-one.example" : "http://api.shop-two.example");
        return imageConnection;
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        final Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                String originalScheme = fetchState.getUri().getScheme();
                String url = fetchState.getUri().toString();
                HttpURLConnection connection = null;
                // 协议变化的重定向不会被自动跟随，需用新地址重新请求
                while (true) {
                    try {
                        connection = createConnection(url);
                        // Reading a header sends the request; redirects with the same scheme are
                        // followed by HttpURLConnection itself, so only a scheme change leaves a
                        // Location here.
                        String httpResourceRedirectedLocation = connection.getHeaderField("Location");
                        String redirectedScheme = httpResourceRedirectedLocation == null ? null : Uri.parse(httpResourceRedirectedLocation).getScheme();
                        // True only for a present Location whose scheme differs, e.g. http to
                        // https; the loop then retries with that address and scheme.
                        boolean interCept = httpResourceRedirectedLocation != null && !redirectedScheme.equals(originalScheme);
                        if(interCept) {
                            url = httpResourceRedirectedLocation;
                            originalScheme = redirectedScheme;
                        } else {
                            InputStream is = connection.getInputStream();
                            // A length of -1 tells the callback the content length is not known.
                            callback.onResponse(is, -1);
                            return;
                        }
                    } catch(Exception e) {
                        callback.onFailure(e);
                        return;
                    } finally {
                        // This runs on every pass, so a redirect pass closes its connection before
                        // the next opens, and it also runs once onResponse has returned.
                        if(connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
        });
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                // cancel(false) never interrupts a running download, so onCancellation is reported
                // only when the task had not yet finished.
                if(future.cancel(false)) callback.onCancellation();
            }
        });
    }
}
