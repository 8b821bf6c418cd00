// Local stand-in for uCrop (com.yalantis.ucrop): cropping goes to the system crop screen ("com.android.camera.action.CROP") writing to the destination Uri, and getOutput reads that Uri back.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.IntentCompat;

public final class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    // The crop screen writes to the Uri it was given and may answer without naming it.
    private static Uri lastDestination;

    private final Uri source;
    private final Uri destination;
    private float aspectX, aspectY;
    private int maxWidth, maxHeight;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    /** Starts the crop screen; the result arrives in onActivityResult with REQUEST_CROP. */
    public void start(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra("outputFormat", "JPEG")
                .putExtra(MediaStore.EXTRA_OUTPUT, destination)
                .putExtra(EXTRA_OUTPUT_URI, destination)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri("output", destination));
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", (int) aspectX).putExtra("aspectY", (int) aspectY);
        }
        if (maxWidth > 0 && maxHeight > 0) {
            intent.putExtra("outputX", maxWidth).putExtra("outputY", maxHeight);
        }
        lastDestination = destination;
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped image's Uri. */
    public static Uri getOutput(Intent result) {
        Uri uri = IntentCompat.getParcelableExtra(result, EXTRA_OUTPUT_URI, Uri.class);
        if (uri != null) return uri;
        if (lastDestination != null) return lastDestination;
        return result.getData();
    }
}
