/*
 * Keeps final references to the views of a folder entry: a card with a first image, folder name
 * and video count labels, and a nested RecyclerView inside its own RelativeLayout. A subclass
 * supplies the views once through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FolderBaseBinding extends ViewDataBinding {

	protected FolderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView,
			ImageView firstImage, RecyclerView inRecycle, RelativeLayout inRlRecyclerView, TextView folderName,
			TextView videoCount) {
		super(_bindingComponent, _root, _localFieldCount);
		// inRecycle and inRlRecyclerView are stored as recycleView and recycleLayout, and
		// folderName and videoCount gain a Text suffix.
		this.cardView = cardView;
		this.firstImage = firstImage;
		this.recycleView = inRecycle;
		this.recycleLayout = inRlRecyclerView;
		this.folderNameText = folderName;
		this.videoCountText = videoCount;
	}
	public final CardView cardView;
	public final ImageView firstImage;
	public final RecyclerView recycleView;
	public final RelativeLayout recycleLayout;
	public final TextView folderNameText;
	public final TextView videoCountText;
}
