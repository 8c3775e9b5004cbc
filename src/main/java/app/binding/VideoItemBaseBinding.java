/*
 * Holds the two views of a video grid item, its first-frame image and its count label, set once by
 * a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class VideoItemBaseBinding extends ViewDataBinding {

	protected VideoItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgFirstImage,
			TextView videoCount) {
		super(_bindingComponent, _root, _localFieldCount);
		this.firstImage = imgFirstImage;
		this.countText = videoCount;
	}
	public final ImageView firstImage;
	public final TextView countText;
}
