/*
 * Each call's effects follow its "> " line on the console, since Robolectric's log output is sent
 * there too. After the calls, a day index and one statistics file are written, and the pool is
 * shown handing each thread its own entity.
 */
package org.cocos2dx.javascript;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.CountBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import db.cache.PooledEntity;
import db.cache.ThreadScopedPool;
import stats.files.CountFileStore;
import stats.files.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Starts the app and does the game scripts' part: calls GamaCocosHelper's static methods by name with
 * string arguments, as Cocos's reflection bridge does, then uses the two library parts as their callers do.
 * Run: mvn -q test -Dtest=Example [-Dcalls="method,arg;method,arg"]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * sdkInit leads because the ad slots exist only after it; showInterstitialAd with no comma
     * picks the no-argument form.
     */
    private static final String ALL_JOBS = "sdkInit,1;showRewardVideo,2;showInterstitialAd,3;showInterstitialAd;"
            + "showInterstitialVideoAd,4;showBanner;hideBanner;getNativeBannerAdInfo,5;chickNativeBannerAd;"
            + "getNativeInterstitialAdInfo,6;chickNativeInterstitialAd;vibrate,200;copyToClipBoard,hello;exit";

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.setupActivity(AppActivity.class);

        for (String call : System.getProperty("calls", ALL_JOBS).split(";")) {
            // The -1 limit keeps trailing empty strings, so "copyToClipBoard," passes one empty
            // argument instead of none.
            String[] parts = call.split(",", -1);
            Object[] args = Arrays.copyOfRange(parts, 1, parts.length);
            Class<?>[] types = new Class<?>[args.length];
            // All parameters are String, as the game passes them; a method with other parameter
            // types would not be found.
            Arrays.fill(types, String.class);
            System.out.println("> " + call);
            GamaCocosHelper.class.getMethod(parts[0], types).invoke(null, args);
        }

        DataSDK.application = MainApplication.getInstance();
        // Saving today's date with index 3 makes loadDIndex give 3 on the next line.
        CountFileStore.saveCountBean(DataSDK.application, new CountBean(DateHelper.currentDate(), 3));
        System.out.println("today's index: " + CountFileStore.loadDIndex(DataSDK.application));
        CountFileStore.ensureStatisticDir(DataSDK.application);
        String name = CountFileStore.nextFreeFileName("data_statistic", CountFileStore.loadDIndex(DataSDK.application));
        CountFileStore.writeFileSafely("data_statistic", name, "{\"event\":\"start\"}");
        // The file just written is now taken, so this second lookup from 3 gives a later name than
        // name did.
        System.out.println("wrote data_statistic/" + name + ", next free: "
                + CountFileStore.nextFreeFileName("data_statistic", 3));

        String[] columns = {"id", "event"};
        ThreadScopedPool<Object, PooledEntity<Object>> pool =
                new ThreadScopedPool<Object, PooledEntity<Object>>(null, "events", columns) {
                    @Override
                    public PooledEntity<Object> createEntity() {
                        return new PooledEntity<>(columnNames);
                    }
                };
        PooledEntity<Object> main = pool.getForCurrentThread();
        Thread worker = new Thread(() -> System.out.println("worker's entity is main's: "
                + (pool.getForCurrentThread() == main) + ", reuse there gives main's: " + (pool.reuse(main) == main)));
        worker.start();
        worker.join();
        System.out.println("main's entity again: " + (pool.getForCurrentThread() == main));
    }
}
