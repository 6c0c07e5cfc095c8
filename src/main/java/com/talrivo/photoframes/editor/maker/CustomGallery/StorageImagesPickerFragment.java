/*
 * Loads the device's images grouped into folders, shows them in a three-column grid, and exposes
 * the grid and folder adapters to the host activity. onCreate replaces the static images list and
 * starts a LoadImagesTask. onCreateView reads the selection mode from the "enumValue" file and
 * builds both adapters on that same list. When loading finishes, the callback refills the list in
 * place and notifies both adapters. The callback therefore needs onCreateView to have built the
 * adapters before it fires.
 */
package com.talrivo.photoframes.editor.maker.CustomGallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.gallery.storage.FolderAdapter;
import app.gallery.storage.FoldersCallback;
import app.gallery.storage.ImageFolder;
import app.gallery.storage.ImageGridAdapter;
import app.gallery.storage.ImageGridListener;
import app.gallery.storage.ImageItem;
import app.gallery.storage.LoadImagesTask;

import com.talrivo.photoframes.editor.maker.Activities.LaunchScreen;
import com.talrivo.photoframes.editor.maker.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class StorageImagesPickerFragment extends Fragment {

    /**
     * Replaced by a new list in onCreate() and filled by the LoadImagesTask callback. The activity reads
     * it by index.
     */
    public static List<ImageFolder> images;
    public ImageGridAdapter imageAdapter;
    public FolderAdapter folderAdapter;
    /**
     * Set to the host activity in onCreate and used in onCreateView to reach the application
     * context for the file read.
     */
    @SuppressWarnings("CanBeFinal")
    public Context context;
    public LaunchScreen.PhotoSelectionMode selectionMode;


    /**
     * The framework re-creates fragments through this no-argument constructor.
     */
    public StorageImagesPickerFragment() {
    }

    /**
     * Receives the folders LoadImagesTask groups.
     */
    public interface PickerFragmentCallback extends FoldersCallback {
        void onFoldersLoaded(List<ImageFolder> folders);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.storage_images_layout,
                container, false);

        // read back the selection mode stored by the activity
        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;
        Object savedMode = null;
        try {
            // Reads the file the activity writes in its onCreate under the same name.
            fileIn = context.getApplicationContext().openFileInput("enumValue");
            objectIn = new ObjectInputStream(fileIn);
            savedMode = objectIn.readObject();

        } catch (FileNotFoundException ex) {
            // nothing stored yet
        } catch (IOException | ClassNotFoundException ex) {
            // On a read or class error savedMode stays null, and the grid adapter then gets a null
            // mode.
            ex.printStackTrace();
        } finally {
            // Closing the file also covers a stream whose header could not be read.
            if (fileIn != null)
                try {
                    // Closed in finally, so a failure in readObject still releases the file.
                    fileIn.close();
                } catch (IOException ex) {

                }
        }
        // The cast succeeds on null, so a missing file yields a null selectionMode rather than an
        // exception.
        selectionMode = (LaunchScreen.PhotoSelectionMode) savedMode;

        // Both adapters hold this list object, so the in-place clear/addAll in the load callback
        // reaches them. They must be built after onCreate() has replaced the list.
        imageAdapter = new ImageGridAdapter(getActivity(), images, selectionMode);
        folderAdapter = new FolderAdapter(getActivity(), images);
        RecyclerView rv = rootView
                .findViewById(R.id.storage_images_recyclerView);
        // Three images per row.
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv.setAdapter(imageAdapter);
        // With change animations off, item updates redraw at once instead of cross-fading.
        rv.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);

        // Selection updates from the grid are received here and ignored.
        imageAdapter.setListener(new ImageGridListener() {
            @Override
            public void onSelectionUpdate(List<ImageItem> selectedImages) {
            }
        });

        return rootView;
    }

    public ImageGridAdapter getImageAdapter() {
        return imageAdapter;
    }

    public FolderAdapter getFolderAdapter() {
        return folderAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh list on every creation, so adapters built earlier keep the old list while the
        // static field points to the new one.
        images = new ArrayList<>();
        context = getActivity();
        setHasOptionsMenu(true);
        new Bundle();
        // The callback uses both adapter fields, so it relies on onCreateView having run before
        // loading completes.
        new LoadImagesTask(getActivity(), new PickerFragmentCallback() {
            @Override
            public void onFoldersLoaded(List<ImageFolder> folders) {
                // Cleared and refilled rather than replaced, so the adapters, which hold this list
                // object, see the new folders.
                images.clear();
                images.addAll(folders);
                imageAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
            }
        }).execute();

    }

}
