// Stand-in for the ad SDK's ad request, which can't be had here.
package com.google.android.gms.ads;

public class d_2 {
    /** Builds an ad request. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
