// Stand-in for the ad service's listener (stubs/): no ad is ever served here, so onAdLoaded
// is never called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
