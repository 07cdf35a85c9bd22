/*
 * Keeps a daily index in the private file "dIndexSaveFile" and stores files under the app's files
 * directory. loadDIndex() reads back what saveCountBean() wrote and returns the saved index only
 * when its date matches today's date. nextFreeFileName() finds the first unused numbered ".txt"
 * name in a directory. writeFileSafely() writes each new file under a temporary name and then
 * renames it to its final name.
 */
package stats.files;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.CountBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class CountFileStore {

    public static int loadDIndex(Context context) {

        BufferedReader reader = null;
        StringBuilder buffer = new StringBuilder();

        try {
            // When the file does not exist this throws FileNotFoundException, an IOException, so a
            // first run continues with an empty buffer.
            FileInputStream fis = context.openFileInput("dIndexSaveFile");

            reader = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine() drops the line breaks, so a record spread over several lines is
                // parsed as one joined string.
                buffer.append(line);
            }
        } catch (IOException e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException err) {
                }
            }
        }

        Gson gson = new Gson();
        // An empty buffer yields null here, which the next check treats like a stale record; so does
        // text that is not a bean.
        CountBean countBean;
        try {
            countBean = gson.fromJson(buffer.toString(), CountBean.class);
        } catch (JsonParseException e) {
            countBean = null;
        }
        // Example: a bean saved yesterday with index 5 fails the string comparison with today's
        // date and yields 1.
        if (countBean == null || TextUtils.isEmpty(countBean.getDate()) || !DateHelper.currentDate().equals(countBean.getDate())) {
            return 1;
        }
        return countBean.getdIndex();
    }


    /**
     * The dataDir parameter shadows the class constant, and files are checked under
     * DataSDK.application's files directory. Example: d = 3 with 3.txt and 4.txt present checks 3,
     * 4 and then 5, and returns "5.txt".
     */
    public static String nextFreeFileName(String dataDir, long d) {
        StringBuilder fileNameBuilder;
        do {
            fileNameBuilder = new StringBuilder();
            // The post-increment leaves d one past the number just tested, which is why the return
            // subtracts 1.
            fileNameBuilder.append(DataSDK.application.getFilesDir().getAbsolutePath()).append(File.separator).append(dataDir).append(File.separator).append(d++);
        } while (new File(fileNameBuilder.append(".txt").toString()).exists());
        // d - 1 is evaluated before the string concatenation because both operators bind left to
        // right, so 6 becomes "5.txt" rather than "61.txt".
        return d- 1 + ".txt";
    }

    /**
     * MODE_PRIVATE replaces any earlier content, so the file only ever holds the latest bean.
     */
    public static void saveCountBean(Context context, CountBean countBean) {

        BufferedWriter writer = null;

        try {
            String json = countBean.toString();
            FileOutputStream fos = context.openFileOutput("dIndexSaveFile", Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(TextUtils.isEmpty(json) ? "" : json);

        } catch (IOException e) {

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }

    }
    /**
     * mkdirs() also creates any missing parent directories; its result is ignored.
     */
    public static void ensureStatisticDir(Context context){
        File directoryFile = new File(context.getFilesDir(), dataDir);
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
    }

    /**
     * Only ensureStatisticDir() reads this constant; the other methods take the directory as an
     * argument.
     */
    private static final String dataDir = "data_statistic";

    public static void writeFileSafely(String dataDir, String fileName, String content) {
        FileWriter writer = null;

        StringBuilder directoryBuilder = new StringBuilder();
        directoryBuilder.append(DataSDK.application.getFilesDir().getAbsolutePath())
                .append(File.separator).append(dataDir).append(File.separator);

        String directoryPath = directoryBuilder.toString();

        // directoryPath was captured before this append, so it keeps only the directory and its
        // trailing separator.
        String filePath = directoryBuilder.append(fileName).toString();

        // The random name keeps concurrent writes from sharing a temp file, and keeping it in the
        // target directory means the rename never crosses directories.
        File tempFile = new File(directoryPath + UUID.randomUUID().toString());
        File file = new File(filePath);
        try {
            if (!tempFile.exists()) {
                if (!tempFile.createNewFile()) {
                    return;
                }
            }
            // Append mode adds nothing extra here, because the temp file was just created empty.
            writer = new FileWriter(tempFile, true);
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            // When writing fails the partial temp file is deleted and the target name is never
            // created.
            Log.w("FileUtils", "writeFile: ", e);
            tempFile.delete();
            return;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.w("FileUtils", "writeFile: ", e);
                }
            }
        }
        // Move the written temp file to its final name only after a successful write; an existing
        // file is kept, and the temp file is removed.
        if (!file.exists()) {
            if (!tempFile.renameTo(file)) {
                Log.w("FileUtils", "writeFile: rename error, the file name is " + file.getName());
            }
        } else {
            tempFile.delete();
        }
    }
}
