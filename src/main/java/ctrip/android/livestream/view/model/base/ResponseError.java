/*
 * A plain serializable holder for one error reported in a response: a message, two codes, a stack
 * trace text, a classification and a list of per-field errors. It declares no constructor, so
 * every field stays null until its setter runs, and a caller reading getErrorFields() must check
 * for null before iterating. The field names start with a capital letter, unlike the setter
 * parameters, which is why the setters can assign without this.
 */
package ctrip.android.livestream.view.model.base;

import java.io.Serializable;
import java.util.List;

public class ResponseError implements Serializable {
    private String Message;
    private String ErrorCode;
    private String StackTrace;
    private String SeverityCode;
    private List<ResponseErrorField> ErrorFields;
    private String ErrorClassification;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getStackTrace() {
        return StackTrace;
    }

    public void setStackTrace(String stackTrace) {
        StackTrace = stackTrace;
    }

    public String getSeverityCode() {
        return SeverityCode;
    }

    public void setSeverityCode(String severityCode) {
        SeverityCode = severityCode;
    }

    public List<ResponseErrorField> getErrorFields() {
        return ErrorFields;
    }

    public void setErrorFields(List<ResponseErrorField> errorFields) {
        ErrorFields = errorFields;
    }

    public String getErrorClassification() {
        return ErrorClassification;
    }

    public void setErrorClassification(String errorClassification) {
        ErrorClassification = errorClassification;
    }

}
