/*
 * Ad-service stand-in for Google's ads logger, which no registry serves: b(message, error) logs an error.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class kn {
    public static void b(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
