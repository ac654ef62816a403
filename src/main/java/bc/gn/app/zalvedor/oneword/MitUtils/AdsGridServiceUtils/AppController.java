package bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils;

import android.app.Application;
import android.text.TextUtils;

import app.zalvedor.oneword.NetworkRequest;
import app.zalvedor.oneword.NetworkRequestQueue;
import app.zalvedor.oneword.BitmapMemoryCache;
import app.zalvedor.oneword.RequestQueueFactory;
import app.zalvedor.oneword.PrefsManager;
import app.zalvedor.oneword.NetworkImageLoader;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    private static AppController instance;
    private NetworkRequestQueue requestQueue;
    private NetworkImageLoader imageLoader;

    /**
     * Returns null until onCreate has run, because instance is only assigned there.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance must be assigned before PrefsManager is initialized, since it is passed in.
        instance = this;
        PrefsManager.getInstance().initialize(instance);
    }

    /**
     * Created lazily on first use from the application context, so the queue outlives any
     * activity; there is no locking, so concurrent first calls could each create one.
     */
    public NetworkRequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = RequestQueueFactory.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public NetworkImageLoader getImageLoader() {
        // Makes sure requestQueue exists before the loader is built on it.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new NetworkImageLoader(requestQueue,
                    new BitmapMemoryCache());
        }
        return imageLoader;
    }

    public <T> void addToRequestQueue(NetworkRequest<T> req) {
        // Every request gets the shared TAG, so cancelPendingRequests(TAG) cancels all of them
        // together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueueWithTag(NetworkRequest<T> req, String str) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(str) ? TAG : str);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no request was ever queued, there is nothing to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

}
