// Local stand-in for Matisse (com.zhihu.matisse): picking goes to the system picker (Intent.ACTION_GET_CONTENT), and obtainResult reads the picked Uris back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked Uris (empty when there is no result). */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        }
        if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        return uris;
    }

    public static final class SelectionCreator {
        private final Matisse matisse;
        private final Set<MimeType> mimeTypes;
        private int maxSelectable = 1;

        private SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
            this.matisse = matisse;
            this.mimeTypes = mimeTypes;
        }

        public SelectionCreator maxSelectable(int maxSelectable) {
            this.maxSelectable = maxSelectable;
            return this;
        }

        /** Starts the system picker; the result arrives in onActivityResult with this request code. */
        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
            if (mimeTypes != null && !mimeTypes.isEmpty() && mimeTypes.size() < MimeType.values().length) {
                String[] types = new String[mimeTypes.size()];
                int i = 0;
                for (MimeType type : mimeTypes) types[i++] = type.mimeTypeName;
                intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            }
            // Only a multi-select flag reaches the system picker, so the count set by
            // maxSelectable is not enforced; Matisse opens its own gallery screen, which stops the
            // user at that many items.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
