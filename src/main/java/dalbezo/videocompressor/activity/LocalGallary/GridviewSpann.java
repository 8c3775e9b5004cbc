/*
 * Shows media items in a four-column grid grouped under date headers, and opens compression for
 * the tapped item. start() passes the items as a parcelable list under "data", and onCreate reads
 * them back to build items, a mixed list of MediaObjectHeader and MediaObject. The adapter, the
 * click listener and the span lookup all use that same list, so their positions line up.
 */
package dalbezo.videocompressor.activity.LocalGallary;

import android.app.Activity;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dalbezo.videocompressor.view.ui.activity.BaseActivity;
import dalbezo.videocompressor.R;
import dalbezo.videocompressor.view.ui.fragment.Fragment_Compress;
import dalbezo.videocompressor.databinding.GridviewSpannBinding;
import dalbezo.videocompressor.model.MediaObject;
import dalbezo.videocompressor.model.MediaObjectHeader;
import dalbezo.videocompressor.utils.DateUtils;

public class GridviewSpann extends BaseActivity {
    private GridviewSpannBinding binding;
    private MediaGridAdapter gridAdapter;
    /**
     * Holds MediaObjectHeader and MediaObject entries in display order and is filled once in
     * onCreate.
     */
    private List<Object> items=new ArrayList<>();
    private GridLayoutManager layoutManager;
    public static void start(Activity activity, List<MediaObject> mediaObjects) {
        Intent intent = new Intent(activity, GridviewSpann.class);
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes that
        // type.
        intent.putParcelableArrayListExtra("data", new ArrayList<>(mediaObjects));
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this,R.layout.gridviewspann);
        setSupportActionBar(binding.toolbar);
        setTitle(getResources().getString(R.string.select_file));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        List<MediaObject> mediaObjectList= getIntent().getParcelableArrayListExtra("data");
        // Label of the last header added; it stays null until the first item is read.
        String tempDate = null;
        // Insert a date header before the first item of each day
        for (int i = 0; i < mediaObjectList.size(); i++) {
            try {
                Date date = new Date(mediaObjectList.get(i).getDateAdded());
                // A header is added whenever the formatted day differs from the previous item's,
                // so grouping depends on input order. Days 5, 5, 6 give [header 5, item, item,
                // header 6, item], but days 5, 6, 5 give three headers.
                if (TextUtils.isEmpty(tempDate) || !tempDate.equals(DateUtils.formatDate(date, "dd MMM yyyy"))) {
                    tempDate = DateUtils.formatDate(date, "dd MMM yyyy");
                    Log.e("tempDate", "" + tempDate);

                    // The header copies the timestamp, name and subtitle of the first item of its
                    // day.
                    long timestamp =  mediaObjectList.get(i).getDateAdded();
                    String displayName = mediaObjectList.get(i).getDisplayName();
                    String subtitle = mediaObjectList.get(i).getSubtitle();
                    MediaObjectHeader header=new MediaObjectHeader(timestamp,tempDate,displayName,subtitle);
                    items.add(header);
                }

                items.add(mediaObjectList.get(i));
            } catch (Exception e) {
                // A failure skips only this item, and the loop goes on with the next.
                e.printStackTrace();
            }
        }
        // Four columns; the span lookup below returns the same count so that a header fills a
        // whole row.
        layoutManager = new GridLayoutManager(this, 4);
        binding.recyclerView.setLayoutManager(layoutManager);
        gridAdapter = new MediaGridAdapter(this);
        binding.recyclerView.setAdapter(gridAdapter);
        gridAdapter.setListener(new MediaGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Object object = items.get(position);
                // Taps on headers do nothing.
                if (object instanceof MediaObject) {
                    MediaObject mediaObject = (MediaObject) object;
                    Fragment_Compress.launch(GridviewSpann.this, mediaObject.getPath());
                }
            }
        });
        gridAdapter.setItems(items);
        // Headers take the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (items.get(position) instanceof MediaObjectHeader) ? 4 : 1;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
