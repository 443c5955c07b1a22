/*
 * Writes a small PNG to a temp file and opens the viewer with that file's path as imgUrl. Once the
 * PhotoView has a drawable, the test taps save. It then checks the file on external storage, whose
 * name is the MD5 of the path, and checks that the save button is hidden.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.utils.MD5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The image viewer: shows the picture it is given and saves it once to the pictures folder. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    @Test
    public void showsAndSavesPicture() throws Exception {
        VoiceTestSupport.init("viewer");
        File picture = File.createTempFile("picture", ".png");
        // Only a real PNG can be decoded into a drawable, so ImageIO writes a 40×20 RGB image.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        String url = picture.getAbsolutePath();
        ImageActivity screen = VoiceTestSupport.bringUp(ImageActivity.class,
                new Intent(VoiceTestSupport.host(), ImageActivity.class).putExtra("imgUrl", url)).get();
        PhotoView image = screen.findViewById(R.id.img_view);
        VoiceTestSupport.waitFor("picture shown", () -> image.getDrawable() != null);

        View save = screen.findViewById(R.id.tv_save);
        save.performClick();
        File saved = new File(Environment.getExternalStorageDirectory() + File.separator + "云电脑",
                MD5Utils.md5Decode32(url) + ".png");
        // File.length() is 0 when the file is missing, so this checks both that the file exists
        // and that it has content.
        assertTrue(saved.length() > 0);
        // After one save, the button is gone, so a second save cannot be tapped.
        assertEquals(View.GONE, save.getVisibility());
    }
}
