// Stand-in for androidx.appsearch.exceptions.AppSearchException (AppSearch is not served).
package androidx.appsearch.exceptions;

public class AppSearchException extends Exception {
    public AppSearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
