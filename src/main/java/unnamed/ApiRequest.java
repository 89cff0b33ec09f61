/*
 * Wraps a Volley POST whose body is a prepared JSON string sent as UTF-8, with optional extra
 * headers. On success the body is decoded with the charset from the response headers, UTF-8 by
 * default, mapped by Gson into responseClass and delivered to the listener; a mapping failure
 * becomes a ParseError. A failure that carries a non-empty body becomes an ApiError with the
 * status code, and one without a body passes through unchanged.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A POST of a JSON body to the backend. The answer is parsed with Gson into the given class; an
 * HTTP error with a body becomes an ApiError.
 */
public final class ApiRequest<T> extends Request<T> {
    private final String json;
    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    /**
     * Filled by addParam and returned by getParams; because getBody is overridden, Volley does not
     * form-encode these into the body.
     */
    private final Map<String, String> params = new HashMap<>();

    public ApiRequest(String url, String json, Class<T> responseClass, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.json = json;
        this.responseClass = responseClass;
        this.headers = headers;
        this.listener = listener;
    }

    public final void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A null header map is replaced by an empty one, so the request sends no extra headers.
        return headers != null ? headers : new HashMap<String, String>();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null JSON string sends no body.
        return json == null ? null : json.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Gson returns null for an empty body, and that null is delivered as a success.
            return Response.success(new Gson().fromJson(body, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        // Only an answer with bytes can carry the message/cause JSON; a timeout, for example, has
        // no networkResponse and stays a plain VolleyError.
        if (response != null && response.data != null && response.data.length > 0) {
            return new ApiError(response.statusCode, new String(response.data, StandardCharsets.UTF_8));
        }
        return volleyError;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
