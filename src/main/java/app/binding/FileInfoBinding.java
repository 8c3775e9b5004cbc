/*
 * Connects the dialog_file_info view tree to fourteen typed fields: thirteen TextViews and one
 * MaterialButton. The public constructor hands the root to ViewDataBinding.mapBindings, which
 * fills a slot array from the id-to-slot table in the static block, and the private constructor
 * casts each slot into its field. Nothing is ever bound to the views, so dirtyFlags is the only
 * state: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each
 * under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import dalbezo.videocompressor.R;

/**
 * Binding for dialog_file_info, the audio file details. It binds no expressions, so it only exposes
 * views and tracks a single dirty flag.
 */
public class FileInfoBinding extends ViewDataBinding {
  /**
   * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
   * create.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers must stay unique and below the count of 15 passed to mapBindings, because slot
    // 0 is kept for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txtfilename, 1);
    sViewsWithIds.put(R.id.txtfilelocation, 2);
    sViewsWithIds.put(R.id.txtfilesize, 3);
    sViewsWithIds.put(R.id.txtfiledate, 4);
    sViewsWithIds.put(R.id.txtfileformate, 5);
    sViewsWithIds.put(R.id.txtfilelength, 6);
    sViewsWithIds.put(R.id.txtfilebitrate, 7);
    sViewsWithIds.put(R.id.txtfilechannel, 8);
    sViewsWithIds.put(R.id.txtfilefrequency, 9);
    sViewsWithIds.put(R.id.txtfiletitle, 10);
    sViewsWithIds.put(R.id.txtfileartist, 11);
    sViewsWithIds.put(R.id.txtfilealbum, 12);
    sViewsWithIds.put(R.id.txtfilegenre, 13);
    sViewsWithIds.put(R.id.txtok, 14);
  }

  /**
   * Each view field is read from the slot its id was given above and is never reassigned after
   * construction.
   */
  @NonNull
  public final TextView txtfilename;

  @NonNull
  public final TextView txtfilelocation;

  @NonNull
  public final TextView txtfilesize;

  @NonNull
  public final TextView txtfiledate;

  @NonNull
  public final TextView txtfileformate;

  @NonNull
  public final TextView txtfilelength;

  @NonNull
  public final TextView txtfilebitrate;

  @NonNull
  public final TextView txtfilechannel;

  @NonNull
  public final TextView txtfilefrequency;

  @NonNull
  public final TextView txtfiletitle;

  @NonNull
  public final TextView txtfileartist;

  @NonNull
  public final TextView txtfilealbum;

  @NonNull
  public final TextView txtfilegenre;

  @NonNull
  public final MaterialButton txtok;

  private final View rootLayout;

  /**
   * Starts with every bit set; the constructor's final invalidateAll replaces it with 1.
   */
  private long dirtyFlags = -1;

  public FileInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 slots: the root plus the ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private FileInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable objects are tracked, which is why onFieldChange
    // returns false.
    super(bindingComponent, root, 0);
    this.txtfilename = (TextView) bindings[1];
    this.txtfilelocation = (TextView) bindings[2];
    this.txtfilesize = (TextView) bindings[3];
    this.txtfiledate = (TextView) bindings[4];
    this.txtfileformate = (TextView) bindings[5];
    this.txtfilelength = (TextView) bindings[6];
    this.txtfilebitrate = (TextView) bindings[7];
    this.txtfilechannel = (TextView) bindings[8];
    this.txtfilefrequency = (TextView) bindings[9];
    this.txtfiletitle = (TextView) bindings[10];
    this.txtfileartist = (TextView) bindings[11];
    this.txtfilealbum = (TextView) bindings[12];
    this.txtfilegenre = (TextView) bindings[13];
    this.txtok = (MaterialButton) bindings[14];
    this.rootLayout = (View) bindings[0];
    // The inflated root carries a layout tag string that mapBindings used to recognise it;
    // clearing it leaves the plain tag empty once mapping is done.
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so it can later be looked up from that view.
    setRootTag(root);
    // Runs last, after every field is assigned, so the scheduled first pass finds a complete
    // binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so there is nothing to set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound either.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
