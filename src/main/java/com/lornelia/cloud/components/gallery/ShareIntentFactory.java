package com.lornelia.cloud.components.gallery;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents that hand the gallery's pictures to other apps.
 */
public final class ShareIntentFactory {

    private ShareIntentFactory() {
    }

    /** A chooser, titled title, for sending the image at uri (readable by the chosen app). */
    public static Intent createImageShareIntent(Uri uri, CharSequence title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(send, title);
    }
}
