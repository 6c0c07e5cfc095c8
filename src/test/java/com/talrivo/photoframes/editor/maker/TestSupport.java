/*
 * Shared helpers for the Robolectric tests: they start the list server on a fixed port and wait
 * for work that finishes off the main thread. shownModel and waitFor alternate between running the
 * main looper and sleeping 25 ms, for at most 400 rounds (about ten seconds). shownModel reads
 * Glide's request from a view's tag to learn which model it loaded. shownWidth builds on that
 * result, and rowTop walks the view tree.
 */
package com.talrivo.photoframes.editor.maker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.ThumbnailRequestCoordinator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import listserver.ListServer;

/**
 * Serves list data on the port the app's strings name, and waits for work that runs off the main
 * thread.
 */
public final class TestSupport {
    /**
     * The port written into the sticker URLs. Only one server can hold it at a time, so tests stop
     * theirs after use.
     */
    public static final int PORT = 8765;

    private TestSupport() {
    }

    /**
     * Starts the list server on a fresh folder holding the given name/content pairs.
     */
    public static ListServer serve(String... namesAndContents) throws Exception {
        // A fresh folder for each call keeps the files of earlier servers out.
        File root = Files.createTempDirectory("lists").toFile();
        // Names sit at even indexes and contents at odd ones, so serve("stickers.json", list)
        // writes one file. An odd count ends on a name with no content and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndContents.length; i += 2) {
            Files.write(new File(root, namesAndContents[i]).toPath(), namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return ListServer.start(PORT, root);
    }

    /**
     * What the view shows (a path, File, URL or resource id), once its load is over; null for none.
     */
    public static Object shownModel(View view) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Glide keeps a view's current request in this tag; any other value means nothing was
            // loaded into the view.
            Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            if (!(request instanceof Request)) {
                return null;
            }
            // A finished request gives its model only if it completed; a failed or cleared request
            // counts as none.
            if (!((Request) request).isRunning()) {
                return ((Request) request).isComplete() ? modelOf(request) : null;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("image still loading");
    }

    /** The request's model; a load with a thumbnail holds it in its full request. */
    private static Object modelOf(Object request) {
        try {
            // A load with a thumbnail is a coordinator whose "full" field holds the main request,
            // so the lookup recurses into it. getDeclaredField searches only the object's own
            // class.
            boolean thumbnailed = request instanceof ThumbnailRequestCoordinator;
            Field field = request.getClass().getDeclaredField(thumbnailed ? "full" : "model");
            field.setAccessible(true);
            return thumbnailed ? modelOf(field.get(request)) : field.get(request);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The width of the picture the view shows, read from its file or URL; -1 for none.
     */
    public static int shownWidth(View view) {
        Object model = shownModel(view);
        // Only paths and URLs given as a String or File can be read back; a resource id or any
        // other model gives -1.
        if (!(model instanceof String || model instanceof File)) {
            return -1;
        }
        String source = model.toString();
        try {
            BufferedImage image = source.startsWith("http") ? ImageIO.read(new URL(source)) : ImageIO.read(new File(source));
            return image.getWidth();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The top of the list row that holds the view: rows side by side share it.
     */
    public static int rowTop(View view) {
        // Climbs until the parent is the RecyclerView, so the view reached is the item view and
        // its top is its row's top.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.getTop();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked after each idle, so one that already holds returns after a
        // single pass without sleeping.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in time");
    }
}
