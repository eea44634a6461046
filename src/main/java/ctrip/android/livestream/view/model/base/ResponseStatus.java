/*
 * Carries the status block of a response: timestamp, ack, build and version strings, plus lists of
 * ResponseError and ResponseExtension entries. The constructor gives every field a non-null
 * starting value, so a freshly built status can be read and iterated without null checks.
 */
package ctrip.android.livestream.view.model.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseStatus implements Serializable {
    private String Timestamp;
    private String Ack;
    private String Build;
    private String Version;
    private List<ResponseError> Errors;
    private List<ResponseExtension> Extension;

    /**
     * Errors and Extension start as empty ArrayLists. getErrors() and getExtension() hand back
     * these same list objects, so adding to a returned list changes this status. setErrors and
     * setExtension replace the list outright, and can store null.
     */
    public ResponseStatus() {
        Timestamp = "";
        Ack = "";
        Errors = new ArrayList<ResponseError>();
        Build = "";
        Version = "";
        Extension = new ArrayList<ResponseExtension>();
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getAck() {
        return Ack;
    }

    public void setAck(String ack) {
        Ack = ack;
    }

    public List<ResponseError> getErrors() {
        return Errors;
    }

    public void setErrors(List<ResponseError> errors) {
        Errors = errors;
    }

    public String getBuild() {
        return Build;
    }

    public void setBuild(String build) {
        Build = build;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public List<ResponseExtension> getExtension() {
        return Extension;
    }

    public void setExtension(List<ResponseExtension> extension) {
        Extension = extension;
    }

}
