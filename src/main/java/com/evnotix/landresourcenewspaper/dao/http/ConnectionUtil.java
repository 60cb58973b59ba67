/*
 * Sends the app's HTTP requests to one fixed server base and returns the response body as text.
 * The get, post and postJSON overloads each append an endpoint path to URL. get sends the path as
 * given, post sends the parameters as a UTF-8 form body, and postJSON sends them as a fastjson
 * body. Each hands its request to execute along with a cache file name from FileLocalCache.
 * execute sends the request through executeLoad, keeps only a non-blank 200 body and throws
 * NoDataException otherwise, and writes the body to the cache when asked. Overloads without a
 * cache flag use isCacheDefault.
 */
package com.evnotix.landresourcenewspaper.dao.http;

import com.alibaba.fastjson.JSON;
import com.evnotix.landresourcenewspaper.dao.file.FileLocalCache;
import com.evnotix.landresourcenewspaper.exception.NoDataException;
import com.evnotix.landresourcenewspaper.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ConnectionUtil {
    private static final String UTF8 = "UTF-8";
    private static final String UTF8_ES = "UTF-8,*";
    private static final String ACCEPT = "Accept-Charset";
    private static final String REQUEST_URL = "请求：URL:-->:";
    private static final String RESPONSE_STATUS = "响应状态码：";
    private static final String RESPONSE_PARAMS = "---返回的参数为--->>：";
    /**
     * Private and never reassigned in this class, so every overload without a cache argument
     * passes false and skips saving.
     */
    private static boolean isCacheDefault = false;

    /**
     * Used as a header name, not as a content type: postJSON sends a header called "json" with
     * value APPLICATION/JSON in addition to Content-Type.
     */
    private static final String CONNECTION_JSON = "json";
    private static final String APP_JSON = "APPLICATION/JSON";

    public static final String URL = "http://www.newsapp.example/";

    /**
     * GET
     **/
    public static String get(String params) throws Exception {

        return get(params, isCacheDefault);
    }

    /**
     * GET
     **/
    public static String get(String params, boolean cache) throws Exception {

        String url = URL + params;
        LogUtil.d(REQUEST_URL + url);
        HttpGet httpGet = new HttpGet(url);
        LogUtil.e("url==>", url);
        // null is passed as the parameter map because a GET carries nothing beyond its path.
        return execute(httpGet, cache, FileLocalCache.getFileName(params, null));

    }

    public static String postJSON(String interfaceName, Map<String, Object> params) throws Exception {
        return postJSON(interfaceName, params, isCacheDefault);
    }

    public static String postJSON(String interfaceName, Map<String, Object> params, boolean cache) throws Exception {
        String url = URL + interfaceName;
        HttpPost httpost = new HttpPost(url);
        String json = JSON.toJSONString(params);
        // Both log lines print only the key set, so parameter values stay out of the log.
        LogUtil.d("json==>" + (params == null ? "" : params.keySet().toString()));
        // UTF-8 here makes non-ASCII text such as Chinese go out as UTF-8 bytes.
        StringEntity se = new StringEntity(json, UTF8);
        httpost.setEntity(se);
        /* 指定传输参数为json */
        httpost.setHeader(CONNECTION_JSON, APP_JSON);
        httpost.setHeader("Content-Type", APP_JSON);
        LogUtil.e("url==>", url);
        LogUtil.e("post-->", params == null ? "" : params.keySet().toString());
        return execute(httpost, cache, FileLocalCache.getFileName(interfaceName, params));
    }


    /**
     * post
     *
     * @param params   request
     * @param interfaceName 接口名
     * @return String
     * @Exception Exception
     **/
    public static String post(String interfaceName, Map<String, Object> params) throws Exception {
        // Reorders the arguments for the three-argument post, which takes them as map, cache flag,
        // name.
        return post(params, isCacheDefault, interfaceName);
    }

    /**
     * post
     *
     * @param param 参数
     * @param cache 是否缓存
     * @param name 接口名
     * @return String result
     * @Exception Exception
     **/
    public static String post(Map<String, Object> param, boolean cache, String name)
            throws Exception {
        // Logs only the base address; the fuller request line is assembled in sb below.
        LogUtil.d(REQUEST_URL + URL);
        HttpPost httpost = new HttpPost(URL + name);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        StringBuffer sb = new StringBuffer();
        sb.append(REQUEST_URL + URL + name + "?");
        if (param != null) {
            for (String key : param.keySet()) {
                // A null value is sent as an empty string instead of the text "null", so the key
                // still goes out.
                nvps.add(new BasicNameValuePair(key, param.get(key) == null ? "" : param.get(key).toString()));
                LogUtil.e("key:" + key);
                sb.append(key).append("&");
            }
            // Removes the trailing separator, e.g. keys a and b give "...name?a&b". With an empty
            // map there is no "&", lastIndexOf returns -1, and nothing is removed.
            int lastAmp = sb.lastIndexOf("&");
            if (lastAmp >= 0) sb.deleteCharAt(lastAmp);
            LogUtil.e("请求", sb.toString());
        }

        // Also runs for a null map, which sends an empty form body.
        httpost.setEntity(new UrlEncodedFormEntity(nvps, UTF8));

        return execute(httpost, cache, FileLocalCache.getFileName(name, param));

    }


    /**
     * 执行HTTP访问操作
     *
     * @param req       请求
     * @param cache     true 为缓存
     * @param fileName  缓存的文件名
     * @return String
     * @throws Exception
     */
    private static String execute(HttpUriRequest req, boolean cache, String fileName)
            throws Exception {
        String result = null;
        long startTime = System.currentTimeMillis();
        // An exception from the HTTP client propagates out before the timing log and the cache
        // write.
        HttpResponse response = executeLoad(req);
        if (response != null) {
            int statusCode = response.getStatusLine().getStatusCode();
            LogUtil.d(RESPONSE_STATUS + statusCode);
            switch (statusCode) {
                // Only status 200 reads the body. Any other code leaves result null, and the blank
                // check below turns that into NoDataException without reading the response.
                case 200:
                    result = EntityUtils.toString(response.getEntity(), UTF8);
                    break;
                default:
                    break;
            }
        }
        long endTime = System.currentTimeMillis();
        String info = "请求：Time:" + (endTime - startTime) + "-->:" + String.valueOf(req.getURI());
        LogUtil.d(info);

        // A 200 with an empty or whitespace-only body fails the same way as a non-200 status, so
        // callers never receive a blank string.
        if (result == null || "".equals(result.trim()))
            throw new NoDataException("request not data :" + String.valueOf(req.getURI()));
        LogUtil.e(RESPONSE_PARAMS + result);//输出返回的数据
        // Saving happens only after the blank check, so the cache is never written with an empty
        // response.
        if (cache) FileLocalCache.saveFile(fileName, result);

        return result;
    }

    /**
     * 发送请求
     *
     * @param req 请求
     * @throws Exception
     */
    public static HttpResponse executeLoad(HttpUriRequest req) throws Exception {
        // A new DefaultHttpClient is built on each call, so no connections or cookies are shared
        // between requests.
        HttpClient httpclient = new DefaultHttpClient();
        // Adds the header to the caller's request object; passing the same request in twice adds
        // Accept-Charset twice.
        req.addHeader(ACCEPT, UTF8_ES);
        return httpclient.execute(req);
    }
}
