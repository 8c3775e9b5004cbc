/*
 * Holds the views of a video list row: a card with the first image, edit and more icons, the name
 * and size labels, and the root. A subclass passes them once through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class VideoRowBaseBinding extends ViewDataBinding {

	protected VideoRowBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardImage,
			ImageView imgEdit, ImageView imgFirstImage, ImageView imgMore, RelativeLayout root, TextView name,
			TextView videoSize) {
		super(_bindingComponent, _root, _localFieldCount);
		this.cardImage = cardImage;
		// imgEdit, imgFirstImage and imgMore become editImage, firstImage and moreImage, and root
		// is exposed publicly as rootLayout.
		this.editImage = imgEdit;
		this.firstImage = imgFirstImage;
		this.moreImage = imgMore;
		this.rootLayout = root;
		this.nameText = name;
		this.videoSizeText = videoSize;
	}
	public final CardView cardImage;
	public final ImageView editImage;
	public final ImageView firstImage;
	public final ImageView moreImage;
	public final RelativeLayout rootLayout;
	public final TextView nameText;
	public final TextView videoSizeText;
}
