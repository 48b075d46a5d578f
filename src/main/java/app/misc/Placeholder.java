/*
 * Empty final class; it declares no members and cannot be subclassed.
 */
package app.misc;

public final class Placeholder {
}
