/*
 * Ad-service stand-in for the delegate of Google's banner view, which no registry serves. It keeps
 * what the banner is set to: a(AdSize[]) the sizes and c() the first of them, a(String) and e() the
 * unit id, a(AdListener) and b() the listener. There is no ad network here, so it loads nothing.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class fo2 {
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;

    public void a(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    public AdSize c() {
        return adSizes == null ? null : adSizes[0];
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String e() {
        return adUnitId;
    }

    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener b() {
        return adListener;
    }
}
