/*
 * Runs one pick per launch. onCreate opens the chooser, and onActivityResult collects the returned
 * Uris. copyToCache turns each Uri into a readable file path, then IPicker.deliver gets the paths
 * and the activity finishes. REQUEST_PICK ties the result to the chooser started here. The
 * activity also finishes when no picker can be started.
 */
package com.prirevio.prototyze.ui.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.imagepicker.crop.Log;
import com.prirevio.prototyze.ui.imagepicker.entities.Photo;
import com.prirevio.prototyze.ui.imagepicker.events.IPickerEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The see-through host of the system's photo picker (ACTION_GET_CONTENT, or ACTION_PICK from
 * the gallery when nothing handles that). Each chosen photo is copied into cache/ipicker and its
 * path returned through IPicker; then the activity closes.
 */
public class IPickerActivity extends Activity {

    /**
     * Request code of the chooser; onActivityResult ignores results that carry any other code.
     */
    static final int REQUEST_PICK = 7001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: a restored instance waits for the result of the chooser already
        // open instead of stacking a second one.
        if (savedInstanceState == null) {
            startPicker();
        }
    }

    private void startPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple choice is asked for only when the limit allows more than one photo.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, IPicker.getLimit() > 1);
        // When no app handles GET_CONTENT for images, this falls back to ACTION_PICK on the
        // external image store. The new intent drops the type, category and multiple-choice extra
        // set above.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            // If even the chooser cannot start, the catch below shows picker_failed and closes the
            // activity.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.picker_choose_photo)), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.e("no photo picker", e);
            Toast.makeText(this, R.string.picker_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests pass through untouched, and the activity stays open.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled or empty result skips delivery, so the listener hears nothing, but the
        // activity still finishes below.
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // Multiple picks arrive as ClipData, and the loop stops at the limit: with limit 3 and
            // five items, only the first three are kept. A single pick comes through getData; the
            // limit is at least 1, so it always fits.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && uris.size() < IPicker.getLimit(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<Photo> photos = new ArrayList<>();
            // The index goes into the cache file name, so copies made in the same millisecond get
            // different names.
            for (int i = 0; i < uris.size(); i++) {
                String path = copyToCache(uris.get(i), i);
                if (path != null) {
                    photos.add(new Photo(path));
                }
            }
            // The toast shows only when photos were chosen but none could be copied. If some
            // copies fail, the rest are delivered without a message.
            if (photos.isEmpty() && !uris.isEmpty()) {
                Toast.makeText(this, R.string.picker_failed, Toast.LENGTH_SHORT).show();
            }
            List<String> paths = new ArrayList<>();
            for (Photo photo : photos) {
                paths.add(photo.path);
            }
            // deliver is called even with an empty list; IPicker skips the listener in that case.
            IPicker.deliver(new IPickerEvent(paths));
        }
        finish();
    }

    /**
     * The file behind a file: Uri as it is; a content: Uri's bytes copied to a cache file. Null
     * when the photo can't be read.
     */
    private String copyToCache(Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        // A file: Uri already names a readable path, so it is returned as is and nothing is
        // copied.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "ipicker");
        // If the folder can't be made there is nowhere to copy to, so this photo counts as
        // unreadable.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("cannot make " + dir);
            return null;
        }
        // The extension comes from the content's MIME type, e.g. image/png gives png; an unknown
        // type gets jpg.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = new File(dir, "photo_" + System.currentTimeMillis() + "_" + index + "." + (extension != null ? extension : "jpg"));
        // try-with-resources closes both streams on every exit, including the early null return
        // and the exceptions below.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.e("cannot copy " + uri, e);
            return null;
        }
    }
}
