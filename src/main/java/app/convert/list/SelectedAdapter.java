/*
 * Shows a RecyclerView of ConvertPojo rows, each with the item's tag as its name, file size and
 * duration, a thumbnail or a music icon, and a more button. setPojos swaps in the list and
 * redraws. onBindViewHolder reads each item's source path for both the size and the thumbnail. Row
 * taps always reach OnSelectedItemListener.onItemClick. More-button taps reach onItemLongClick
 * only while isSelectable is true, which holds from construction until setSelectable(false).
 */
package app.convert.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.VideoRowBaseBinding;
import app.media.util.MediaUtils;
import app.media.util.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import dalbezo.videocompressor.R;
import dalbezo.videocompressor.model.pojo.ConvertPojo;

public final class SelectedAdapter
        extends RecyclerView.Adapter<SelectedAdapter.SelectedViewHolder> {

    private Context context;
    /**
     * Starts empty, so no rows show until setPojos is called.
     */
    private List<ConvertPojo> pojos;
    /**
     * Gates the more button; set to true by the constructor.
     */
    private boolean selectable;
    private OnSelectedItemListener listener;

    @Override
    public SelectedAdapter.SelectedViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_selected, viewGroup, false);
        return new SelectedViewHolder(view);
    }

    public static final class SelectedViewHolder
            extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        public SelectedViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            this.binding = DataBindingUtil.bind(view);
        }

        public final ViewDataBinding getBinding() {
            return this.binding;
        }
    }

    public SelectedAdapter(final Context mContext) {
        super();
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        this.context = mContext;
        this.selectable = true;
        this.pojos = new ArrayList<>();
        MediaUtils.INSTANCE.getScreenWidth(context);
    }

    /**
     * Any exception in the try, such as a null source path given to File, is printed. The
     * remaining views and listeners of that row are then left unset, but the item view id is still
     * assigned.
     */
    @Override
    public void onBindViewHolder(SelectedAdapter.SelectedViewHolder holder, int index) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ConvertPojo item = pojos.get(index);
        VideoRowBaseBinding binding = (VideoRowBaseBinding) holder.getBinding();

        try {
            // File.length() returns 0 for a path that does not exist, so a missing file shows as
            // zero bytes instead of failing.
            File localFile = new File(item.getSourcePath());
            long duration = item.getDurationMs();

            if (binding == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            TextView tv = binding.nameText;
            Intrinsics.checkExpressionValueIsNotNull(tv, "mBinding!!.txtname");
            tv.setText(item.getTag());
            // Joins the formatted byte length and the duration with " | ". The duration is
            // narrowed from long to int before formatClock.
            binding.videoSizeText.setText(MediaUtils.INSTANCE.formatBytes(localFile.length()) + " | " + MediaUtils.INSTANCE.formatClock((int) duration));
            // The more icon is tinted with darker_gray1 on every bind.
            binding.moreImage.setColorFilter(ContextCompat.getColor(context, R.color.darker_gray1));

            // Quality 13 items have no video frame and get the default music icon
            if (item.getQuality() != 13) {
                String thumb = item.getSourcePath();
                ImageView iv = binding.firstImage;
                Intrinsics.checkExpressionValueIsNotNull(iv, "mBinding.imgfirstimage");
                ThumbnailLoader.loadThumbnailScoped(thumb, iv, null);
            } else {
                binding.firstImage.setImageResource(R.drawable.defualt_music);
            }
            // Row taps report the view and position whether or not the adapter is selectable.
            binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (SelectedAdapter.this.listener != null) {
                        OnSelectedItemListener clickListener = listener;
                        if (clickListener == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        clickListener.onItemClick(view, index);
                    }
                }
            });
            binding.moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // isSelectable is read at tap time, so setSelectable also affects rows that
                    // are already bound, without a rebind.
                    if (SelectedAdapter.this.isSelectable()) {
                        if (SelectedAdapter.this.listener != null) {
                            OnSelectedItemListener clickListener = listener;
                            if (clickListener == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            clickListener.onItemLongClick(view, index);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        itemView.setId(index);
    }

    @Override
    public int getItemCount() {
        return this.pojos.size();
    }

    /**
     * Keeps the given list itself and redraws all rows.
     */
    public final void setPojos(List<ConvertPojo> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.pojos = list;
        notifyDataSetChanged();
    }

    /**
     * onItemLongClick is raised by a tap on the more button, not by a long press.
     */
    public interface OnSelectedItemListener {
        void onItemClick(View view, int index);

        void onItemLongClick(View view, int index);
    }

    public final void setListener(OnSelectedItemListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the item id.
        return index;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }
}
