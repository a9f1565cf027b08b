// Stand-in for the xUtils HTTP client: sends each request with HttpURLConnection on a fixed
// thread pool and calls back on the main thread with the body (UTF-8) or a failure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private ExecutorService pool = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils configRequestThreadPoolSize(int size) {
        pool.shutdown();
        pool = Executors.newFixedThreadPool(size);
        return this;
    }

    /**
     * Returns nothing, whereas xUtils' send returns an HttpHandler for cancelling; a null params
     * throws a NullPointerException on the pool thread, where neither catch handles it, so no
     * callback runs.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, url, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    });
                } catch (final HttpException e) {
                    fail(callBack, e);
                } catch (final IOException e) {
                    fail(callBack, new HttpException(e));
                }
            }
        });
    }

    private void fail(final RequestCallBack<?> callBack, final HttpException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (params.getBodyEntity() != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                params.getBodyEntity().writeTo(out);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
