/*
 * Holds typed references to the seventeen views and bindings of a toolbar screen with a list.
 * These cover two guidelines, an action button, two images, four Lottie animations, a progress
 * bar, a RecyclerView, an included ad container, and the toolbar with its title and subtitle. The
 * constructor stores each one once in a final field. It also links the included layout's binding
 * to this one, so the two are handled together by the data binding library.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public abstract class ToolbarListBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LottieAnimationView animationFirst;

  @NonNull
  public final LottieAnimationView animationFourth;

  @NonNull
  public final LottieAnimationView animationSecond;

  @NonNull
  public final LottieAnimationView animationThird;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final AdContainerBinding includedLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * Several parameters of the same type are adjacent: the two guidelines, the two images, the four
   * animations and the two title texts. A subclass that passes them out of order still compiles
   * but wires the wrong view to each field.
   */
  protected ToolbarListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineStart, Guideline guidelineEnd, MaterialButton actionButton,
      ImageView imageFirst, ImageView imageSecond, LottieAnimationView animationFirst,
      LottieAnimationView animationSecond, LottieAnimationView animationThird,
      LottieAnimationView animationFourth, ProgressBar progressBar, RecyclerView recyclerView,
      AdContainerBinding includedLayout, RelativeLayout rlContent,
      ConstraintLayout constraintRoot, Toolbar toolbar, TextView txtTitle,
      TextView txtSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.actionButton = actionButton;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.animationFirst = animationFirst;
    this.animationSecond = animationSecond;
    this.animationThird = animationThird;
    this.animationFourth = animationFourth;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.includedLayout = includedLayout;
    // Registers the included layout's binding as contained in this binding, so its rebind requests
    // go through this parent. The call reads the field, so it must stay after the assignment
    // above.
    setContainedBinding(this.includedLayout);
    this.rlContent = rlContent;
    this.constraintRoot = constraintRoot;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
    this.txtSubtitle = txtSubtitle;
  }
}
