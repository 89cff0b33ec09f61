/*
 * The nested fields have no setter or initial value, so each stays null unless the parser fills
 * it; check getResponse() before calling getSessionToken().
 */
package unnamed;

/**
 * The doLoginForGuest answer: {"response": {"sessionToken": "..."}}.
 */
public final class LoginResponse {
    private Data response;

    public final Data getResponse() {
        return response;
    }

    public static final class Data {
        private String sessionToken;

        public final String getSessionToken() {
            return sessionToken;
        }
    }
}
