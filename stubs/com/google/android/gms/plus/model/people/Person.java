// Stand-in for a social profile person: no profile service is rebuilt, so none is ever returned.
package com.google.android.gms.plus.model.people;

public interface Person {

    String getCurrentLocation();

    String getBirthday();
}
