package app.zalvedor.oneword;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.RestrictTo;

/**
 * Contextual action mode: a temporary bar with its own title, subtitle, custom view and menu.
 */
public abstract class ActionMode {

    /**
     * Opaque caller data; this class never reads it.
     */
    private Object mTag;
    /**
     * Only a hint flag; nothing in this class acts on it.
     */
    private boolean mTitleOptional;

    /**
     * @return The tag associated with this action mode.
     */
    public Object getTag() {
        return mTag;
    }
    /**
     * Associate a tag with this action mode.
     * @param tag The tag to associate
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * @see #setTitleOptional(boolean)
     * @return Whether the title should be optional or not
     */
    public boolean isTitleOptional() {
        return mTitleOptional;
    }

    /**
     * Set whether the title should be optional or not.
     * @param titleOptional Whether the title should be optional or not
     */
    public void setTitleOptional(boolean titleOptional) {
        mTitleOptional = titleOptional;
    }

    public abstract void setTitle(CharSequence title);
    public abstract void setSubtitle(CharSequence subtitle);
    public abstract void setCustomView(View view);
    public abstract void invalidate();
    public abstract void finish();

    /**
     * Defaults to false; subclasses whose bar can take focus return true.
     */
    public boolean isUiFocusable(){
        return false;
    }

    public abstract Menu getMenu();
    public abstract CharSequence getTitle();
    public abstract CharSequence getSubtitle();
    public abstract View getCustomView();
    public abstract MenuInflater getMenuInflater();
    /**
     * Defaults to true; restricted to library-group use.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean isTitleVisible() {
        return true;
    }

    public abstract void setTitleRes(int resId);
    public abstract void setSubtitleRes(int resId);

    /**
     * Receives the mode's lifecycle: create and prepare return whether to go on, then item clicks,
     * then destroy.
     */
    public interface Callback {
        boolean onCreate(ActionMode mode, Menu menu);
        boolean onPrepare(ActionMode mode, Menu menu);
        boolean onActionItemClicked(ActionMode mode, MenuItem item);
        void onDestroy(ActionMode mode);
    }
}
