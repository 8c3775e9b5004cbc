/*
 * Feeds a RecyclerView of folder rows, each showing a name, a video count, a cover thumbnail and a
 * nested horizontal list of up to five thumbnails plus a remainder count. The constructor reads
 * the recent-video paths and the folder-to-paths map from the static HomeActivity.videoListInfo,
 * so that must be loaded before construction. setFolders then supplies the folder list with a null
 * entry at position 0, which onBindViewHolder always renders as the "recent" row from
 * recentVideos. Every other position looks up its paths in videosByFolder by folder path. Taps on
 * a row or on any nested thumbnail go to one OnFolderClickListener with the row position.
 */
package app.convert.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FolderBaseBinding;
import app.media.util.MediaUtils;
import app.media.util.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import dalbezo.videocompressor.R;
import dalbezo.videocompressor.model.pojo.VideoListInfo;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;

public final class FolderAdapter
        extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Used for the recent label lookup and to build each nested adapter and layout manager.
     */
    private Context context;
    /**
     * Every video path shown in the recent row at position 0; replaced by the constructor with the
     * path list from HomeActivity.videoListInfo.
     */
    private List<String> recentVideos;
    private OnFolderClickListener listener;
    /**
     * Keys are compared with folder.getPath() as an exact string, so a folder whose path is
     * written differently finds no entry.
     */
    private HashMap<String, List<String>> videosByFolder;
    /**
     * Row source for getItemCount; after setFolders, index 0 holds null and real folders start at
     * 1.
     */
    private ArrayList<File> folders;

    @Override
    public FolderAdapter.FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_folder, viewGroup, false);
        return new FolderAdapter.FolderViewHolder(view);
    }

    /**
     * Holds the data binding of one inflated row, which onBindViewHolder casts to
     * FolderBaseBinding.
     */
    public static final class FolderViewHolder
            extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        public FolderViewHolder(View view) {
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

    /**
     * Throws a NullPointerException if HomeActivity.videoListInfo, its grouped map or its path
     * list is null. The returned map and list are stored here without being copied.
     */
    public FolderAdapter(final Context mContext) {
        super();
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        this.context = mContext;
        // Starts empty, so getItemCount returns 0 until setFolders is called.
        this.folders = new ArrayList<>();
        this.videosByFolder = new HashMap<>();
        this.recentVideos = new ArrayList<>();
        MediaUtils.INSTANCE.getScreenWidth(context);
        VideoListInfo videoListInfo = HomeActivity.videoListInfo;
        if (videoListInfo == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        HashMap<String, List<String>> groupedByAlbum = videoListInfo.getGroupedByAlbum();
        if (groupedByAlbum == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.videosByFolder = groupedByAlbum;
        ArrayList<String> paths = videoListInfo.getPaths();
        if (paths == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.recentVideos = paths;
    }

    /**
     * Both branches take the same steps and differ only in the name, count and path list they use.
     * Any exception inside the try is printed, and the rest of that branch is skipped. Examples
     * are an empty path list when the first thumbnail is read, or a folder with no map entry. The
     * click listener and view id below are still set.
     */
    @Override
    public void onBindViewHolder(FolderAdapter.FolderViewHolder holder, int index) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        File folder = folders.get(index);
        final FolderBaseBinding binding = (FolderBaseBinding) holder.getBinding();
        try {
            // Position 0 is the recent row; folders.get(0) is null there and is never read.
            if (index == 0) {
                String recentLabel = context.getString(R.string.labl_recent);
                Intrinsics.checkExpressionValueIsNotNull(recentLabel, "mContext.getString(R.string.labl_recent)");
                String count = "" + recentVideos.size();
                // Wrapping the label in a File keeps only the text after its last path separator
                // for display.
                File recentFile = new File(recentLabel);
                if (binding == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                TextView folderNameView = binding.folderNameText;
                Intrinsics.checkExpressionValueIsNotNull(folderNameView, "mBinding!!.txtfoldername");
                folderNameView.setText(recentFile.getName());
                TextView videoCountView = binding.videoCountText;
                Intrinsics.checkExpressionValueIsNotNull(videoCountView, "mBinding.txtvideocount");
                videoCountView.setText("" + count);
                // Throws IndexOutOfBoundsException when there are no recent videos; the catch
                // below absorbs it.
                String thumb = recentVideos.get(0);

                ImageView firstImageView = binding.firstImage;
                Intrinsics.checkExpressionValueIsNotNull(firstImageView, "mBinding!!.imgfirstimage");
                ThumbnailLoader.loadThumbnailScoped(thumb, firstImageView, null);
                int size = recentVideos.size();
                // A new inner adapter and layout manager are made on every bind, so a recycled row
                // does not keep its previous nested list.
                FolderInnerAdapter adapter = new FolderInnerAdapter(context);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                RecyclerView recyclerView = binding.recycleView;
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mBinding.recycleinner");
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                // A click on an inner thumbnail reports the whole folder row
                adapter.setItemClickListener(new FolderInnerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int innerIndex) {
                        if (FolderAdapter.this.listener != null) {
                            OnFolderClickListener clickListener = listener;
                            if (clickListener == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // Passes the nested RecyclerView as the view and drops innerIndex, so
                            // the listener cannot tell which thumbnail was tapped.
                            clickListener.onItemClick(binding.recycleView, index);
                        }
                    }
                });
                // Four or fewer paths go to the nested adapter as they are.
                if (recentVideos.size() <= 4) {
                    adapter.setFolderPaths(recentVideos);
                } else {
                    // Show the first five paths and append the count of the rest
                    ArrayList shownPaths = new ArrayList<>();
                    for (int i = 0; i <= 4; i++) {
                        shownPaths.add(recentVideos.get(i));
                    }
                    // With 12 paths, five are taken and 12 − 5 = 7 is appended as the string "7".
                    // With exactly 5 paths the difference is 0, so only the five paths are shown.
                    if (size - shownPaths.size() > 0) {
                        shownPaths.add("" + (size - shownPaths.size()));
                    }
                    adapter.setFolderPaths(shownPaths);
                }
            } else {
                // A folder path missing from the map gives null here, and the throw below is
                // caught.
                List<String> fileList = videosByFolder.get(folder.getPath());
                String name = folder.getName();
                if (fileList == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String countStr = (new StringBuilder()).append("")
                        .append(fileList.size()).toString();
                File folderFile = new File(name);
                if (binding == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                TextView folderNameView = binding.folderNameText;
                Intrinsics.checkExpressionValueIsNotNull(folderNameView, "mBinding!!.txtfoldername");
                folderNameView.setText(folderFile.getName());
                TextView videoCountView = binding.videoCountText;
                Intrinsics.checkExpressionValueIsNotNull(videoCountView, "mBinding.txtvideocount");
                videoCountView.setText("" + countStr);
                // An empty list for this folder throws here and is caught, as in the recent row.
                String thumb = fileList.get(0);

                ImageView firstImageView = binding.firstImage;
                Intrinsics.checkExpressionValueIsNotNull(firstImageView, "mBinding!!.imgfirstimage");
                ThumbnailLoader.loadThumbnailScoped(thumb, firstImageView, null);
                int videoCount = fileList.size();
                FolderInnerAdapter adapter = new FolderInnerAdapter(context);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                RecyclerView recyclerView = binding.recycleView;
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mBinding.recycleinner");
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(new FolderInnerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int innerIndex) {
                        if (FolderAdapter.this.listener != null) {
                            OnFolderClickListener clickListener = listener;
                            if (clickListener == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            clickListener.onItemClick(binding.recycleView, index);
                        }
                    }
                });
                // Same five-path cut and remainder count as the recent row, with videoCount in
                // place of size.
                if (fileList.size() <= 4) {
                    adapter.setFolderPaths(fileList);
                } else {
                    ArrayList shownPaths = new ArrayList<>();
                    for (int i = 0; i <= 4; i++) {
                        shownPaths.add(fileList.get(i));
                    }
                    if (videoCount - shownPaths.size() > 0) {
                        shownPaths.add("" + (videoCount - shownPaths.size()));
                    }
                    adapter.setFolderPaths(shownPaths);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so even a row whose content failed to bind still reports taps with
        // its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (FolderAdapter.this.listener != null) {
                    OnFolderClickListener clickListener = listener;
                    if (clickListener == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    clickListener.onItemClick(view, index);
                }
            }
        });
        View view = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
        // The row's view id becomes its adapter position, the same value getItemId returns.
        view.setId(index);
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    /**
     * Keeps the caller's list itself and inserts null at its front, so that list grows by one and
     * each former index i moves to i + 1. Passing the same list again adds another null.
     * notifyDataSetChanged then rebinds every row.
     */
    public final void setFolders(ArrayList<File> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.folders = list;
        // Position 0 is the "recent" entry and has no folder
        list.add(0, null);
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped view and the row position, where 0 means the recent row.
     */
    public interface OnFolderClickListener {
        void onItemClick(View view, int item);
    }

    public final void setListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    /**
     * Returns the stored list, including the null that setFolders placed at index 0.
     */
    public final ArrayList<File> getFolders() {
        return this.folders;
    }
}
