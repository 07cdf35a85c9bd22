package stats.files;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    /**
     * Today's date as a CountBean records it, e.g. 2026-12-12.
     */
    public static String currentDate() {
        // Locale.US keeps ASCII digits on every device; a new formatter per call because
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
