/*
 * Checks that a city picked from the city wheel and a picture picked as avatar are saved on the
 * local server and shown again. The tip helper reads an item's tip text; accountInfo starts the
 * account info screen, polls until a chosen item shows an expected text, then pauses. The city is
 * picked by moving the wheel and confirming, then checked both on the screen and through
 * UserInfoRepository. The avatar is set by feeding a picture straight into the picker's result
 * fragment, then polling the repository until an avatar path appears. The portrait view is then
 * opened to check that it shows that path without a save menu.
 */
package com.lornelia.cloud.app.accountinfo;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.gallery.GalleryActivity;
import com.lornelia.cloud.repository.UserInfoRepository;
import com.lornelia.cloud.wiget.dialog.CitySettingDialog;
import com.lornelia.cloud.wiget.view.SimpleItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account info of a signed-in user: the city picked from the bundled list and the avatar picked from the gallery, saved on the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoCityAndAvatarTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    private static String tip(Activity screen, int item) {
        // Every item here is a SimpleItemView; the cast fails for any other view id.
        return ((SimpleItemView) screen.findViewById(item)).getTipText().getText().toString();
    }

    /** The account info screen, once the item shows the text (from the server). */
    private static Activity accountInfo(Activity from, int item, String text) {
        from.startActivity(new Intent(from, AccountInfoActivity.class));
        Activity info = Screens.start(Screens.waitForStart());
        // Bounded at 10 idles; the caller's assertion reports a text that never arrives.
        for (int i = 0; i < 10 && !text.equals(tip(info, item)); i++) {
            Screens.idle();
        }
        Screens.pause();
        return info;
    }

    @Test
    public void aPickedCityAndAGalleryPictureAsAvatarAreSavedOnTheServerAndShownAgain() throws Exception {
        Activity home = Screens.signIn("13700001603");
        // The signature item showing its default text serves as the signal that the user info has
        // loaded.
        Activity info = accountInfo(home, R.id.siv_sign, home.getString(R.string.text_user_sign_default));
        assertEquals(info.getString(R.string.text_user_city_default), tip(info, R.id.siv_city));
        info.findViewById(R.id.siv_city).performClick();
        CitySettingDialog picker = Screens.shown(CitySettingDialog.class);
        WheelView cities = picker.findViewById(R.id.wheel_city);
        // Index 0 is Guangzhou; moving to index 1 selects Shenzhen, the value asserted after
        // confirming.
        assertEquals("Guangzhou", cities.getAdapter().getItem(0));
        cities.setCurrentItem(1);
        Screens.idle();
        Screens.tap(info, R.string.ok);
        // Waits up to 10 idles for the picker to close after confirming.
        for (int i = 0; i < 10 && picker.isShowing(); i++) {
            Screens.idle();
        }
        assertFalse(picker.isShowing());
        assertEquals("Shenzhen", tip(info, R.id.siv_city));
        // Reading back through the repository checks the server's stored city, not only the
        // screen.
        assertEquals("Shenzhen", UserInfoRepository.getUserInfo().blockingFirst().getData().getBirth_city());
        info = accountInfo(home, R.id.siv_city, "Shenzhen");
        assertEquals("Shenzhen", tip(info, R.id.siv_city));
        // Storage permissions are granted before the portrait click so the picker opens without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.accountInfoAct_portrait).performClick();
        // The system's picker answers the picker's request (code 23) with a picture.
        File picture = File.createTempFile("avatar", ".png");
        // The file only needs to exist with some content for the upload.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        info.getFragmentManager().findFragmentByTag("com.dalong.matisse.result")
                .onActivityResult(23, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String avatar = null;
        // Polls the repository up to 10 times until the server reports an avatar; null means the
        // upload has not finished yet.
        for (int i = 0; i < 10 && avatar == null; i++) {
            Screens.idle();
            avatar = UserInfoRepository.getUserInfo().blockingFirst().getData().getAvatar();
        }
        // The avatar itself is the failure message, so a wrong path shows up in the report.
        assertTrue(avatar, avatar.startsWith("/img/"));
        Screens.pause();
        // The portrait opens full screen: the new avatar.
        info.findViewById(R.id.accountInfoAct_item_img).performClick();
        Intent portrait = Screens.waitForStart();
        ArrayList<Uri> shown = portrait.getParcelableArrayListExtra(GalleryActivity.EXTRA_IMAGE_LIST);
        // The first image handed to the full-screen view is the path the server returned.
        assertEquals(Uri.parse(avatar), shown.get(0));
        // under its label, with nothing to save or share
        Activity gallery = Screens.start(portrait);
        assertEquals(info.getString(R.string.user_portrait), gallery.getTitle().toString());
        Menu menu = shadowOf(gallery).getOptionsMenu();
        // Either no options menu at all or one without a save action passes.
        assertTrue(menu == null || menu.findItem(R.id.action_save) == null);
        GalleryActivity.startSingleImage(info, avatar); // another picture later: saved or shared again
        // A plain single-image view does offer save, unlike the portrait view.
        assertTrue(shadowOf(Screens.start(Screens.waitForStart())).getOptionsMenu().findItem(R.id.action_save) != null);
    }
}
