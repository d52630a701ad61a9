/*
 * Base for a two-card selection screen. A click selects whichever of itemOne or itemTwo was
 * tapped, deselects the other and enables actionButton. Clicks from any other view are ignored.
 * Subclasses must call inflateBinding before clicks arrive, because the binding is set to null in
 * onDestroyView.
 */
package app.webfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.DetailPageBinding2;
import app.ui.selection.SelectionCardHelper;

public abstract class SwitchFragment extends ThemedFragment implements View.OnClickListener {
    protected DetailPageBinding2 binding;
    protected void inflateBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DetailPageBinding2.inflate(inflater, container, false);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.itemTwo.cardView)) {
            SelectionCardHelper.selectCard(binding.itemTwo);
            SelectionCardHelper.deselectCard(binding.itemOne);
            binding.actionButton.setEnabled(true);
        } else if (view.equals(binding.itemOne.cardView)) {
            SelectionCardHelper.selectCard(binding.itemOne);
            SelectionCardHelper.deselectCard(binding.itemTwo);
            binding.actionButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
