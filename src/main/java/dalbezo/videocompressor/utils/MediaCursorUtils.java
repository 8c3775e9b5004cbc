package dalbezo.videocompressor.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.media.util.MediaUtils;
import dalbezo.videocompressor.model.MediaObject;

public final class MediaCursorUtils {
    private MediaCursorUtils() {
    }

    public static int getScreenWidth(Context context) {
        return MediaUtils.INSTANCE.getScreenWidth(context);
    }

    /**
     * One MediaObject per row of a media store cursor, in the cursor's order. The date is the date
     * taken in ms, or the date added when that is missing; the subtitle is the row's folder name.
     */
    public static Collection<MediaObject> readMediaObjects(Cursor cursor, MediaType mediaType) {
        List<MediaObject> objects = new ArrayList<>();
        int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        int name = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
        int taken = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
        int added = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
        int bucket = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int duration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            long date = taken < 0 ? 0 : cursor.getLong(taken);
            if (date == 0 && added >= 0) {
                // date_added is in seconds
                date = cursor.getLong(added) * 1000;
            }
            objects.add(new MediaObject(mediaType.ordinal(), cursor.getString(data), MediaSource.LOCAL, date,
                    name < 0 ? null : cursor.getString(name), bucket < 0 ? null : cursor.getString(bucket),
                    duration < 0 ? 0 : cursor.getLong(duration)));
        }
        return objects;
    }
}
