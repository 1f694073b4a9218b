/*
 * Ad-service stand-in for Google's ad listener, which no registry serves. a(): the ad was closed;
 * c(), d(), e(): the ad's other events, which no ad raises here; onAdFailedToLoad: the load failed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
