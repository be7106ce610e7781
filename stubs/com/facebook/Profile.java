// Stand-in for the com.facebook current profile: set by the login stand-in after a sign-in.
package com.facebook;

/**
 * The signed-in user's public profile; null until someone signs in.
 */
public class Profile {

    private static Profile sCurrentProfile;

    private final String mFirstName;
    private final String mLastName;

    public Profile(String firstName, String lastName) {
        mFirstName = firstName;
        mLastName = lastName;
    }

    public static Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        sCurrentProfile = profile;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }
}
