// Stand-in for extra permissions asked for with a sign-in (e.g. FitnessOptions).
package com.google.android.gms.auth.api.signin;

public interface GoogleSignInOptionsExtension {
}
