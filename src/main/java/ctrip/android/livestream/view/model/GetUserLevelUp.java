/*
 * Exposes a user's level and an auth user ID as public fields, with no accessors.
 */
package ctrip.android.livestream.view.model;

public class GetUserLevelUp {
    public int level;
    public String userIdAuth;
}
