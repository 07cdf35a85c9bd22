// Stand-in for the Xiaomi ad mediation SDK, which no registry serves: answers at once, on the calling thread.
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
