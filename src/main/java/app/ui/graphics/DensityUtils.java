package app.ui.graphics;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtils {
    public static final DensityUtils instance = new DensityUtils();

    private DensityUtils() {
    }

    public static final int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, so 10 dp at factor 1.5 gives 15 px.
        return Math.round(dp * DensityUtils.instance.getDensity(context));
    }

    // Scale factor of the display density relative to 160 dpi.
    private final float getDensity(Context context) {
        Resources resources = context.getResources();
        // Uses the density bucket, not the physical dpi. For example, xhdpi (320 dpi) gives 2.0.
        return resources.getDisplayMetrics().density;
    }
}
