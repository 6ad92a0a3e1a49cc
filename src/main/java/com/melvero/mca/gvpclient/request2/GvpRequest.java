package com.melvero.mca.gvpclient.request2;

import com.google.api.client.repackaged.com.google.common.annotations.VisibleForTesting;
import com.google.api.client.util.StringUtils;
import com.melvero.mca.gvpclient.GVPSpiceService;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.parser.ResponseParser;
import com.melvero.mca.gvpclient.request2.retry.DefaultRetryPolicy;
import com.melvero.mca.gvpclient.throwables.GVPServerResponseException;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.util.KeyHasher;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Clase base para las llamadas al servicio GVP
 */
public abstract class GvpRequest<R> extends GvpSpiceRequest implements Cloneable {

    protected String cacheKey;
    /**
     * Both timeouts are static and in milliseconds, so setTimeouts changes them for every request
     * that has not yet run performRequest.
     */
    protected static int connectTimeout = 15000;
    protected static int readTimeout = 30000;
    /**
     * Read only in the constructor, so a new value applies only to requests built after it is set.
     */
    public static int retryCount = 3;

    protected TimeUtils config;

    private Map<String, String> headers = new HashMap<>();
    protected String httpMethod = "GET";
    protected Map<String, String> params = new HashMap<>();

    protected String requestKey;

    /**
     * Every request starts at priority 100, with a retry policy sized from the retryCount in force
     * at construction time.
     */
    public GvpRequest() {
        super((new GvpResponse()).getClass());
        setPriority(100);
        setRetryPolicy(new DefaultRetryPolicy(retryCount));
    }

    public GvpRequest(TimeUtils timeUtils) {
        this();
        this.config = timeUtils;
    }

    /**
     * Negative values are ignored; zero is accepted.
     */
    public static void setRetryCount(int retryCount) {
        if (retryCount >= 0) {
            com.melvero.mca.gvpclient.request2.GvpRequest.retryCount = retryCount;
        }
    }

    /**
     * Each value is checked on its own, so passing 0 or less for one keeps its current value while
     * the other still changes.
     */
    public static void setTimeouts(int connectTimeout, int readTimeout) {
        if (connectTimeout > 0) {
            com.melvero.mca.gvpclient.request2.GvpRequest.connectTimeout = connectTimeout;
        }

        if (readTimeout > 0) {
            com.melvero.mca.gvpclient.request2.GvpRequest.readTimeout = readTimeout;
        }

    }

    /**
     * Return the config
     */
    public final TimeUtils getConfig() {
        return config;
    }

