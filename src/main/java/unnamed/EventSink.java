/*
 * Receives integer event codes, optionally paired with an object or string.
 */
package unnamed;

public interface EventSink {
    void dispatchEvent(int event);
    void dispatchEvent(int event, Object obj);
    void dispatchEvent(int event, String str);
}
