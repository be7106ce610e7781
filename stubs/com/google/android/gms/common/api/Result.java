// Stand-in for the com.google.android.gms API result type: anything that carries a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
