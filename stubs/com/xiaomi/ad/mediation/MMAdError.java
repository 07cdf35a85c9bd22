// Stand-in for the Xiaomi ad mediation SDK, which no registry serves: answers at once, on the calling thread.
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** A load for an empty placement id. */
    public static final int ERROR_NO_PLACEMENT = -300;
    /** A destroyed ad used again. */
    public static final int ERROR_DESTROYED = -301;

    public int errorCode;
    public String errorMessage;
    public String externalErrorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorCode == ERROR_NO_PLACEMENT ? "empty placement id"
                : errorCode == ERROR_DESTROYED ? "ad destroyed" : "no ad";
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
