// Stand-in for the image loader's request builder: loads its model into an ImageView, then tells
// the listeners. Resource ids and files load at once; http(s) URLs download on a background thread.
package b.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import b.b.a.s.e_2;

public class j {
    public Object G;
    public boolean M;
    public List<e_2<Drawable>> H;
    private int placeholder;

    // An option (crop) that changes nothing here.
    public j a() {
        return this;
    }

    // A thumbnail size option that changes nothing here.
    public j b(float sizeMultiplier) {
        return this;
    }

    // The drawable shown while loading.
    public j b(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }

    public j a(e_2<Drawable> listener) {
        if (H == null) {
            H = new ArrayList<>();
        }
        H.add(listener);
        return this;
    }

    public void a(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        final Object model = M ? G : null;
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            done(view, model);
        } else if (model instanceof File) {
            setBitmap(view, BitmapFactory.decodeFile(((File) model).getPath()), model);
        } else if (model instanceof String) {
            final String path = (String) model;
            if (path.startsWith("http://") || path.startsWith("https://")) {
                final Handler main = new Handler(Looper.getMainLooper());
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = download(path);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                setBitmap(view, bitmap, model);
                            }
                        });
                    }
                });
                thread.setDaemon(true);
                thread.start();
            } else {
                setBitmap(view, BitmapFactory.decodeFile(path), model);
            }
        }
    }

    private void setBitmap(ImageView view, Bitmap bitmap, Object model) {
        if (bitmap == null) {
            return;
        }
        view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
        done(view, model);
    }

    private void done(ImageView view, Object model) {
        if (H == null) {
            return;
        }
        for (e_2<Drawable> listener : new ArrayList<>(H)) {
            listener.a(view.getDrawable(), model, null, null, true);
        }
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
