// Stand-in for the host's old HTTP failure (ctrip.android.http.CtripHttpFailure): why a request failed.
package ctrip.android.http;

public class CtripHttpFailure {
    private final Exception exception;

    public CtripHttpFailure(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
