/*
 * Holds one extension entry of a response as four strings: an id, a version, a content type and a
 * value, all kept as text with no parsing.
 */
package ctrip.android.livestream.view.model.base;

import java.io.Serializable;

public class ResponseExtension implements Serializable {
    private String Id;
    private String Version;
    private String ContentType;
    private String Value;

    /**
     * Every field is set to an empty string here, so the getters return "" until a setter replaces
     * the value, possibly with null.
     */
    public ResponseExtension() {
        Id = "";
        Version = "";
        ContentType = "";
        Value = "";
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

}
