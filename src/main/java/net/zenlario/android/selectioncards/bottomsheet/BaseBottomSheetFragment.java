/*
 * Shows a list of selectable cards in a bottom sheet, with the items supplied by subclasses
 * through addItem before the view is built. onCreateView lowers the shared card alpha, fills in
 * the title and the optional action button, attaches the adapter and caches the sheet view,
 * behavior and layout manager. onViewCreated scrolls to the preselected item and, after layout,
 * sets a peek height of four cards, expanding the sheet when the selected card would fall outside
 * that peek. Clicking a card stores its item as selected, passes its data to listener and
 * dismisses the sheet, and onDestroyView restores the alpha.
 */
package net.zenlario.android.selectioncards.bottomsheet;

import app.ui.selection.SelectionCardHelper;
import app.fragment.FragmentUtils;

import selection.CategoryItemBase;
import selection.SelectionListener;
import app.base.BaseSelectionFragment;
import bottomsheet.BottomSheetBehaviorUtils;

import databinding.FragmentSelectionBinding;
import databinding.CardPairBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBottomSheetFragment<ListItemType extends CategoryItemBase, ItemDataType>
extends BaseSelectionFragment {

    private FragmentSelectionBinding binding;
    private List items;
    private View sheetView;
    private BottomSheetBehavior sheetBehavior;
    private BottomSheetRecyclerLayoutManager arm;
    private View selectedCard;
    private CategoryItemBase selectedItem = null;
    protected SelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The alpha is a shared static value that SelectionCardView's outline provider reads, so
        // it is set before any card in this sheet is inflated or outlined.
        SelectionCardHelper.setCardAlpha(0.35f);

        binding = FragmentSelectionBinding.inflate(inflater, container, false /*attachToRoot*/);

        // Setup title
        if (TextUtils.isEmpty(getTitleText())) {
            binding.titleView.setVisibility(View.GONE);
        } else {
            binding.titleView.setVisibility(View.VISIBLE);
            binding.titleView.setText(getTitleText());
        }

        // Setup action button
        if (TextUtils.isEmpty(getActionText())) {
            binding.actionButton.setVisibility(View.GONE);
        } else {
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.actionButton.setText(getActionText());
            // The action button is wired only when getActionText returns non-empty text, so
            // subclasses override that method and onActionClicked together.
            binding.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClicked();
                }
            });
        }

        // Setup cards
        binding.cardList.setAdapter(new SelectionItemAdapter());

        // Resolve the sheet view and behavior early
        getSheetView();

        // Both lookups cache their result in a field, so the runnable posted in onViewCreated gets
        // the same instances again.
        getSheetBehavior();

        // The peek count of 4 must match the count passed to computePeekHeight in
        // updatePeekHeight, because the layout manager uses it to decide whether the requested
        // position is in view.
        if (getLayoutManager() != null) {
            getLayoutManager().setPeekCount(4);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Restore the card transparency for other bottom sheets
        SelectionCardHelper.setCardAlpha(0.65f);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logLifecycle("onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // items is only created by addItem, so at least one item must be added before the view is
        // created. indexOf returns -1 when no item matched the default id or selectedItem is null,
        // and then no scroll happens.
        int index = items.indexOf(selectedItem);
        if (index >= 0 && getLayoutManager() != null) {
            getLayoutManager().scrollToPosition(index);
        }

        // Wait for things to be measurable, then compute and set peek height
        view.post(new Runnable() {
            @Override
            public void run() {
                // Skip if any of these values is unavailable
                if (getLayoutManager() != null && getSheetBehavior() != null && getSheetView() != null) {
                    updatePeekHeight();
                    // If we also couldn't keep a selected card in view, go full screen
                    if (selectedCard != null && !getLayoutManager().isSelectedInView()) {
                        getSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
        });
    }

    private void updatePeekHeight() {
        // The sheet height minus this fragment's root height is the sheet space outside the root.
        // For example, a 1200 px sheet with a 900 px root, a 60 px title, a 120 px button and four
        // 100 px cards (the layout manager adds half of the fifth card plus 10, here 60) gives 300
        // + 180 + 460 = 940 px.
        int sheetRemainingHeightWithoutCards = getSheetView().getHeight() - binding.getRoot().getHeight();
        int cardWrapperHeight = binding.titleView.getHeight() + binding.actionButton.getHeight();
        int peekHeight = sheetRemainingHeightWithoutCards + cardWrapperHeight + getLayoutManager().computePeekHeight(4);
        getSheetBehavior().setPeekHeight(peekHeight);
    }

    private BottomSheetBehavior getSheetBehavior() {
        if (sheetBehavior == null) {
            // A null lookup is not cached, so the lookup runs again on the next call.
            sheetBehavior = BottomSheetBehaviorUtils.getBehavior(BaseBottomSheetFragment.this);
        }
        return sheetBehavior;
    }

    private View getSheetView() {
        if (sheetView == null) {
            sheetView = BottomSheetBehaviorUtils.getSheet(BaseBottomSheetFragment.this);
        }
        return sheetView;
    }

    private BottomSheetRecyclerLayoutManager getLayoutManager() {
        if (arm == null) {
            // The cast requires the card list's layout manager to be a
            // BottomSheetRecyclerLayoutManager, or a ClassCastException is thrown.
            arm = (BottomSheetRecyclerLayoutManager) binding.cardList.getLayoutManager();
        }
        return arm;
    }

    protected abstract String getTitleText();

    protected String getActionText() {
        return null;
    }

    protected void onActionClicked() {

    }


    protected void notifyItemSelected(ListItemType item) {
        if (listener != null) {
            // The listener receives the item's data, not the item itself, and nothing happens when
            // no listener is set.
            listener.onItemSelected(item.getData());
        }
    }

    /**
     * Adds an item to be displayed in the Dialog
     *
     * @param item The item to add
     * @param defaultItemId The id that corresponds to the item to be selected
     */
    protected void addItem(CategoryItemBase item, String defaultItemId) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(item);
        // With an empty or null default id, nothing is preselected, and when several items match,
        // the last one added becomes selected.
        if (!TextUtils.isEmpty(defaultItemId)
                && item.getItemId().equals(defaultItemId)) {
            selectedItem = item;
        }
    }

    protected boolean isHighlightEnabled() {
        return false;
    }

    public final void refreshItems() {
        if (FragmentUtils.isFragmentActive(BaseBottomSheetFragment.this)
                && binding.cardList.getAdapter() != null) {
            // Each position is refreshed one by one, and only while the fragment is active and the
            // adapter exists.
            for (int i = 0; i < items.size(); i++) {
                binding.cardList.getAdapter().notifyItemChanged(i);
            }
        }
    }

    private class SelectionItemAdapter extends RecyclerView.Adapter {


        public void bindItem(SelectionItemViewHolder holder, int position) {
            CategoryItemBase item = (CategoryItemBase) items.get(position);
            // Selection is matched by item id rather than by object identity, so every item
            // sharing the selected id is drawn as selected.
            boolean isSelected = selectedItem != null
                    && item.getItemId().equals(selectedItem.getItemId());
            holder.bind((CategoryItemBase) items.get(position), isSelected);
        }

        @Override
        public SelectionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            CardPairBinding binding = CardPairBinding.inflate(inflater, parent, false /*attachToRoot*/);
            return new SelectionItemViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((SelectionItemViewHolder) holder, position);
        }
    }

    private class SelectionItemViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener {

        private CardPairBinding binding;
        private CategoryItemBase item;

        private SelectionItemViewHolder(CardPairBinding binding) {
            super(binding.getRoot());
            // Both cards share this holder as their listener, and onClick tells them apart by view
            // identity.
            binding.detailedCard.card.setOnClickListener(this);
            binding.simpleCard.card.setOnClickListener(this);
            this.binding = binding;
        }

        private void bind(CategoryItemBase item, boolean isSelected) {
            this.item = item;
            String id = item.getCardId();
            String title = item.getTitle(binding.getRoot().getContext());
            String subtitle = item.getSubtitle();
            SelectionCardHelper.updateCard(binding, id, title, subtitle, isSelected);

            if (isHighlightEnabled() && isSelected) {
                SelectionCardHelper.tintRadio(binding.detailedCard.card);
                SelectionCardHelper.tintRadio(binding.simpleCard.card);
            }

            if (isSelected) {
                // The posted runnable in onViewCreated reads this field to decide whether to check
                // that the selected card is in view.
                selectedCard = binding.cardContainer;
            }
        }

        @Override
        public void onClick(View view) {
            if (view == binding.simpleCard.card) {
                SelectionCardHelper.applySelected(binding.simpleCard.card, binding.simpleCard.radio);
            } else {
                SelectionCardHelper.selectCard(binding.detailedCard);
            }

            // Notify back the new selection
            selectedItem = item;
            notifyItemSelected((ListItemType) item);

            dismissFragment();
        }
    }
}
