/*
 * Checks CountFileStore against the app's private files: the day index read back from
 * dIndexSaveFile, the search for a free numbered file name, and writes that never replace an
 * existing file.
 */
package stats.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.CountBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CountFileStoreTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set the way Example sets it before using CountFileStore.
        DataSDK.application = app;
        dir = new File(app.getFilesDir(), "data_statistic");
    }

    @Test
    public void todaysIndexIsKeptAndOtherDaysStartAtOne() throws Exception {
        // With no saved file the index starts at 1; a saved index counts only on its own date, and
        // a half-written file also gives 1.
        assertEquals(1, CountFileStore.loadDIndex(app));
        CountFileStore.saveCountBean(app, new CountBean(DateHelper.currentDate(), 4));
        assertEquals(4, CountFileStore.loadDIndex(app));
        CountFileStore.saveCountBean(app, new CountBean("2000-01-01", 4));
        assertEquals(1, CountFileStore.loadDIndex(app));
        try (FileOutputStream out = app.openFileOutput("dIndexSaveFile", Context.MODE_PRIVATE)) {
            out.write("{\"date\":\"".getBytes());
        }
        assertEquals(1, CountFileStore.loadDIndex(app));
    }

    @Test
    public void nextFreeFileNameSkipsTakenNumbers() throws Exception {
        CountFileStore.ensureStatisticDir(app);
        new File(dir, "5.txt").createNewFile();
        new File(dir, "6.txt").createNewFile();
        // The search starts at the given number and moves up past taken names: from 5, with 5.txt
        // and 6.txt taken, it gives 7.txt; 4 is free, so 4.txt.
        assertEquals("7.txt", CountFileStore.nextFreeFileName("data_statistic", 5));
        assertEquals("4.txt", CountFileStore.nextFreeFileName("data_statistic", 4));
    }

    @Test
    public void fileIsWrittenWholeAndNotOverwritten() throws Exception {
        CountFileStore.ensureStatisticDir(app);
        CountFileStore.writeFileSafely("data_statistic", "1.txt", "first");
        // Only 1.txt is in the folder after the write, and a second write to it keeps the first
        // content.
        assertArrayEquals(new String[]{"1.txt"}, dir.list());
        CountFileStore.writeFileSafely("data_statistic", "1.txt", "second");
        assertEquals("first", new String(Files.readAllBytes(new File(dir, "1.txt").toPath())));
    }
}
