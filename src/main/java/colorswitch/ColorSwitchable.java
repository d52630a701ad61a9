package colorswitch;

import android.util.SparseIntArray;

/**
 * A view that recolours itself for the switched colour theme. The map takes a colour value of
 * the regular theme to its switched value; colours without an entry stay as they are.
 */
public interface ColorSwitchable {

    void applyColorSwitch(SparseIntArray colorMap);
}
