/*
 * Lists the device's video folders and opens one folder's videos when it is tapped. loadAlbums
 * runs one grouped MediaStore query for the folders, then runs two more queries per folder by
 * display name, one for the count and one for the videos, and fills the shared albums list and
 * totalVideos. That same albums list feeds the adapter and the click handler, so a tap's position
 * maps straight to a folder. Loading starts in onCreateView once storage permission is granted, or
 * at once below Android M, and showTotalCount must run after loadAlbums to show the new total.
 */
package dalbezo.videocompressor.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import androidx.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import dalbezo.videocompressor.R;
import dalbezo.videocompressor.activity.LocalGallary.FolderListAdapter;
import dalbezo.videocompressor.activity.LocalGallary.GridviewSpann;
import dalbezo.videocompressor.permission.PermissionHelper;
import dalbezo.videocompressor.databinding.LocalMainBinding;
import dalbezo.videocompressor.model.GalleryPhotoAlbum;
import dalbezo.videocompressor.model.MediaObject;
import dalbezo.videocompressor.utils.MediaCursorUtils;
import dalbezo.videocompressor.utils.MediaType;

public class VideoGalleryFragment extends Fragment {

    private LocalMainBinding binding;
    private GridLayoutManager layoutManager;
    private FolderListAdapter adapter;
    private List<MediaObject> mediaObjects;
    /**
     * Sum of the media-list sizes of all albums; loadAlbums resets it to 0 and showTotalCount
     * reads it.
     */
    public int totalVideos = 0;
    /**
     * Handed to the adapter and indexed by click position, so its order must match what the
     * adapter shows.
     */
    public ArrayList<GalleryPhotoAlbum> albums = new ArrayList<>();
    private Cursor cursor = null;
    /**
     * Gathers the videos of every folder loaded by loadBucketMedia, across all loadAlbums calls.
     */
    private List<MediaObject> allMediaObjects=new ArrayList<>();

    /**
     * Matches on the folder's display name, not its bucket id, and returns 0 on no rows or on any
     * exception, such as a null cursor.
     */
    private int countBucketVideos(String bucketName){
        try {
            String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{bucketName}, MediaStore.Video.Media.DATE_TAKEN + " DESC");

            if (cursor.getCount() > 0) {

                int count = cursor.getCount();
                cursor.close();
                return count;
            }else{
                cursor.close();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the folder's videos, newest DATE_TAKEN first, or an empty list when none match or
     * the query throws; it also overwrites the mediaObjects and cursor fields.
     */
    private List<MediaObject> loadBucketMedia(String bucketName) {
        mediaObjects = new ArrayList<>();
        try {
            String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{bucketName}, MediaStore.Video.Media.DATE_TAKEN + " DESC");

            if (cursor.getCount() > 0) {
                mediaObjects = new ArrayList<>();
                mediaObjects.addAll(MediaCursorUtils.readMediaObjects(cursor, MediaType.VIDEO));
                // Appended per folder, so after folders of 3 and 5 videos this holds 8 more
                // entries.
                allMediaObjects.addAll(mediaObjects);
            }
            cursor.close();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return mediaObjects;
    }

    private void refreshAdapter() {
        // An empty result leaves the adapter's previous list in place.
        if (albums.size() > 0) {

            adapter.setAlbums(albums);
        }
    }

    private void loadAlbums() {
        // GROUP BY 1,(2 refers to these by position, so bucket_id and bucket_display_name must
        // stay first and second.
        String[] projection = {"bucket_id",  "bucket_display_name","datetaken", "_data"};
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // MediaStore wraps the selection in parentheses, so the clause reads WHERE (1) GROUP BY
        // 1,(2), and MAX(datetaken) DESC puts the folder with the newest video first.
        Cursor cur = getActivity().getContentResolver().query(videos,
                projection,
                "1) GROUP BY 1,(2", // closes the WHERE clause so rows are grouped per bucket
                null,
                "MAX(datetaken) DESC");
        Log.v("ListingImages", " query count=" + cur.getCount());
        albums.clear();
        totalVideos = 0;


        if (cur.moveToFirst()) {
            String bucket;
            String date;
            String dataFile;
            long bucketId;
            int bucketColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int dateColumn = cur.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            int dataColumn=cur.getColumnIndex(MediaStore.Video.Media.DATA);
            int bucketColumnID = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

            do {

                // Get the field values
                bucket = cur.getString(bucketColumn);
                date = cur.getString(dateColumn);
                dataFile=cur.getString(dataColumn);
                bucketId=cur.getInt(bucketColumnID);
                // Rows without a folder name are skipped, so they add nothing to albums or
                // totalVideos.
                if(bucket!=null && bucket.length()>0)
                {

                    GalleryPhotoAlbum bucketObject =new GalleryPhotoAlbum();
                    bucketObject.setBucketId(bucketId);
                    bucketObject.setBucketName(bucket);
                    bucketObject.setDateTaken(date);
                    bucketObject.setCoverPath(dataFile);
                    // Each kept folder costs two more queries, so 10 folders mean 21 queries in
                    // all.
                    bucketObject.setVideoCount(countBucketVideos(bucket));
                    bucketObject.setMediaObjects(loadBucketMedia(bucket));
                    // Both are reset above, so another loadAlbums call lists each folder once.
                    totalVideos=totalVideos+ bucketObject.getMediaObjects().size();
                        Log.e("Media_Array_size",""+bucketObject.getMediaObjects().size());
                    albums.add(bucketObject);
                    Log.v("ListingImages", " bucket=" + bucket
                            + "  date_taken=" + date
                            + "  _data=" + dataFile+" bucket_id="+ bucketId);
                }


            } while (cur.moveToNext());

        }
        cur.close();

        refreshAdapter();
    }

    public void showTotalCount() {
        // For folders of 3 and 5 videos this shows "8 Total Videos Found".
        binding.txtCount.setText(totalVideos+" Total Videos Found");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.localmain, container, false);
        // Two columns, with vertical scrolling turned off on the grid itself.
        layoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.recycleView.setLayoutManager(layoutManager);
        adapter = new FolderListAdapter(getActivity());
        binding.recycleView.setAdapter(adapter);
        adapter.setListener(new FolderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped folder's own video list, not allMediaObjects.
                GridviewSpann.start(getActivity(), albums.get(position).getMediaObjects());
            }
        });
        // From Android M storage access is granted at runtime, so loading waits for the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode, List<String> acceptedPermissions) {
                        loadAlbums();
                        showTotalCount();
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, List<String> acceptedPermissions) {
                        // Denial closes the hosting activity rather than showing an empty grid.
                        getActivity().finish();
                    }

                    @Override
                    public void onPermissionPermanentlyDenied(int requestCode, List<String> acceptedPermissions) {
                        // After a permanent denial the app can't ask again, so it opens its own
                        // system settings page instead.
                        Toast.makeText(getActivity(), getResources().getString(R.string.permission_error), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }, "", 100, new String[]{Manifest.permission_group.STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else {
                // Below M the permissions are granted at install, so the folders load at once.
                loadAlbums();
                showTotalCount();
            }

        return binding.getRoot();
    }
}
