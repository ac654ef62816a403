package app.zalvedor.oneword;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Keeps recently loaded icons in memory, up to an eighth of the heap, measured in kilobytes.
 */
public class BitmapMemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapMemoryCache() {
        // Capacity and sizeOf both count kilobytes. For example, a 256 MB heap gives 262144 KB / 8
        // = 32768 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Must use the same unit as the capacity. A bitmap under 1 KB counts as 0.
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
