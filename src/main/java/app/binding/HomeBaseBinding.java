/*
 * Keeps final references to the home screen's views: three MaterialButtons, a collapsing toolbar,
 * a background image, the main card and the root layout. A subclass passes them once through the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public abstract class HomeBaseBinding extends ViewDataBinding {

	protected HomeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton cardConvertVideo,
			MaterialButton cardConvertTomov, MaterialButton cardTrim, CollapsingToolbarLayout collapseToolbar,
			ImageView imgHomeBackground, MaterialCardView rlHomeMain, RelativeLayout root) {
		super(_bindingComponent, _root, _localFieldCount);
		// Names change on storage: cardConvertVideo, cardConvertTomov and cardTrim become
		// convertButton, convertMovButton and trimButton, and root becomes homeLayout.
		this.convertButton = cardConvertVideo;
		this.convertMovButton = cardConvertTomov;
		this.trimButton = cardTrim;
		this.collapseToolbar = collapseToolbar;
		this.backgroundImage = imgHomeBackground;
		this.mainCard = rlHomeMain;
		this.homeLayout = root;
	}
	public final MaterialButton convertButton;
	public final MaterialButton convertMovButton;
	public final MaterialButton trimButton;
	public final CollapsingToolbarLayout collapseToolbar;
	public final ImageView backgroundImage;
	public final MaterialCardView mainCard;
	public final RelativeLayout homeLayout;
}
