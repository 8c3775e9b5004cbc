package dalbezo.videocompressor.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of a fragment and reports the answer to a callback, so
 * the fragment needs no onRequestPermissionsResult of its own.
 */
public final class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    private PermissionHelper() {
    }

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, List<String> acceptedPermissions);

        void onPermissionDenied(int requestCode, List<String> deniedPermissions);

        // Denied with "don't ask again": only the system settings can grant it now.
        void onPermissionPermanentlyDenied(int requestCode, List<String> deniedPermissions);
    }

    /**
     * Calls back at once when everything is granted; otherwise asks the user through a child
     * fragment. Permission groups in the list are not permissions and are not asked for. The
     * rationale is kept for callers that pass one; none is shown.
     */
    public static void requestPermissions(Fragment fragment, PermissionCallback callback, String rationale,
            int requestCode, String[] permissions) {
        ArrayList<String> wanted = new ArrayList<>();
        boolean granted = true;
        for (String permission : permissions) {
            if (permission.contains("permission-group")) {
                continue;
            }
            wanted.add(permission);
            granted &= ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted(requestCode, wanted);
            return;
        }
        RequestFragment request = new RequestFragment();
        request.callback = callback;
        request.requestCode = requestCode;
        request.permissions = wanted.toArray(new String[0]);
        fragment.getChildFragmentManager().beginTransaction().add(request, TAG).commitAllowingStateLoss();
    }

    /**
     * Headless fragment that asks once and removes itself when the answer comes.
     */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        int requestCode;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system: the asking screen is gone with its callback.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] asked, int[] results) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> accepted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean permanently = false;
            for (int i = 0; i < asked.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    accepted.add(asked[i]);
                } else {
                    denied.add(asked[i]);
                    permanently |= !shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            if (asked.length == 0) {
                // The request was interrupted: nothing was answered.
                callback.onPermissionDenied(code, denied);
            } else if (denied.isEmpty()) {
                callback.onPermissionGranted(code, accepted);
            } else if (permanently) {
                callback.onPermissionPermanentlyDenied(code, denied);
            } else {
                callback.onPermissionDenied(code, denied);
            }
        }
    }
}
