// Stand-in for com.google.android.gms.analytics' hit builders: each builds the parameter map of one hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Keys here lack the leading "&" that the library's hit builders put on each parameter name,
     * as in "&t".
     */
    protected static class HitBuilder<T extends HitBuilder> {
        final Map<String, String> mHit = new HashMap<>();

        @SuppressWarnings("unchecked")
        T set(String key, String value) {
            mHit.put(key, value);
            return (T) this;
        }

        public T setNewSession() {
            return set("sc", "start");
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder(String category, String action) {
            set("t", "event").set("ec", category).set("ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("el", label);
        }

        public EventBuilder setValue(long value) {
            return set("ev", Long.toString(value));
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder(String category, String variable, long milliseconds) {
            set("t", "timing").set("utc", category).set("utv", variable).set("utt", Long.toString(milliseconds));
        }
    }
}
