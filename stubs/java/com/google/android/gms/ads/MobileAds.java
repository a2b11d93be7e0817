// Stand-in for AdMob (com.google.android.gms.ads), which no registry serves:
// initialising does nothing, as no ads are ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
