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

public class BankInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    Context context;
    LayoutInflater inflater;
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
        // A fresh view is inflated on every call, with no parent.
        View v = this.inflater.inflate(2131558550, null);
        BankLocation loc = this.items.get(m);
        ImageView icon = (ImageView) v.findViewById(2131361971);
        TextView title = (TextView) v.findViewById(2131361970);
        TextView address = (TextView) v.findViewById(2131361969);
        title.setText(loc.getTitle());
        address.setText(loc.getAddress());
        icon.setImageDrawable(loadDrawable(loc.getType().getIcon()));
        return v;
    }

    /**
     * Loads without a theme, so theme attributes in the drawable are not resolved.
     */
    protected Drawable loadDrawable(int resource) {
        return ResourcesCompat.getDrawable(this.context.getResources(), resource, null);
    }
}
