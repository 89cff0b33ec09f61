/*
 * Either level may be null when absent from the JSON, so callers check getResponse() before
 * reading advertiseList.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The getLink answer: {"response": {"advertiseList": [AdItem, ...]}}.
 */
public final class AdvertiseResponse {
    private Data response;

    public final Data getResponse() {
        return response;
    }

    public static final class Data {
        public ArrayList<AdItem> advertiseList;
    }
}
