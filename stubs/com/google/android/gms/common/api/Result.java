// Stand-in for the Play services API result type: anything that carries a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
