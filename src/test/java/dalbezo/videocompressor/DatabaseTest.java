/*
 * Exercises the Room database through the DAO calls the screens use, with Robolectric supplying
 * Android and AppTestBase supplying the app and the activity start. One test walks a single job
 * through its states by changing its attempts value and reads it back through each query. The
 * other calls HomeActivity.updateData with an on state, then checks that the stored record appears
 * and the premium icon is hidden.
 */
package dalbezo.videocompressor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.convert.model.ToggleState;
import dalbezo.videocompressor.model.database.VideoConverterDatabase;
import dalbezo.videocompressor.model.pojo.ConvertPojo;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Room database through the DAO calls the screens make. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends AppTestBase {

    @Test
    public void aQueuedJobReadsBackByStatusUntilItIsDoneAndDeleted() {
        VideoConverterDatabase db = VideoConverterDatabase.getInstance(app());
        db.convertDao().deleteAll(); // the database instance outlives a test
        ConvertPojo job = new ConvertPojo();
        job.setSourcePath("/videos/clip.mp4");
        job.setOutputPath("/out/clip.mp4");
        // Attempts 0 is what both the waiting query getTasks(0) and getConvertListByStatus(2)
        // find; once attempts is 2, the row is found by status 3 only.
        job.setAttempts(0);
        db.convertDao().insert(job);

        List<ConvertPojo> waiting = db.taskDao().getTasks(0);
        assertEquals(1, waiting.size());
        assertEquals("/videos/clip.mp4", waiting.get(0).getSourcePath());
        assertEquals(1, db.getConvertDao().getConvertListByStatus(2).size());

        ConvertPojo done = waiting.get(0);
        done.setAttempts(2);
        db.taskDao().updateTask(done);
        assertTrue(db.taskDao().getTasks(0).isEmpty());
        assertTrue(db.getConvertDao().getConvertListByStatus(2).isEmpty());
        assertEquals(1, db.getConvertDao().getConvertListByStatus(3).size());

        db.convertDao().delete(done);
        assertTrue(db.getConvertDao().getConvertListByStatus(3).isEmpty());
    }

    @Test
    public void aPurchaseStoresTheKingRecordAndHidesThePremiumIcon() {
        HomeActivity activity = start(null);
        VideoConverterDatabase db = VideoConverterDatabase.getInstance(app());
        assertNull(db.kingDao().findKing(true));
        // The finally block clears the record even when an assertion fails, so the shared database
        // instance does not carry it into other tests.
        try {
            activity.updateData(new ToggleState(true));
            assertNotNull(db.kingDao().findKing(true));
            assertEquals(android.view.View.GONE, activity.findViewById(R.id.imgpremium).getVisibility());
        } finally {
            db.kingDao().clearKing();
        }
    }
}
