/*
 * Binds each catalog item to a grid cell inflated from the layout id given at construction,
 * loading the icon by URL through the shared Volley image loader and setting the name text.
 */
package app.zalvedor.oneword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.AppController;

/**
 * A grid cell per catalog app: its icon, loaded through the app's image loader, and its name.
 */
public class AdsGridAdapter extends ArrayAdapter<ListItem> {

    private final int layoutId;

    public AdsGridAdapter(Context context, int layoutId, List<ListItem> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still shows its previous item, so the lookup and both setters below run
        // on every call to overwrite that item's icon and name.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        ListItem item = getItem(position);
        NetworkImageView icon = cell.findViewById(R.id.ads_icon);
        // Set before the URL so the placeholder drawable shows while the icon loads.
        icon.setDefaultImageResId(R.drawable.ic_2pics1word);
        icon.setImageUrl(item.getIconUrl(), AppController.getInstance().getImageLoader());
        ((TextView) cell.findViewById(R.id.ads_name)).setText(item.getAppName());
        return cell;
    }
}
