/*
 * Opens the premium offer from the home screen's premium icon, finds the PremiumDialog among the
 * activity's fragments and taps its visible buy button. After the purchase flow, the dialog is
 * gone, neither the activity nor the database reports premium, and the premium icon stays visible.
 */
package dalbezo.videocompressor;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialogs.PremiumDialog;
import dalbezo.videocompressor.model.database.VideoConverterDatabase;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The premium offer against the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends AppTestBase {

    @Test
    public void premiumIconOpensTheOfferAndBuyingLeavesTheUserUnpaid() {
        HomeActivity activity = start(null);
        activity.findViewById(R.id.imgpremium).performClick();
        idle();
        PremiumDialog dialog = null;
        // Keeps the last PremiumDialog found; it stays null if none was added, which the next
        // assertion catches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PremiumDialog) dialog = (PremiumDialog) f;
        }
        assertNotNull(dialog);
        View buy = dialog.requireView().findViewById(R.id.second_button);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        idle();
        assertFalse(dialog.isAdded());
        assertFalse(activity.isPremium());
        // findKing(true) returning null means no paid record was stored.
        assertNull(VideoConverterDatabase.getInstance(activity).kingDao().findKing(true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgpremium).getVisibility());
    }
}
