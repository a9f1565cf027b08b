/*
 * Sends JSON POST requests to paths under one base URL through a shared xUtils HttpUtils client.
 * Each outcome goes to a CallResult, keyed by the request's path. getInstance creates the client
 * and the instance once, under a class lock. HttpPost serialises the body with fastjson and parses
 * the reply into the caller's class. Transport errors, parse errors and exceptions thrown while
 * building the request all end in onFailure.
 */
package com.selrorio.distributor.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;

public class HttpNetProvider {

    /**
     * Public and not final; every request URL is this plus the path, so reassigning it redirects
     * all later calls.
     */
    public static String RESOURCE_ROOT_URL = "http://api.example:8080/core";
    private static volatile HttpNetProvider instance = null;
    /**
     * Set only inside getInstance; if HttpPost runs first, send throws on the null client inside
     * the try and the caller gets onFailure.
     */
    private static HttpUtils httpUtils = null;

    /**
     * 返回服务类的instance
     */
    public static HttpNetProvider getInstance() {
        if (instance == null) {
            synchronized (HttpNetProvider.class) {
                if (instance == null) {
                    // The client is built and configured before instance is published, and
                    // instance is volatile. A thread that sees a non-null instance therefore also
                    // sees the ready client.
                    httpUtils = new HttpUtils();
                    // 配置请求线程池大小
                    httpUtils.configRequestThreadPoolSize(3);
                    instance = new HttpNetProvider();//客户端就绪后再发布实例
                }
            }
        }
        return instance;
    }

    public <T> void HttpPost(final String uri, Object postClass,
                             final Class<T> resultClass, final CallResult callResult) {
        String url = RESOURCE_ROOT_URL + uri;//拼接地址
        RequestParams params = new RequestParams();
        //待传递数据装入
        params.addHeader("Content-Type", "application/json");
        params.addHeader("Accept", "application/json");
        String jsonStr = JSON.toJSONString(postClass);//把paramClass装换成Json字符串
        if (jsonStr.equals("{}"))//如果json串为空
            jsonStr = JSON.toJSONString(new Object());//装文一个新的Object
        Log.d("dianji", "URL = " + url + "jsonStr=" + jsonStr);
        try {
            // Building the UTF-8 entity can throw, and the catch below turns that into onFailure.
            params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {//调用服务接口
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            T result;
                            try {
                                // Parsing runs before getResult, so a body that is not valid JSON
                                // for resultClass reaches only onFailure.
                                result = JSON.parseObject(responseInfo.result,
                                        resultClass);//将服务器返回的Json串转变成实体类
                            } catch (Exception e) {//返回的不是Json串（如错误页）按失败处理
                                callResult.onFailure(uri, e);
                                return;
                            }
                            Log.d("dianji", "Url=" + uri + "result=" + responseInfo.result);
                            // T in getResult is chosen at the callee's call site, not bound to
                            // resultClass, so the receiver must cast to the type it asked for.
                            callResult.getResult(uri, result);

                        }

                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            // Only the exception is passed on; msg is just logged.
                            callResult.onFailure(uri, exception);
                            Log.d("dianji", exception + msg);
                        }
                    });
        } catch (Exception e) {
            // Catches only exceptions thrown while building or sending; later network failures
            // arrive through the callback's onFailure.
            callResult.onFailure(uri, e);
        }
    }

    /**
     * Both methods receive the request path rather than the full URL, so one implementation can
     * serve several requests and tell them apart.
     */
    public interface CallResult {
        public <T> void getResult(String uri, T result);

        public void onFailure(String uri, Exception e);
    }
}
