/*
 * A ContentProvider registered under MediaStore.AUTHORITY that answers video queries from the
 * files of one folder, filling each requested column from the file itself or from ffprobe. serve
 * must run before the app queries, since the folder reaches the provider only through a static
 * field. Separate helpers run ffmpeg to make test clips and ffprobe to read their properties, both
 * as processes on the host.
 */
package dalbezo.videocompressor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The host's part under Robolectric: Android's media provider over a folder of real video files
 * (Robolectric has none), and test videos made by Debian's ffmpeg.
 */
public final class HostMedia extends ContentProvider {
    /**
     * Static because Robolectric creates the provider instance itself; serve sets it, and it stays
     * set for later tests.
     */
    private static File folder;

    /** Serves the videos of the folder as the device's videos; audio queries find nothing. */
    public static void serve(File videos) {
        folder = videos;
        Robolectric.setupContentProvider(HostMedia.class, MediaStore.AUTHORITY);
    }

    /** Makes a small real video with ffmpeg's test source. */
    public static File makeVideo(File dir, String name, int seconds, String size) throws IOException, InterruptedException {
        dir.mkdirs();
        File out = new File(dir, name);
        // Two generated inputs, a test pattern at 10 frames per second and a sine tone; -shortest
        // ends at the shorter one, and -y overwrites an existing file.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=" + size + ":rate=10", "-f", "lavfi", "-i",
                "sine=duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p", out.getAbsolutePath())
                .redirectErrorStream(true).start();
        // Output is drained before waiting, so a full pipe cannot block ffmpeg; stderr is merged
        // into it.
        p.getInputStream().readAllBytes();
        // A run longer than 120 s or a nonzero exit raises IOException; after a timeout, exitValue
        // is not reached because of the short-circuit.
        if (!p.waitFor(120, TimeUnit.SECONDS) || p.exitValue() != 0) throw new IOException("ffmpeg failed for " + out);
        return out;
    }

    /** Runs ffprobe and returns its output for one entry, e.g. "stream=codec_name,height". */
    public static String probe(File file, String entries) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries,
                "-of", "default=noprint_wrappers=1", file.getAbsolutePath()).redirectErrorStream(true).start();
        // Errors are merged into the same text, so a failed probe returns ffprobe's message
        // instead of key=value lines.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor(60, TimeUnit.SECONDS);
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no projection, a fixed default column set is used.
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "_size",
                "datetaken", "date_added", "bucket_display_name", "duration"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Only uris whose path contains /video/ list files; audio and other uris, or no served
        // folder, give an empty cursor.
        File[] files = folder == null || !uri.getPath().contains("/video/") ? null : folder.listFiles();
        if (files == null) return cursor;
        // The gallery's queries: newest first, one row per bucket ("... GROUP BY 1,(2"), or one bucket's videos.
        if (sortOrder != null && sortOrder.contains("datetaken")) Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // A grouped query keeps one row per distinct value of the first column. For example, three
        // files in one folder with bucket_display_name first give a single row.
        boolean grouped = selection != null && selection.contains("GROUP BY");
        Set<Object> groups = new HashSet<>();
        long id = 1;
        for (File f : files) {
            if (!f.isFile() || grouped && !groups.add(value(columns[0], f, id))) continue;
            // A bucket selection keeps only files whose parent folder name equals the first
            // argument.
            if (selection != null && selection.startsWith("bucket_display_name") && !f.getParentFile().getName().equals(selectionArgs[0])) continue;
            List<Object> row = new ArrayList<>();
            for (String c : columns) row.add(value(c, f, id));
            cursor.addRow(row);
            // The id grows only for emitted rows, so ids run 1..n with no gaps.
            id++;
        }
        return cursor;
    }

    private static Object value(String column, File f, long id) {
        switch (column) {
            case "_id": return id;
            case "_data": return f.getAbsolutePath();
            case "_display_name": case "title": return f.getName();
            case "_size": return f.length();
            // These two columns are in seconds, while datetaken below is in milliseconds.
            case "date_added": case "date_modified": return f.lastModified() / 1000;
            case "datetaken": return f.lastModified(); // in ms
            case "mime_type": return "video/" + f.getName().substring(f.getName().lastIndexOf('.') + 1);
            case "bucket_display_name": return f.getParentFile().getName();
            // Every file in the same folder gets the same bucket id.
            case "bucket_id": return f.getParent().hashCode();
            default:
                try {
                    // ffprobe reports seconds, stored here in ms; for example duration=1.000000
                    // becomes 1000.
                    if (column.equals("duration")) return (long) (Double.parseDouble(probe(f, "format=duration").replace("duration=", "")) * 1000);
                    if (column.equals("width") || column.equals("height")) return Integer.parseInt(probe(f, "stream=" + column).replace(column + "=", ""));
                } catch (Exception e) {
                    // A failed or unparsable probe gives 0; any other unknown column gives null.
                    return 0;
                }
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return "video/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
