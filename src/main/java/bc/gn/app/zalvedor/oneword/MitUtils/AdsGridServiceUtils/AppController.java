/*
 * Keeps one Application-wide holder for a Volley request queue and an image loader, each built
 * lazily on first use. onCreate publishes the instance through getInstance and then passes it to
 * AppPreferences, so other code can reach the queue once the application has been created.
 * Requests added here carry a tag, and cancelPendingRequests uses that tag to drop them as a
 * group.
 */
package bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import app.zalvedor.oneword.AppPreferences;
import app.zalvedor.oneword.BitmapMemoryCache;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    private static AppController instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance must be assigned before AppPreferences is initialized, since it is passed in.
        instance = this;
        AppPreferences.getInstance().initialize(instance);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * Calls getRequestQueue first so the loader is never built around a null queue; bitmaps are
     * kept by a BitmapMemoryCache.
     */
    public ImageLoader getImageLoader() {
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue,
                    new BitmapMemoryCache());
        }
        return imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueueWithTag(Request<T> req, String str) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(str) ? TAG : str);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued, because the queue only exists once something
     * asked for it.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

}
