/*
 * Ad-service stand-in for Google's ad request, which no registry serves: it carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error a load reports here, where no ad network answers. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
