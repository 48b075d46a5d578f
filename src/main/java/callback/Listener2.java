/*
 * Callback contract that delivers Listener2.Event objects, an empty marker interface, through
 * onEvent.
 */
package callback;

public interface Listener2 {
    void onEvent(Listener2.Event event);

    public interface Event {
    }
}
