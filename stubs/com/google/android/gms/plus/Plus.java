// Stand-in for the social profile API: no profile service is rebuilt; the current person is
// always unknown (null).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Api<Void> API = new Api<>("Plus.API");

    public static final People PeopleApi = new People();

    private Plus() {
    }

    public static final class People {

        private People() {
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }
}
