// Stand-in for Firebase Remote Config's settings (the config service is unavailable here), not the
// real SDK. With no server there is nothing to fetch, so the fetch interval is taken and not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // Negative seconds pass here; the real builder throws.
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
