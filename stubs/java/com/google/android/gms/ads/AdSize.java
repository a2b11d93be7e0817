// Stand-in for AdMob (com.google.android.gms.ads), which no registry serves:
// the banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
