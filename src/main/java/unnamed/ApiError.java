package unnamed;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

/**
 * An HTTP error answer of the backend: the status code and, from the error body
 * {"message": "...", "cause": "..."}, the message and the cause (for a 401, a fresh session token).
 */
public final class ApiError extends VolleyError {
    private final int code;
    private String message;
    private String cause;

    public ApiError(int code, String body) {
        this.code = code;
        try {
            Body parsed = new Gson().fromJson(body, Body.class);
            if (parsed != null) {
                this.message = parsed.message;
                this.cause = parsed.cause;
            }
        } catch (Exception e) {
            this.message = body;
        }
    }

    private static final class Body {
        String message;
        String cause;
    }

    public final int getCode() {
        return code;
    }

    public final String getErrCause() {
        return cause;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
