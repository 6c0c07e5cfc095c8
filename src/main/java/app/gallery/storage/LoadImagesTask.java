/*
 * Queries the external image store on a background thread, newest first, and on the main thread
 * groups the rows into ImageFolder objects by bucket id and name. An extra folder holding every
 * image goes at index 0 and the list is handed to the callback. The cursor is closed after
 * grouping; a null cursor delivers nothing.
 */
package app.gallery.storage;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.talrivo.photoframes.editor.maker.CustomGallery.StorageImagesPickerFragment.PickerFragmentCallback;
import com.talrivo.photoframes.editor.maker.R;

import java.util.ArrayList;
import java.util.List;

public class LoadImagesTask extends AsyncTask<String, Void, Cursor> {
    public final String[] imageProjection = {"_id", "_data", "bucket_id", "bucket_display_name", "date_added"};

    public FoldersCallback callback;

    public Context context;

    public LoadImagesTask(Context context, FoldersCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public Cursor doInBackground(String... strings) {
        Cursor cursor = this.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.imageProjection, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"}, "date_added DESC");
        if (cursor != null) {
            cursor.getCount();
        }
        return cursor;
    }

    public void onPostExecute(Cursor cursor) {
        super.onPostExecute(cursor);
        if (cursor != null) {
            List<ImageFolder> folders = new ArrayList<>();
            ImageFolder allImagesFolder = new ImageFolder();
            allImagesFolder.folderName = this.context.getString(R.string.all_image);
            allImagesFolder.bucketId = "ALL";
            // Each row goes into its bucket folder and the all-images folder; rows A in bucket 1,
            // B in bucket 2, C in bucket 1 give all images (3), bucket 1 (2, cover A), bucket 2
            // (1, cover B).
            while (cursor.moveToNext()) {
                ImageItem image = new ImageItem(cursor.getInt(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow("bucket_id"));
                String folderName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                String coverPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                ImageFolder folder = new ImageFolder();
                folder.bucketId = bucketId;
                folder.folderName = folderName;
                // contains and indexOf scan the list with ImageFolder.equals, so the throwaway
                // folder finds an existing one with the same bucket id and name.
                if (folders.contains(folder)) {
                    ImageFolder f = folders.get(folders.indexOf(folder));
                    f.images.add(image);
                    f.imageCount++;
                } else {
                    // Only the first row seen for a bucket sets the cover; with newest-first order
                    // that is the newest image.
                    folder.coverPath = coverPath;
                    folder.images.add(image);
                    folder.imageCount++;
                    folders.add(folder);
                }
                allImagesFolder.images.add(image);
                allImagesFolder.imageCount++;
            }
            cursor.close();
            if (allImagesFolder.getImagePaths().size() > 0) {
                allImagesFolder.coverPath = allImagesFolder.getImagePaths().get(0);
            }
            // Inserted at index 0 so the all-images folder precedes the bucket folders, which stay
            // in order of first appearance.
            folders.add(0, allImagesFolder);
            if (this.callback != null) {
                ((PickerFragmentCallback) this.callback).onFoldersLoaded(folders);
            }
        }
    }
}
