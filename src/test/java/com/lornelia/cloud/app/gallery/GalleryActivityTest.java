/*
 * Opens a game's detail through ServiceInfoActivityNewTest, taps its first picture and checks the
 * gallery screen this starts. It checks the image list passed in the intent, the "n/total" title
 * as the pager moves, and saving and sharing the shown picture. Saving is observed through
 * Robolectric's content resolver shadow, which is primed beforehand to capture the bytes written
 * for the first inserted picture. Storage permissions are granted before the gallery is reached.
 */
package com.lornelia.cloud.app.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.TestApp;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoActivityNewTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's pictures from its detail, full screen: paged, the shown one saved to the device's pictures and shared. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void theDetailsPicturesArePagedAndTheShownOneIsSavedAndShared() {
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600002001", "PRODUCT101");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView pictures = detail.findViewById(R.id.rv_game_picture);
        // The detail for PRODUCT101 carries two pictures, and the gallery's list later has the
        // same count.
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The picture row is laid out as the screen shows it.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 1080, 400);
        // Without the measure and layout above, the RecyclerView has bound no holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = Screens.waitForStart();
        List<Uri> images = intent.getParcelableArrayListExtra(GalleryActivity.EXTRA_IMAGE_LIST);
        assertEquals(2, images.size());
        // The second image's URI ends with the server path of PRODUCT101's second shot; the URI is
        // also the assertion message, so a failure prints it.
        assertTrue(images.get(1).toString(), images.get(1).toString().endsWith("/img/shot-PRODUCT101-2.bmp"));
        Activity gallery = Screens.start(intent);
        // The title counts from one: item 0 of 2 shows "1/2", and moving the pager to item 1 shows
        // "2/2".
        assertEquals("1/2", gallery.getTitle().toString());
        ((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", gallery.getTitle().toString());
        // Polls up to fifteen idle rounds until the save item is enabled, so the click below does
        // not land on a disabled item.
        for (int i = 0; i < 15 && !shadowOf(gallery).getOptionsMenu().findItem(R.id.action_save).isEnabled(); i++) {
            Screens.idle();
        }
        // The device's picture collection: where the first picture inserted into it is written.
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The stream is registered at /1, the row the test expects the first insert to get once
        // the next insert id is set to 0.
        shadowOf(gallery.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(gallery.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.action_save));
        assertEquals(gallery.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(gallery.getContentResolver()).getInsertStatements();
        // Exactly one insert, named after the file part of the shown picture's URI.
        assertEquals(1, saved.size());
        assertEquals("shot-PRODUCT101-2.bmp", saved.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // The first two bytes written, read as ASCII, must be "BM", the header a BMP file starts
        // with, so the picture's bytes reached the stream and not only the row.
        assertEquals("BM", new String(written.toByteArray(), 0, 2, StandardCharsets.US_ASCII));
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.action_share));
        // The share goes through a chooser, so the send intent is taken from the EXTRA_INTENT of
        // the started one.
        Intent share = TestApp.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content URI, not a file one.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
