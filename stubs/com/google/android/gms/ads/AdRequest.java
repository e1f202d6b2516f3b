// Stand-in for the ad service's AdRequest: ad services are not rebuilt, so a request holds nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
