// Stand-in for the host's httpv2 error (ctrip.android.httpv2.CTHTTPError): why a request failed.
package ctrip.android.httpv2;

public class CTHTTPError {
    public Exception exception;

    public CTHTTPError(Exception exception) {
        this.exception = exception;
    }
}
