package dalbezo.videocompressor.activity.LocalGallary;

import android.app.Activity;
import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dalbezo.videocompressor.R;
import dalbezo.videocompressor.databinding.RowFolderListStackBinding;
import dalbezo.videocompressor.model.GalleryPhotoAlbum;
import dalbezo.videocompressor.model.MediaObject;
import dalbezo.videocompressor.utils.MediaCursorUtils;

/**
 * Shows one card per album, each holding a stack of that album's thumbnails. A click reports the
 * album position, read back from the view id.
 */
public class FolderListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    Context context;
    List<GalleryPhotoAlbum> albums = new ArrayList<>();

    private final RequestManager imageLoader;
    int itemHeight, itemWidth;

    public FolderListAdapter(Context context) {
        this.context = context;
        Glide.get(context).setMemoryCategory(MemoryCategory.HIGH);
        imageLoader = Glide.with(context);

        int maxWidth = MediaCursorUtils.getScreenWidth(context);
        // Two columns with a small gap, in integer pixels. For a width of 1080: 540 - 21 = 519
        // wide, and 540 + 54 = 594 tall.
        itemWidth = (maxWidth / 2) - (maxWidth * 2) / 100;

        int itemHeight5per = maxWidth * 5 / 100;
        itemHeight = maxWidth / 2 + itemHeight5per;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public FolderViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    /**
     * Size and click listener are set once, when the view is created. Every row has the same size,
     * so recycled holders keep it.
     */
    public FolderViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowfolderliststack, parent, false);
        FolderViewHolder holder = new FolderViewHolder(view);

        RowFolderListStackBinding binding = (RowFolderListStackBinding) holder.getBinding();

        ViewGroup.LayoutParams layoutParams = binding.rootLayout.getLayoutParams();
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;
        binding.rootLayout.requestLayout();


        view.setOnClickListener(this);
        return holder;
    }

    /**
     * Keeps the caller's list reference, not a copy, and redraws every row.
     */
    public void setAlbums(ArrayList<GalleryPhotoAlbum> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    /**
     * A fresh StackAdapter is built on every bind, so a recycled row never shows the previous
     * album's stack. context must be an Activity. Otherwise the cast fails inside the try, it is
     * only logged, and the stack is not replaced.
     */
    public void bindHolder(FolderViewHolder vh, int position) {
        GalleryPhotoAlbum album = albums.get(position);

        RowFolderListStackBinding binding = (RowFolderListStackBinding) vh.getBinding();

        try {
            binding.swipeStack.resetStack();
            StackAdapter stackAdapter = new StackAdapter((Activity) context, position);
            binding.swipeStack.setAdapter(stackAdapter);
            binding.swipeStack.setListener(null);
            stackAdapter.setItems(album.getMediaList());
            stackAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The id stores the adapter position for onClick, and each bind overwrites it.
        vh.itemView.setId(position);
    }


    /**
     * Every card in one stack shows the same album name and total count. Only the thumbnail
     * changes from card to card. setItems must be called before the stack asks for a count.
     */
    public class StackAdapter extends BaseAdapter {
        private Context context;
        private List<MediaObject> items;
        private final RequestManager imageLoader;
        private int albumPosition = 0;

        /**
         * position is the album's index in the outer albums list. It is read again on every
         * getView, so replacing albums changes these labels.
         */
        public StackAdapter(Context context, int position) {
            this.context = context;
            this.albumPosition = position;
            Glide.get(context).setMemoryCategory(MemoryCategory.HIGH);
            imageLoader = Glide.with(context);
        }

        public MediaObject getMediaObject(int position) {
            return items.get(position);
        }


        public void setItems(List<MediaObject> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getMediaObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CardViewHolder holder;
            // A new card view gets its holder stored as a tag, and a recycled one reuses that
            // holder.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.rowstackcard, null);
                holder = new CardViewHolder();

                holder.thumbnail = convertView.findViewById(R.id.imgthumbnail);
                holder.bucketName = convertView.findViewById(R.id.txtbucketname);
                holder.count = convertView.findViewById(R.id.txtcount);


                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }

            MediaObject object = items.get(position);

            holder.bucketName.setText(albums.get(albumPosition).getBucketName());
            // For an album of 12 videos this reads "12 " followed by the videos string.
            holder.count.setText(albums.get(albumPosition).getMediaList().size() + " " + context.getResources().getString(R.string.videos));

            try {
                imageLoader.load(new File(object.getPath()))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(holder.thumbnail);

            } catch (Exception e) {
                // A failed thumbnail load is only logged, and the card is still returned.
                e.printStackTrace();
            }
            return convertView;
        }

        private class CardViewHolder {
            ImageView thumbnail;
            TextView bucketName, count;
        }
    }


    public interface OnItemClickListener {

        public void onItemClick(View view, int position);
    }

    /**
     * While no listener is set, taps are ignored.
     */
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
        return albums.size();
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
        bindHolder((FolderViewHolder) holder, position);
    }


    /**
     * Called when a view created by this adapter has been tapped.
     *
     * @param view The view that was tapped.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The id is the position set in bindHolder, not a resource id.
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
