/*
 * Supplies the body of a Google Maps info window for a marker. Since getInfoWindow returns null,
 * the map keeps its default window frame and calls getInfoContents, which inflates the
 * bank_info_window layout and fills its title, address and icon from the BankLocation stored under
 * that marker in the shared items map.
 */
package pelrinix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.Map;
import net.zenlario.android.R;

public class BankInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference, not copied, so a marker's entry must be in this map before its info
     * window opens.
     */
    protected Map<Marker, BankLocation> items;

    public BankInfoWindowAdapter(LayoutInflater inflater, Map<Marker, BankLocation> items, Context context) {
        this.inflater = inflater;
        this.items = items;
        this.context = context;
    }

    @Override // GoogleMap.InfoWindowAdapter
    public View getInfoWindow(Marker m) {
        return null;
    }

    @Override // GoogleMap.InfoWindowAdapter
    public View getInfoContents(Marker m) {
        View v = this.inflater.inflate(R.layout.bank_info_window, null);
        // Every marker that can open a window needs an entry here with title, address and type
        // already set, since all three are read below.
        BankLocation loc = this.items.get(m);
        ImageView icon = (ImageView) v.findViewById(R.id.bank_info_icon);
        TextView title = (TextView) v.findViewById(R.id.bank_info_title);
        TextView address = (TextView) v.findViewById(R.id.bank_info_address);
        title.setText(loc.getTitle());
        address.setText(loc.getAddress());
        icon.setImageDrawable(loadDrawable(loc.getType().getIcon()));
        return v;
    }

    protected Drawable loadDrawable(int resource) {
        return ResourcesCompat.getDrawable(this.context.getResources(), resource, null);
    }
}
