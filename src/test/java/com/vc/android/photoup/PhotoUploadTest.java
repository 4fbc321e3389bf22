/*
 * Robolectric tests of the photo-upload grid and the gallery picker. UploadActivity is a small
 * BasePhotoUploadActivity that sets up the photo controller and base view, uses an
 * ImageWithAddAdapter, and re-notifies the adapter on every controller change. In these tests the
 * grid shows one add tile after the photos, so its count is photos plus one. The first test drives
 * the add tile's sheet for camera and gallery, then the viewer and long-click removal, delivering
 * each result with receiveResult. The second registers Media as the MediaStore provider so
 * PhotoPickerActivity lists one image, picks it and returns it.
 */
package com.vc.android.photoup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.vc.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 33: the photo grid of an app's BasePhotoUploadActivity, and the gallery picker. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {
    public static class UploadActivity extends BasePhotoUploadActivity {
        @Override protected void onCreate(Bundle b) { super.onCreate(b); initPhotoController(); initBaseView(); }
        @Override public BaseAdapter createAdapter() { return new ImageWithAddAdapter(getGridItemWidth()); }
        /**
         * Every controller change re-notifies the adapter, which the grid count asserts rely on.
         */
        @Override public void photoControllerChanged() { adapterViewNotify(); }
    }

    /** Holds one image in the folder "Camera". */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and order, and returns one row that fills the requested
         * projection in order. The projection must have exactly three columns, since
         * MatrixCursor.addRow rejects a row of another length.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{"7", "Camera", "/sdcard/DCIM/a.jpg"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A PhotoController(10) filled with the given paths, used as the photos extra of returned
     * results.
     */
    private static PhotoController photos(String... paths) {
        PhotoController c = new PhotoController(10);
        for (String p : paths) c.addImage(p);
        return c;
    }

    /** Opens the add tile's sheet and picks item n; returns the started activity. */
    private static IntentForResult sheet(UploadActivity act, GridView gv, int n) {
        // The add tile is the last item. Its view is built straight from the adapter and its
        // image_item clicked, which shows the sheet as the latest dialog. n is 1-based: 1 is the
        // camera and 2 the gallery in the test below.
        int tile = gv.getAdapter().getCount() - 1;
        gv.getAdapter().getView(tile, null, gv).findViewById(R.id.image_item).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) d.findViewById(R.id.photo_sheet_items)).getChildAt(n - 1).performClick();
        // Choosing an item dismisses the sheet.
        assertFalse(d.isShowing());
        return shadowOf(act).getNextStartedActivityForResult();
    }

    @Test
    public void gridCameraGalleryViewerAndRemove() throws Exception {
        UploadActivity act = Robolectric.buildActivity(UploadActivity.class).setup().get();
        GridView gv = act.findViewById(R.id.gv);
        assertEquals(1, gv.getAdapter().getCount());

        IntentForResult cam = sheet(act, gv, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        assertNotNull(cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        String shot = act.getTakePhotoFile().getPath();
        assertTrue(shot.endsWith(".jpg"));
        // The camera result carries no data. The controller then holds the take-photo file path,
        // and the grid grows to two items.
        shadowOf(act).receiveResult(cam.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(shot), act.getPhotoController().getselectedPhotoList());
        assertEquals(2, gv.getAdapter().getCount());

        IntentForResult gallery = sheet(act, gv, 2);
        assertEquals(PhotoPickerActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // The gallery intent carries the current controller with one photo. The returned
        // controller's two paths replace the list, dropping the camera shot.
        assertEquals(1, ((PhotoController) gallery.intent.getSerializableExtra("photos")).getCurrentSize());
        shadowOf(act).receiveResult(gallery.intent, 11, new Intent().putExtra("photos", photos("/a.jpg", "/b.jpg")));
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), act.getPhotoController().getselectedPhotoList());
        assertEquals(3, gv.getAdapter().getCount());

        // Clicking item 1 opens the viewer at position 1. Even a canceled result that carries
        // photos replaces the list.
        act.getOnItemClickListener().onItemClick(gv, null, 1, 1);
        IntentForResult viewer = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(1, viewer.intent.getIntExtra("position", -1));
        shadowOf(act).receiveResult(viewer.intent, Activity.RESULT_CANCELED, new Intent().putExtra("photos", photos("/b.jpg")));
        assertEquals(Arrays.asList("/b.jpg"), act.getPhotoController().getselectedPhotoList());

        // Long-clicking position 0 asks for confirmation. Confirming removes the only photo,
        // leaving just the add tile.
        act.longClickListener.onItemLongClick(gv, null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("去掉所选图片？", ((TextView) confirm.findViewById(R.id.photo_common_msg)).getText().toString());
        confirm.findViewById(R.id.photo_common_positive).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(0, act.getPhotoController().getCurrentSize());
        assertEquals(1, gv.getAdapter().getCount());
    }

    @Test
    public void pickerSelectsFromMediaStore() {
        // Media is registered under the MediaStore authority and READ_MEDIA_IMAGES is granted, so
        // the picker's query is answered by the single row above.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent in = new Intent().putExtra("photos", photos());
        PhotoPickerActivity p = Robolectric.buildActivity(PhotoPickerActivity.class, in).setup().get();
        GridView grid = p.findViewById(R.id.photo_picker_grid);
        // Clicking the first cell selects it, and the done label counts one. Done then finishes
        // with result code 11 and the row's path as the only selected photo.
        grid.performItemClick(null, 0, 0);
        TextView done = p.findViewById(R.id.photo_picker_done);
        assertEquals("完成(1)", done.getText().toString());
        done.performClick();
        assertEquals(11, shadowOf(p).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), ((PhotoController) shadowOf(p).getResultIntent()
                .getSerializableExtra("photos")).getselectedPhotoList());
    }
}
