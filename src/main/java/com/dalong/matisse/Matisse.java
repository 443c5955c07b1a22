/*
 * Builds a pick request with chained setters, then `start` runs it. `start` attaches a headless
 * `ResultFragment` to the activity and launches the system picker from it, or a chooser that also
 * offers the camera. When the result arrives, the fragment removes itself and copies the picked
 * content into the `matisse` cache folder on a new thread. It uses `collect` with the request's
 * types, limit and earlier selection, then posts a non-empty list to the callback through a
 * main-looper Handler. `countable`, `showSingleMediaType` and `showPreview` store nothing and only
 * return this.
 */
package com.dalong.matisse;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dalong.matisse.internal.model.Image;
import com.dalong.matisse.listener.SelectionCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Image picker entry: {@code Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(n).forResult(callback)}.
 * It opens the system's picker for the chosen types (and the camera too with {@code capture(true)}), copies each
 * picked image into the app's cache and hands the copies to the callback on the main thread.
 */
public final class Matisse {

    private static final String TAG = "Matisse";
    private static final String FRAGMENT_TAG = "com.dalong.matisse.result";
    /**
     * Matched in `onActivityResult` so that the fragment ignores results of any other request it
     * might receive.
     */
    private static final int REQUEST_CODE_PICK = 23;

    private final Activity activity;
    /**
     * The defaults are all five image types and a single pick, which turns `EXTRA_ALLOW_MULTIPLE`
     * off.
     */
    private Set<MimeType> mimeTypes = MimeType.ofImage();
    private int maxSelectable = 1;
    private boolean capture;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * Offers the camera beside the gallery.
     */
    public Matisse capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    /**
     * The system picker marks the selection in its own way; kept for the callers' chains.
     */
    public Matisse countable(boolean countable) {
        return this;
    }

    /**
     * The system picker is always limited to the chosen types; kept for the callers' chains.
     */
    public Matisse showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    /**
     * The system picker shows its own preview; kept for the callers' chains.
     */
    public Matisse showPreview(boolean showPreview) {
        return this;
    }

    public void forResult(SelectionCallback callback) {
        start(null, callback);
    }

