package dalbezo.videocompressor.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.media.util.MediaUtils;
import dalbezo.videocompressor.R;
import dalbezo.videocompressor.model.database.VideoConverterDatabase;
import dalbezo.videocompressor.view.ui.activity.BaseActivity;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;

/**
 * Base of the app's screens: inflates the layout of getLayoutId() through data binding, keeps the
 * binding and its root, then calls the post-inflate hook initBinding that the subclasses override.
 */
public abstract class BaseFragment extends Fragment {
    protected ViewDataBinding mBinding;
    private View rootView;
    private int videoWidth;
    private int videoHeight;

    public int getLayoutId() {
        return 0;
    }

    public void initBinding() {
    }

    public void clearViewCache() {
    }

    /** The video size starts as the screen's, which sizes the preview areas until a probe stores the video's own. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        videoWidth = ((BaseActivity) context).getScreenWidth();
        videoHeight = ((BaseActivity) context).getScreenHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        rootView = mBinding.getRoot();
        initBinding();
        return rootView;
    }

    public ViewDataBinding getDataBinding() {
        return mBinding;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View view) {
        rootView = view;
    }

    public int getScreenHeight() {
        return ((BaseActivity) requireActivity()).getScreenHeight();
    }

    public VideoConverterDatabase getDatabase() {
        return VideoConverterDatabase.getInstance(requireContext());
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int width) {
        videoWidth = width;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
    }

    public boolean isPremium() {
        return ((BaseActivity) requireActivity()).isPremium();
    }

    public boolean isProUser() {
        return isPremium();
    }

    /** Callers mark the pro prompt as shown; nothing in the app reads the mark. */
    public void setProPromptShown(boolean shown) {
    }

    /** Callers mark the screen as waiting on a dialog; nothing in the app reads the mark. */
    public void setLoading(boolean loading) {
    }

    /** The multi-select icon is offered for video (media type 0). */
    public boolean isMultiVisible() {
        return HomeActivity.getMediaType() == 0;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The title of the card chosen on the home screen. */
    public String getTitleText() {
        switch (HomeActivity.getSelectedTab()) {
            case 2:
                return getString(R.string.labl_convert_mp4);
            case 3:
                return getString(R.string.labl_convert_mov);
            default:
                return getString(R.string.labl_compress);
        }
    }

    /**
     * Opens a video: the compress screen for card 1 (argument videoPathKey), the convert screen
     * for cards 2 and 3 (argument pathKey).
     */
    public void launchVideo(String path) {
        Bundle bundle = new Bundle();
        int action;
        if (HomeActivity.getSelectedTab() == 1) {
            bundle.putString(BaseActivity.getVideoPathKey(), path);
            action = R.id.toCompress;
        } else {
            bundle.putString(BaseActivity.Companion.getPathKey(), path);
            action = R.id.toConvert;
        }
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(action, bundle);
    }
}
