/*
 * IOException raised for failed HTTP requests; the constructor taking only a status code folds it
 * into the message, e.g. "...status code: 404".
 */
package app.codec;

import java.io.IOException;

public final class HttpException extends IOException {

    public HttpException(String message, int statusCode) {
        super(message, (Throwable)null);
    }

    public HttpException(int statusCode) {
        this("Http request failed with status code: " + statusCode);
    }

    public HttpException(String message) {
        super(message, (Throwable)null);
    }
}
