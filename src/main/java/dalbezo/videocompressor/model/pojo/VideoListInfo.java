/*
 * Holds the results of a video scan. Titles and paths are ordered lists, maps keyed by string hold
 * each video's uri, id, display name, duration, height, width and size, and further maps group
 * entries by album and artist. The getters return the stored collections themselves for callers to
 * fill, and clearAll empties them. A Parcel carries only titles, paths and selection, in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package dalbezo.videocompressor.model.pojo;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Container for collected videos
 */
public class VideoListInfo implements Parcelable {
    private ArrayList<String>              titles;
    private ArrayList<String>              paths;
    private HashMap<String, Uri>           uris;
    private HashMap<String, Long>          ids;
    private HashMap<String, String>        displayNames;
    private HashMap<String, Integer>       durations;
    private HashMap<String, Integer>       heights;
    private HashMap<String, Integer>       widths;
    private HashMap<String, Integer>       sizes;
    private HashMap<String, List<String>> groupedByArtist;
    private HashMap<String, List<String>> groupedByAlbum;
    /**
     * The no-argument constructor leaves selection null; it is set only when restoring from a
     * Parcel.
     */
    private List<String>                  selection;

    public VideoListInfo() {
        // Every collection field is created here, so none of them is null after construction.
        new HashMap<>();
        titles = new ArrayList<>();
        paths = new ArrayList<>();
        groupedByArtist = new HashMap<>();
        groupedByAlbum = new HashMap<>();
        ids = new HashMap<>();
        displayNames = new HashMap<>();
        durations = new HashMap<>();
        heights = new HashMap<>();
        widths = new HashMap<>();
        sizes = new HashMap<>();
        uris = new HashMap<>();
    }

    // Only the lists are restored; the maps start empty
    protected VideoListInfo(Parcel in) {
        // Calling this() first creates every map, so the maps exist even though no map is read.
        this();
        // These reads must follow writeToParcel's order of titles, paths, selection. Swapping two
        // of them would load one list into the other field.
        titles = in.createStringArrayList();
        paths = in.createStringArrayList();
        selection = in.createStringArrayList();
    }

    /**
     * Empties every collection except selection, which keeps its current value.
     */
    public final void clearAll() {
        paths.clear();
        titles.clear();
        ids.clear();
        sizes.clear();
        heights.clear();
        durations.clear();
        widths.clear();
        displayNames.clear();
        groupedByAlbum.clear();
        groupedByArtist.clear();
        uris.clear();
    }

    public final HashMap<String, List<String>> getGroupedByAlbum() {
        return groupedByAlbum;
    }

    public final HashMap<String, Integer> getDurations() {
        return durations;
    }

    public final HashMap<String, Integer> getHeights() {
        return heights;
    }

    public int describeContents() {
        return 0;
    }

    public final HashMap<String, Long> getIds() {
        return ids;
    }

    public final ArrayList<String> getPaths() {
        return paths;
    }

    public final HashMap<String, Integer> getSizes() {
        return sizes;
    }

    public final HashMap<String, String> getDisplayNames() {
        return displayNames;
    }

    public final HashMap<String, Integer> getWidths() {
        return widths;
    }

    public final HashMap<String, Uri> getUris() {
        return uris;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order of these writes is the order the Parcel constructor reads them in.
        dest.writeStringList(titles);
        dest.writeStringList(paths);
        dest.writeStringList(selection);
    }

    public static final class VideoListInfoCreator implements Parcelable.Creator<VideoListInfo> {
        private VideoListInfoCreator() {
        }

        /**
         * Takes a marker it never reads and delegates to the private constructor; CREATOR is built
         * through this constructor.
         */
        public VideoListInfoCreator(DefaultConstructorMarker marker) {
            this();
        }

        public VideoListInfo createFromParcel(Parcel parcel) {
            return new VideoListInfo(parcel);
        }

        public VideoListInfo[] newArray(int size) {
            return new VideoListInfo[size];
        }
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds a VideoListInfo from a
     * Parcel.
     */
    public static final VideoListInfoCreator CREATOR = new VideoListInfoCreator(null);
}
