/*
 * Single-method interface that hands an event string to its implementer.
 */
package player.cloudrender;

public interface EventReporter {
    void report(String event);
}
