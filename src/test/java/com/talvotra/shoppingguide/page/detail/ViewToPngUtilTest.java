/*
 * Robolectric tests of ViewToPngUtil. A laid-out view is drawn into a bitmap the size of its
 * bounds, and saveBitmap writes that bitmap under the external storage "image" folder and sends a
 * media-scanner broadcast for the file. A view that was never laid out gives a null bitmap, and
 * saving that null writes no file and sends no broadcast.
 */
package com.talvotra.shoppingguide.page.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.talvotra.shoppingguide.page.detail.util.ViewToPngUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewToPngUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void laidOutViewBecomesABitmapThatIsSavedAndScanned() {
        View view = new View(app);
        // layout alone sets the bounds to 30 by 20 without a measure pass, so the bitmap size
        // comes from these bounds.
        view.layout(0, 0, 30, 20);
        Bitmap bitmap = ViewToPngUtil.convertViewToBitmap(view);
        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());

        ViewToPngUtil.saveBitmap(app, bitmap, 90, "poster.webp");
        // The expected path is the external storage root, then "image/", then the name passed to
        // saveBitmap, so moving where saveBitmap writes breaks this check.
        File saved = new File(Environment.getExternalStorageDirectory(), "image/poster.webp");
        assertTrue(saved.length() > 0);
        // Index 0 relies on the save being the first broadcast sent in this test.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getAbsolutePath(), scan.getData().getPath());
    }

    @Test
    public void viewOfSizeZeroGivesNoBitmapAndNothingIsSaved() {
        // A new View that was never laid out has width and height 0.
        Bitmap bitmap = ViewToPngUtil.convertViewToBitmap(new View(app));
        assertNull(bitmap);
        ViewToPngUtil.saveBitmap(app, bitmap, 90, "none.webp");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "image/none.webp").exists());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
