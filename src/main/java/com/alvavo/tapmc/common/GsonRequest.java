/*
 * Wraps a Volley request so that the reply is decoded as JSON into clazz and handed to the
 * listener. The constructor picks the kind: a GET with no body, a form POST from a map, or any
 * method with a JSON object as its body. Each call of getHeaders, getBodyContentType and getBody
 * works out its answer from whichever of params and jsonBody was set, and every request carries
 * the ApiKey header whenever WSUrlHelper holds a code. A reply that cannot be decoded, or that has
 * the wrong shape for clazz, becomes a ParseError for the error listener.
 */
package com.alvavo.tapmc.common;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request whose reply is parsed by Gson into clazz. A GET with the url alone, a form POST
 * with a map of values (already URL-encoded by WSUrlHelper.GetMapParam), or a JSON body.
 */
public class GsonRequest<T> extends Request<T> {
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * Only the POST constructor sets params, and only the third constructor sets jsonBody, so a
     * GET leaves both null and sends no body.
     */
    private Map<String, String> params;
    private JSONObject jsonBody;

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    public GsonRequest(String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.clazz = clazz;
        this.listener = listener;
    }

    public GsonRequest(int method, String url, JSONObject jsonBody, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.jsonBody = jsonBody;
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // While WSUrlHelper holds no code, the request goes out with no headers at all.
        if (WSUrlHelper.getAuthCode() != null)
            headers.put("ApiKey", WSUrlHelper.getAuthCode());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        if (jsonBody != null)
            return "application/json; charset=utf-8";
        // Without a JSON body, Volley's default form content type applies, which matches the
        // key=value body built below.
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        if (jsonBody != null)
            return jsonBody.toString().getBytes(StandardCharsets.UTF_8);
        if (params == null)
            return null;
        StringBuilder body = new StringBuilder();
        // Values are joined as they are, with no escaping here. For example, {password=1234} gives
        // "password=1234". Two entries give "a=1&b=2" in whatever order the map iterates.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0)
                body.append('&');
            body.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Fields missing from the JSON keep their initial values. For example,
            // CClientVersion's clientVersion stays "0".
            return Response.success(new Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
