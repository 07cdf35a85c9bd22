// Stand-in for the Xiaomi data SDK that uses stats.files, which no registry serves.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import com.google.gson.Gson;

/** The day's file index, saved as JSON. */
public class CountBean {
    private final String date;
    private final int dIndex;

    public CountBean(String date, int dIndex) {
        this.date = date;
        this.dIndex = dIndex;
    }

    public String getDate() {
        return date;
    }

    public int getdIndex() {
        return dIndex;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
