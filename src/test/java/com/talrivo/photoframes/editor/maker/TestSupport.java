package com.talrivo.photoframes.editor.maker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import listserver.ListServer;

/**
 * Serves list data on the port the app's strings name, and waits for work that runs off the main
 * thread.
 */
public final class TestSupport {
    public static final int PORT = 8765;

    private TestSupport() {
    }

    /**
     * Starts the list server on a fresh folder holding the given name/content pairs.
     */
    public static ListServer serve(String... namesAndContents) throws Exception {
        File root = Files.createTempDirectory("lists").toFile();
        for (int i = 0; i < namesAndContents.length; i += 2) {
            Files.write(new File(root, namesAndContents[i]).toPath(), namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return ListServer.start(PORT, root);
    }

    /**
     * The top of the list row that holds the view: rows side by side share it.
     */
    public static int rowTop(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.getTop();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