    /**
     * Picks up to maxSelectable more images; images already in {@code selected} (same content) are not returned
     * again.
     */
    public void start(List<Image> selected, SelectionCallback callback) {
        // Returns without any callback for a missing or finishing activity, or for a limit of zero
        // or less, under which `collect` could never keep an image.
        if (activity == null || activity.isFinishing() || maxSelectable <= 0) {
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = new ResultFragment();
        // The fragment carries the request itself, so `collect` later runs with this instance's
        // types and limit.
        fragment.request = this;
        fragment.selected = selected;
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        // Runs the add at once so the fragment is attached before `startActivityForResult`, which
        // needs a host activity.
        fm.executePendingTransactions();
        try {
            fragment.startActivityForResult(buildIntent(), REQUEST_CODE_PICK);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no picker", e);
            // When no app handles the intent the fragment is removed straight away and the
            // callback is never called.
            fragment.detach();
        }
    }

    private Intent buildIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // `CATEGORY_OPENABLE` asks for content that can be opened as a stream, which `collect`
        // relies on when it copies each pick.
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        boolean allImages = true;
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
            allImages &= type.toString().startsWith("image/");
        }
        pick.setType(allImages ? "image/*" : "*/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // The picker is not told the count; a limit above 1 only enables multi-select, and
        // `collect` drops picks beyond the limit.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        if (!capture) {
            return pick;
        }
        Intent chooser = Intent.createChooser(pick, null);
        // The capture intent carries no output file, so a photo comes back as a Bitmap in the
        // result's `"data"` extra, which `collect` saves.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        return chooser;
    }

    /**
     * Copies the picked content into the cache, keeping the types asked for, leaving out what was selected before
     * and stopping at maxSelectable.
     */
    List<Image> collect(Context context, Intent data, List<Image> selected) {
        // A null result yields an empty list, and the fragment then skips the callback.
        List<Image> images = new ArrayList<>();
        if (data == null) {
            return images;
        }
        List<Uri> uris = new ArrayList<>();
        // A multi-pick comes back as ClipData; when ClipData is present `getData` is not read at
        // all.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : uris) {
            // Checked before each Uri, and the list only grows on a successful copy. With a limit
            // of 3 and 5 picks where the second fails to copy, the 1st, 3rd and 4th are kept.
            if (images.size() >= maxSelectable) {
                break;
            }
            // Earlier selections are matched by Uri equality against `Image.getUri`, so the same
            // content picked again is skipped.
            if (uri == null || contains(selected, uri)) {
                continue;
            }
            String type = resolver.getType(uri);
            // A null type is still copied; a known type outside the set is skipped, while
            // `"image/jpg"` passes for JPEG.
            if (type != null && !MimeType.contains(mimeTypes, type)) {
                continue;
            }
            File file = newFile(context, type);
            // Both streams close on every path; a failed open, read or write lands in the catch,
            // which logs and moves on to the next Uri.
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                images.add(new Image(uri, file.getAbsolutePath(), false));
            } catch (Exception e) {
                Log.w(TAG, "cannot copy " + uri, e);
                // Removes the partial copy so a failed Uri leaves no file in the cache folder.
                file.delete();
            }
        }
        Bundle extras = data.getExtras();
        Object photo = extras == null ? null : extras.get("data");
        // The Bitmap is saved only when no Uri came back, so a gallery result never also yields a
        // camera image.
        if (uris.isEmpty() && photo instanceof Bitmap) {
            // the camera hands back its photo when it was given no file to write to
            File file = newFile(context, "image/jpeg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 95, out);
                // The camera image has no content Uri of its own, so its Uri points at the saved
                // file and it is marked captured.
                images.add(new Image(Uri.fromFile(file), file.getAbsolutePath(), true));
            } catch (Exception e) {
                Log.w(TAG, "cannot save photo", e);
            }
        }
        return images;
    }

    /**
     * A null list or null entries never match, so without an earlier selection nothing is skipped.
     */
    private static boolean contains(List<Image> selected, Uri uri) {
        if (selected != null) {
            for (Image image : selected) {
                if (image != null && uri.equals(image.getUri())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static File newFile(Context context, String type) {
        File dir = new File(context.getCacheDir(), "matisse");
        dir.mkdirs();
        // For example, `"image/png"` gives `"png"`, while a null or unknown type falls back to
        // `"jpg"` below.
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        // Names come from `System.nanoTime()`, so files copied in one pick get distinct names in
        // the shared folder.
        return new File(dir, System.nanoTime() + "." + (ext == null ? "jpg" : ext));
    }

    /**
     * Receives the picker's result for the activity and goes away after it.
     */
    public static class ResultFragment extends Fragment {

        /**
         * These three fields are set by `start` before the fragment is added; `onActivityResult`
         * reads them.
         */
        Matisse request;
        List<Image> selected;
        SelectionCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE_PICK) {
                return;
            }
            // Taken before the fragment is removed; the application context, unlike the activity,
            // stays valid for the copy thread however long it runs.
            final Context context = getActivity().getApplicationContext();
            // Removal happens on every outcome of this request, including a cancelled pick.
            detach();
            if (resultCode != Activity.RESULT_OK || request == null || callback == null) {
                return;
            }
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The copy reads streams and writes files, so it runs off the main thread.
                    final List<Image> images = request.collect(context, data, selected);
                    // No callback when nothing was kept, e.g. when every pick was already in
                    // `selected`.
                    if (images.isEmpty()) {
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSelected(images);
                        }
                    });
                }
            }, "matisse-copy").start();
        }

        /**
         * A null manager means the fragment is no longer attached; allowing state loss lets
         * removal go ahead after the activity saved its state.
         */
        void detach() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
