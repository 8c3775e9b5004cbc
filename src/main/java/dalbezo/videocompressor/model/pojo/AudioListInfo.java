/*
 * Holds the results of an audio scan. Titles and paths are kept as ordered lists, and maps keyed
 * by string hold each track's uri, id, mime type, track title, artist, display name, size, album
 * id and duration, along with groupings by album and artist. Callers fill these collections
 * through getters that return the stored objects, and clearAll empties them together. Only the
 * selection list crosses a Parcel, so every other collection starts empty in a restored copy.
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
 * Container for collected audio files
 */
public final class AudioListInfo implements Parcelable {

    /**
     * Only titles and paths have an order. Every other collection is a map from a string key, and
     * no code here keeps their keys or sizes in step.
     */
    private ArrayList<String>                      titles                  = new ArrayList<>();
    private ArrayList<String>                      paths                   = new ArrayList<>();
    private HashMap<String, Uri>                   uris                    = new HashMap<>();
    private HashMap<String, Long>                  ids                     = new HashMap<>();
    private HashMap<String, String>                mimeTypes               = new HashMap<>();
    private HashMap<String, String>                trackTitles             = new HashMap<>();
    private HashMap<String, String>                artists                 = new HashMap<>();
    private HashMap<String, String>                displayNames            = new HashMap<>();
    private HashMap<String, Integer>               sizes                   = new HashMap<>();
    private HashMap<String, Long>                  albumIds                = new HashMap<>();
    private HashMap<String, List<String>>          groupedByAlbum          = new HashMap<>();
    private HashMap<String, List<String>>          groupedByArtist         = new HashMap<>();
    /**
     * selection has no initializer, so it stays null unless it is read from a Parcel. It is also
     * the only field that writeToParcel sends.
     */
    private List<String>                           selection;

    private HashMap<String, Integer>               durations               = new HashMap<>();

    /**
     * Runs the no-argument constructor first so that every collection exists. It then reads back
     * the single list that writeToParcel wrote.
     */
    public AudioListInfo(Parcel in) {
        this();
        selection = in.createStringArrayList();
    }

    public AudioListInfo() {
        new HashMap<>();
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so the content flags are 0.
        return 0;
    }

    /**
     * Empties every collection except selection, which keeps its current value.
     */
    public void clearAll() {
        paths.clear();
        titles.clear();
        ids.clear();
        sizes.clear();
        durations.clear();
        displayNames.clear();
        albumIds.clear();
        artists.clear();
        groupedByAlbum.clear();
        groupedByArtist.clear();
        mimeTypes.clear();
        trackTitles.clear();
        uris.clear();
    }

    /**
     * These getters return the stored collections themselves, so a change made through one is seen
     * by this object and undone by clearAll.
     */
    public final HashMap<String, Long> getAlbumIds() {
        return albumIds;
    }

    public final HashMap<String, String> getArtists() {
        return artists;
    }

    public final HashMap<String, Integer> getDurations() {
        return durations;
    }

    public final HashMap<String, Long> getIds() {
        return ids;
    }

    public final ArrayList<String> getPaths() {
        return paths;
    }

    public final HashMap<String, String> getMimeTypes() {
        return mimeTypes;
    }

    public final HashMap<String, Integer> getSizes() {
        return sizes;
    }

    public final HashMap<String, String> getDisplayNames() {
        return displayNames;
    }

    public final HashMap<String, String> getTrackTitles() {
        return trackTitles;
    }

    public final HashMap<String, Uri> getUris() {
        return uris;
    }

    public final HashMap<String, List<String>> getGroupedByAlbum() {
        return groupedByAlbum;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only selection. The Parcel constructor must read exactly this one list, and the
        // maps never cross the Parcel.
        parcel.writeStringList(selection);
    }

    /**
     * Creator for the Parcelable contract. Its public constructor takes a marker argument it never
     * reads and delegates to the private one.
     */
    public static final class AudioListInfoCreator implements Parcelable.Creator<AudioListInfo> {


        private AudioListInfoCreator() {

        }

        public AudioListInfoCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public AudioListInfo createFromParcel(Parcel parcel) {
            return new AudioListInfo(parcel);
        }

        @Override
        public AudioListInfo[] newArray(int size) {
            return new AudioListInfo[size];
        }
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds an AudioListInfo from a
     * Parcel.
     */
    public static final AudioListInfoCreator CREATOR = new AudioListInfoCreator(null);
}