    /**
     * Builds a copy of the current request
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Params and headers get new maps, so the copy's maps can be edited without touching this
     * request's maps. Config and the map values are shared references. Returns null if
     * super.clone() throws.
     */
    public GvpRequest<R> copy() {

        GvpRequest request = null;
        try {
            request = (GvpRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }

        // copy attributes
        request.cacheKey = cacheKey;
        request.requestKey = requestKey;
        request.config = config;
        request.httpMethod = httpMethod;

        // params
        if (params != null) {
            request.params = new HashMap<>();
            for (String key : params.keySet()) {
                request.params.put(key, params.get(key));
            }
        }

        // headers
        if (headers != null) {
            request.headers = new HashMap<>();
            for (String key : headers.keySet()) {
                request.headers.put(key, headers.get(key));
            }
        }

        return request;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // describe() rebuilds and hashes the cache key on every call.
        return this.getClass().getSimpleName() + "-" + params + "-[readtimeout=" + getReadTimeout() + ", connecttimeout=" + getConnectTimeout() + ", " + "cachekey=" + cacheKey + " - " + describe() + "]";
    }


    /**
     * Return the request key.
     */
    public final String getRequestKey() {
        return this.requestKey;
    }

    @Override
    public Object loadDataFromNetwork() throws IOException {
        return performRequest();
    }

    /**
     * Responde con un GvpResponse
     *
     * @return GvpResponse con los contenidos, en caso de error, lanza una interrupcion con IOException indicando el  error, esto lo manejará el spice service
     * @throws IOException
     */
    public GvpResponse<R> performRequest() throws IOException {

        // Stays "" if the failure happens before the body is read, so the error log then gets an
        // empty string.
        String responseString = "";
        GvpResponse responseObject = null;
        try {

            String url = getBaseUrl();
            String body = getQueryString();
            Request request;

            // Any method other than POST or HEAD, including unknown ones, is sent as GET. A null
            // httpMethod makes the switch throw NullPointerException, which the generic catch
            // turns into a null result.
            switch (httpMethod) {
                case "POST":
                    request = preparePostRequest(url, body);
                    break;
                case "HEAD": {
                    // HEAD request
                    String headUrl = url + "?" + (null == body ? "" : body);

                    String userAgent = GVPSpiceService.getUserAgent();
                    String headLog = "[prepareHeadRequest] | " + headUrl + " | cached=" + (cacheKey != null) + " | cachekey=" + cacheKey + " | user-agent=" + userAgent;
                    String headTrack = "[prepareHeadRequest]  | " + this.toString();

                    Request.Builder headBuilder = new Request.Builder()
                            .header("User-Agent", userAgent)
                            .url(headUrl)
                            .head();
                    // Custom headers are set after User-Agent and header() replaces any earlier
                    // value, so a "User-Agent" entry here overrides the default.
                    if (headers.size() > 0) {
                        for (String name : headers.keySet()) {
                            headBuilder.header(name, headers.get(name));
                        }
                    }

                    request = headBuilder.build();
                    break;
                }
                case "GET":
                default:
                    request = prepareGetRequest(url, body);
                    break;
            }

            Response response = null;
            // With no client nothing is sent and the method returns null.
            if (okHttpClient != null) {

                String debug = "[performRequest] --> START PRIORITY(" + getPriority() + ") " + request;

                // The derived client shares the base client's resources; the timeouts set here
                // apply only to this call.
                OkHttpClient.Builder builder = okHttpClient.newBuilder();
                builder.connectTimeout(getConnectTimeout(), TimeUnit.MILLISECONDS);
                builder.readTimeout(getReadTimeout(), TimeUnit.MILLISECONDS);
                OkHttpClient client = builder.build();

                response = client.newCall(request).execute();
                debug = "[performRequest] <-- END " + request;
            }

            if (response != null) {

                ResponseBody responseBody;

                // Catch 400 error and throw serverResponseException
                if (response.code() >= 400) {
                    response.close();
                    throw new GVPServerResponseException(response.code());
                }

                responseBody = response.body();
                // A response body can be read only once, so the string is kept for parsing and
                // logging.
                responseString = responseBody.string();
                responseBody.close();

                responseObject = (GvpResponse) ResponseParser.parse(responseString, getResponseType());

                // The page callback runs only for status 0. An IOException it throws is swallowed,
                // so a callback failure never fails the request.
                if (responseObject.statusCode == 0) {
                    try {
                        onPageSuccess((R) responseObject.mContent);
                    } catch (IOException e) {
                        String error = "[onGvpRequestSuccess.IOException]: " + this + " [" + e.toString() + "]";
                    }
                }

            }
        } catch (IOException e) {
            String error = "[loadDataFromNetwork.IOException]: " + this + " [" + e.getMessage() + "]";
            ErrorLogger.log(responseString);

            throw e;
        } catch (Exception e) {
            String fatalMsg = "[loadDataFromNetwork.Exception]: " + this + "[" + e.getMessage() + "]";
            ErrorLogger.log(responseString);
            return null;
        }

        return responseObject;
    }


    /**
     * Get the gvp response type containing the types of the returned content.
     */
    public abstract Type getResponseType();


    /**
     * {@inheritDoc}
     */
    @Override
    public Class getResultType() {
        // The result type is the request class itself, not GvpResponse.
        return getClass();
    }


    /**
     * Prepara el Request para el posteo de las pids
     * @param url
     * @param body
     * @return
     */
    private Request preparePostRequest(String url, String body) {

        Request request;
        RequestBody requestBody = null;
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

        requestBody = RequestBody.create(mediaType, StringUtils.getBytesUtf8(body));

        String userAgent = GVPSpiceService.getUserAgent();
        String response = "[preparePostRequest] | " + url + " | " + body + " | cached=" + (cacheKey != null) + " | cachekey=" + cacheKey + " | user-agent=" + userAgent;
        // Keeps only the last path segment of the URL.
        String track = "[preparePostRequest] | " + url.split("/")[url.split("/").length-1] +"?" + params.toString();

        okhttp3.Request.Builder builder = new Request.Builder()
                .header("User-Agent", userAgent)
                .url(url)
                .post(requestBody);
        if (headers.size() > 0) {
            for (String name : headers.keySet()) {
                builder.header(name, headers.get(name));
            }
        }

        request = builder.build();
        return request;

    }


    /**
     * GET request
     * @param url url base del servicio
     * @param body parámetros para la llamada
     * @return
     */
    private Request prepareGetRequest(String url, String body) {

        Request request;

        // With a null query string the URL still ends in "?".
        url = url +  "?" + (null == body ? "" : body);

        String userAgent = GVPSpiceService.getUserAgent();
        String response = "[prepareGetRequest] | " + url + " | cached=" + (cacheKey != null) + " | cachekey=" + cacheKey + " | user-agent=" + userAgent;
        String track = "[prepareGetRequest]  | " + this.toString();

        okhttp3.Request.Builder builder = new Request.Builder()
                .header("User-Agent", userAgent)
                .url(url);
        if (headers.size() > 0) {
            for (String name : headers.keySet()) {
                builder.header(name, headers.get(name));
            }
        }

        request = builder.build();
        return request;

    }

    /**
     * Return the base url of the API to invoke.
     */
    protected abstract String getBaseUrl();


    /**
     * Return the query string that will be added to the request.
     */
    @VisibleForTesting
    public abstract String getQueryString();


    /**
     * Returns the connecttimeout to be used for the HTTP request.
     */
    protected int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Returns the readtimeout to be used for the HTTP request.
     */
    protected int getReadTimeout() {
        return readTimeout;
    }


    /**
     * Return the cache key set for this request.
     *
     * @return the cache key of this request.
     */
    public final String getCacheKey() {
        return cacheKey;
    }

    /**
     * Return a unique key for this request and its parameters. This key will
     * differ depending on this request and this request's parameters. This key
     * can be used to implement caching.
     */
    public String describe() {
        return buildCacheKey(null);
    }

    /**
     * Builds a hashed key from the key parts, the params and the given object, or null if there is nothing to hash.
     */
    public final String buildCacheKey(Object obj) {
        // The order is key parts, then params in the map's iteration order, then the optional
        // object.
        StringBuilder key = new StringBuilder();
        appendKeyParts(key);
        appendParams(key);

        if (obj != null) {
            key.append("object");
            key.append('=');
            key.append(obj.toString());
            key.append('&');
        }
        // An empty key gives null rather than a hash.
        return key.length() > 0 ? hashKey(key.toString()) : null;
    }


    /**
     * Appends the params as name=value pairs separated by '&'.
     */
    protected void appendParams(StringBuilder key) {
        // A null value adds "name&" while an empty value adds "name=&", so the two give different
        // keys.
        for (String paramName : params.keySet()) {
            key.append(paramName);
            String value = (String) params.get(paramName);
            if (value != null) {
                key.append('=');
                key.append(value);
            }
            key.append('&');
        }
    }


    protected abstract void appendKeyParts(StringBuilder key);


    /**
     * Hashes the key; if hashing fails, the first 16 characters are used.
     */
    private static String hashKey(String cacheKey) {
        String digest = KeyHasher.hash(cacheKey);
        if (digest == null) {
            digest = cacheKey.substring(0, 16);
        }
        return digest;
    }

    /**
     * Set the cachekey, used in request creation.
     * @param cacheKey
     */
    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }


    /**
     * @param name
     * @param obj
     */
    public final void addHeader(String name, String obj) {
        headers.put(name, obj);
    }

    /**
     * @return Map
     */
    public final Map<String, String> getParams() {
        // Returns the live map, so changes made through it alter this request's cache key and
        // params.
        return params;
    }

    /**
     * Each time a request for the corresponding page is done successfully, the callback is invoked.
     * It can be overriden.
     */
    public void onPageSuccess(R result) throws IOException {
        return;
    }
}
