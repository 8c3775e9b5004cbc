package dalbezo.videocompressor.activity.LocalGallary;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dalbezo.videocompressor.R;
import dalbezo.videocompressor.databinding.RowGridListBinding;
import dalbezo.videocompressor.databinding.RowGridListHeaderBinding;
import dalbezo.videocompressor.model.MediaObject;
import dalbezo.videocompressor.model.MediaObjectHeader;
import dalbezo.videocompressor.utils.CommonUtils;
import dalbezo.videocompressor.utils.MediaCursorUtils;

/**
 * Binds a flat list that mixes MediaObject cells (view type 0) and MediaObjectHeader rows (view
 * type 1).
 */
public class MediaGridAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    Context context;
    List<Object> items = new ArrayList<>();


    private final RequestManager imageLoader;
    int itemHeight, itemWidth;

    public MediaGridAdapter(Context context) {
        this.context = context;
        Glide.get(context).setMemoryCategory(MemoryCategory.HIGH);
        imageLoader = Glide.with(context);

        int maxWidth = MediaCursorUtils.getScreenWidth(context);
        // One quarter of the screen, to match the 4-column grid. For a width of 1080: 270 wide and
        // 270 - 54 = 216 tall.
        itemWidth = maxWidth / 4;
        int itemHeight5per = maxWidth * 5 / 100;
        itemHeight = (maxWidth / 4) - itemHeight5per;
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public MediaViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    public MediaViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only the two types returned by getItemViewType are handled.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowgridlist, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowgridlistheader, parent, false);
        }

        MediaViewHolder holder = new MediaViewHolder(view);

        // Only media cells get the click listener, so headers never report clicks.
        if (viewType == 0) {
            view.setOnClickListener(this);
        }
        return holder;
    }


    public void setItems(List<Object> items) {
        // Keeps the caller's list reference. GridviewSpann looks up clicked positions in that same
        // list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void bindHolder(MediaViewHolder vh, int position) {
        Object item = items.get(position);

        if (item instanceof MediaObject) {
            MediaObject object = (MediaObject) item;

            RowGridListBinding binding = (RowGridListBinding) vh.getBinding();


            // The thumbnail size is applied on every bind, so recycled cells stay uniform.
            ViewGroup.LayoutParams layoutParams = binding.imgThumbnail.getLayoutParams();
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;


            try {
                imageLoader.load(new File(object.getPath()))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(binding.imgThumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                File file = new File(object.getPath());
                long duration = object.getDuration();
                // The duration is in milliseconds, and a value of zero or below hides the label.
                if (duration > 0) {
                    binding.txtDuration.setVisibility(View.VISIBLE);

                    // Above 3,600,000 ms (one hour) the clock format is used. Exactly one hour or
                    // less uses minutes and seconds.
                    if (duration > 60 * 60 * 1000) {
                        binding.txtDuration.setText("" + CommonUtils.formatDurationClock(duration));
                    } else {
                        binding.txtDuration.setText("" + CommonUtils.formatMinutesSeconds(duration));
                    }

                } else {
                    binding.txtDuration.setVisibility(View.GONE);
                }

                // File.length() returns 0 for a missing file, so such a file shows a zero size.
                binding.txtSize.setText("" + CommonUtils.formatFileSize(file.length()));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            RowGridListHeaderBinding binding = (RowGridListHeaderBinding) vh.getBinding();
            try {
                MediaObjectHeader object = (MediaObjectHeader) item;

                binding.txtDateTaken.setText("" + object.getDateText());

                // An empty location clears the text, so a recycled header does not keep the
                // previous day's location.
                if (!TextUtils.isEmpty(object.getLocation())) {
                    binding.txtLocation.setText("" + object.getLocation());
                } else {
                    binding.txtLocation.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // The id stores the adapter position for onClick, and each bind overwrites it.
        vh.itemView.setId(position);
    }

    public interface OnItemClickListener {

        public void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;


    public void setListener(final OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Return the stable ID for the item at <code>position</code>. If
     * {@link Adapter#hasStableIds()} would return false this method should return
     * {@link #NO_ID}. The default implementation is to return NO_ID.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // These values must match the layouts chosen in createHolder: 1 inflates the header row
        // and 0 the media cell.
        Object object = items.get(position);
        if (object instanceof MediaObjectHeader) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method
     * should update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect
     * the item at the given position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MediaViewHolder) holder, position);
    }


    /**
     * Called when a view created by this adapter has been tapped.
     *
     * @param view The view that was tapped.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(view, view.getId());
        }
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
