/*
 * Wraps a single string value, null until set, in a field whose name is String; Java allows this
 * because type and variable names are kept apart.
 */
package ctrip.android.livestream.view.model.crh;

public class Tag {
    private String String;

    public Tag() {
    }

    public String getString() {
        return String;
    }

    public void setString(String string) {
        String = string;
    }

}
