package app.media.util2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.concurrent.Callable;

final class RingtoneCallable implements Callable<Boolean> {
    final Context context;
    final File file;
    final int type;

    RingtoneCallable(File file, Context context, int type) {
        this.file = file;
        this.context = context;
        this.type = type;
    }

    // Updates the media store entry of the file and sets it as default sound (0 = ringtone, 1 = alarm, 2 = notification).
    public final boolean addAndSetRingtone() {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this.file.getPath());
            String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (artist == null) {
                artist = "Unknown";
            }
            ContentValues values = new ContentValues();
            values.put("_data", this.file.getAbsolutePath());
            values.put("title", this.file.getName());
            values.put("_size", Long.valueOf(this.file.length()));
            values.put("mime_type", mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
            values.put("artist", artist);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();
            // If the file has no duration metadata, parseLong throws, so the method returns false
            // before the store is touched.
            values.put("duration", Long.valueOf(Long.parseLong(duration)));
            values.put("is_music", Boolean.FALSE);
            String path = this.file.getAbsolutePath();
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            // The row is looked up by exact absolute path in "_data", so a file not yet in the
            // store is not inserted here, and false is returned.
            Cursor cursor = this.context.getContentResolver().query(uri, null, "_data=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                // Column 0 is parsed as the row id used to build the content URI.
                String id = cursor.getString(0);
                cursor.close();
                if (this.type == 0) {
                    values.put("is_ringtone", Boolean.TRUE);
                } else if (this.type == 1) {
                    values.put("is_alarm", Boolean.TRUE);
                } else if (this.type == 2) {
                    values.put("is_notification", Boolean.TRUE);
                }
                this.context.getContentResolver().update(uri, values, "_data=?", new String[]{path});
                Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
                try {
                    // Types 0, 1 and 2 map to the RingtoneManager ringtone, alarm and notification
                    // constants 1, 4 and 2. If setting the default fails, for example because the
                    // settings write is refused, the error is caught and false is returned.
                    if (this.type == 0) {
                        RingtoneManager.setActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_RINGTONE, newUri);
                    } else if (this.type == 1) {
                        RingtoneManager.setActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_ALARM, newUri);
                    } else if (this.type == 2) {
                        RingtoneManager.setActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return false;
                }
                return true;
            }
            if (cursor != null) cursor.close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override // java.util.concurrent.Callable
    public Boolean call() {
        return Boolean.valueOf(addAndSetRingtone());
    }
}
