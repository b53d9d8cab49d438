/*
 * Holds two public, mutable strings and has no behavior of its own.
 */
package app.auth;

public final class StringPair {
    public String first;
    public String second;
}
