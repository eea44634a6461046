/*
 * Describes an error tied to one named field, with its code and message, and is the element type
 * of the list that ResponseError holds.
 */
package ctrip.android.livestream.view.model.base;

import java.io.Serializable;

public class ResponseErrorField implements Serializable {
    private String FieldName;
    private String ErrorCode;
    private String Message;

    /**
     * All three fields start as empty strings, so a fresh instance returns "" rather than null. A
     * setter can still store null, so readers cannot rely on that later.
     */
    public ResponseErrorField() {
        FieldName = "";
        ErrorCode = "";
        Message = "";
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

}
