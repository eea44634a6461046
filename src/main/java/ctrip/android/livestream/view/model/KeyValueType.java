/*
 * Binds a string key to a string value, both set in the constructor but left public and
 * reassignable.
 */
package ctrip.android.livestream.view.model;

public class KeyValueType {
    public String key;
    public String value;

    public KeyValueType(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
