/*
 * Three-value enum that ResourceEncoder.getEncodeStrategy returns to name an encode strategy.
 */
package app.codec;

public enum DataSource {
    SOURCE,
    TRANSFORMED,
    NONE;

    private DataSource() {
    }
}
