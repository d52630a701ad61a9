package net.zenlario.android.view.nativemenu;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.menu.MenuItem2;

import net.zenlario.android.R;
import net.zenlario.android.views.ThemeUtils;

import colorswitch.ColorSwitchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vertical nav menu built view by view. Views are tracked by menu key in viewsByKey, and each item
 * view's tag holds its NavItem.
 */
public class NavDrawerLayout extends LinearLayout {

    /**
     * Counter for the ids of item and spacer views, starting at 0. Zero also means nothing has
     * been added yet, which decides separator versus divider.
     */
    private int nextViewId = 0;

    private Map viewsByKey;

    /**
     * Each flag is set by the first item of its group, so each group gets only one leading line.
     */
    private boolean hasHeaderItems = false, hasTopLevelItems = false;

    /**
     * selectedKey is the last highlighted item. expandedKey is the category whose arrow stays
     * shown, which is the parent when a child is selected.
     */
    private String expandedKey;
    private String selectedKey;

    private static class NavItem {

        private String key;
        private String title;

        /**
         * View id of the indent line that follows a child item; only child items get one.
         */
        private int spacerId;
        private String parentKey;
        private boolean selectable;
        private boolean collapsible;

        private List childKeys = new ArrayList();

        List getChildKeys() {
            return childKeys;
        }

        int getSpacerId() {
            return spacerId;
        }

        String getTitle() {
            return title;
        }

        String getKey() {
            return key;
        }

        String getParentKey() {
            return parentKey;
        }

        boolean isCollapsible() {
            return collapsible;
        }

        boolean isSelectable() {
            return selectable;
        }

        void setSpacerId(int spacerId) {
            this.spacerId = spacerId;
        }

        void setCollapsible(boolean collapsible) {
            this.collapsible = collapsible;
        }

        void setTitle(String title) {
            this.title = title;
        }

        void setKey(String key) {
            this.key = key;
        }

        void setParentKey(String parentKey) {
            this.parentKey = parentKey;
        }

        void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }
    }

    public NavDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        viewsByKey = new HashMap();
    }

    private NavItem createItemData(boolean selectable, String title, String key, String parent, boolean hasChildren) {

        NavItem item = new NavItem();
        item.setSelectable(selectable);
        item.setTitle(title);
        item.setKey(key);
        item.setParentKey(parent);
        item.setCollapsible(hasChildren);

        return item;
    }

    private ImageView createDivider() {

        ImageView divider = new ImageView(getContext());
        divider.setImageResource(R.color.dash_line);

        // A 2 px line with padding_2x above and below.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        int padding = (int) getResources().getDimension(R.dimen.padding_2x);
        lp.setMargins(0, padding, 0, padding);

        divider.setLayoutParams(lp);

        return divider;
    }

    private ImageView createSeparator() {

        ImageView divider = new ImageView(getContext());
        divider.setImageResource(R.color.colorNavItemHighlight);

        // An 8 px band with padding only below, used when it is the very first view.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 8);
        int padding = (int) getResources().getDimension(R.dimen.padding_2x);
        lp.setMargins(0, 0, 0, padding);

        divider.setLayoutParams(lp);

        return divider;
    }

    // highlight the menu item sent for selection
    private void highlightItem(View menuViewItem, String key, String expandedKey) {

        ((TextView) menuViewItem.findViewById(R.id.nav_label_text)).setTextColor(
                ContextCompat.getColor(getContext(), android.R.color.white));
        menuViewItem.setBackgroundColor(
                ThemeUtils.resolveColor(getContext(),
                ContextCompat.getColor(getContext(), R.color.colorNavItemHighlight)));

        // record the expanded menu item key and the selected menu item key
        this.expandedKey = expandedKey;
        // For a child, key is the child and expandedKey is its parent, so refreshSelection can
        // reset both.
        this.selectedKey = key;
    }

    // rotate the arrow of a collapsible nav item back and hide it unless the item is still expanded
    private void resetArrowAnimation(String collapsedItemKey) {

        // get the arrow and start the animation on it
        View view = (View) viewsByKey.get(collapsedItemKey);
        final View arrow = view.findViewById(R.id.nav_label_icon_arrow);
        AnimationSet rotate = new AnimationSet(true);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setFillAfter(true);
        rotate.setFillEnabled(true);
        // Rotates back from -90 to 0 degrees about the centre over 100 ms; fill-after keeps the
        // final angle.
        Animation rotateArr = new RotateAnimation(-90, 0,
                RotateAnimation.RELATIVE_TO_SELF, .5f,
                RotateAnimation.RELATIVE_TO_SELF, .5f);
        rotateArr.setDuration(100);
        rotateArr.setFillAfter(true);
        rotate.addAnimation(rotateArr);
        rotateArr.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // expandedKey is read when the animation ends, so the arrow stays shown if the
                // category was re-expanded in the meantime.
                if (!collapsedItemKey.equals(expandedKey)) {
                    arrow.clearAnimation();
                    arrow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        arrow.startAnimation(rotate);
    }

    private ViewGroup inflateItem(int layout, NavItem item, View.OnClickListener listener) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this layout with attachToRoot false gives the view its layout params; the caller
        // adds it itself.
        ViewGroup itemView = (ViewGroup) inflater.inflate(layout, this, false);
        ((TextView) itemView.findViewById(R.id.nav_label_text)).setText(item.getTitle());
        if (item.getParentKey() != null) {
            // Only child items get the colour-switch styling.
            ColorSwitchHelper.applyTo(itemView);
        }
        itemView.setTag(item);
        itemView.setOnClickListener(listener);
        // Ids come from the shared counter, so each view created here gets its own id.
        itemView.setId(nextViewId++);

        return itemView;
    }

    // collapse an item, based on passed key
    private void collapseItem(String key) {

        int spacerId;
        View viewToCollapse = (View) viewsByKey.get(key);
        if (viewToCollapse == null) {
            return;
        }

        // Re-shows the label letter that setSelectedItem hid, but only when it has text.
        View labelView = viewToCollapse.findViewById(R.id.nav_label_letter);
        if ((labelView instanceof TextView) &&
            !TextUtils.isEmpty(((TextView) labelView).getText())) {

            labelView.setVisibility(View.VISIBLE);
        }

        NavItem itemData = (NavItem) viewToCollapse.getTag();
        // Non-selectable items, top-level and section ones, only get their label restored.
        if (itemData == null || !itemData.isSelectable()) {
            return;
        }
        // if the view to collapse doesn't have a parent, it is a parent nav item
        if (itemData.getParentKey() == null) {
            viewToCollapse.setBackgroundResource(0);
            View catArrow = viewToCollapse.findViewById(R.id.nav_label_icon_arrow);
            catArrow.clearAnimation();
            catArrow.setVisibility(View.INVISIBLE);
            // since the category layout is being collapsed, reset the item's text color
            ((TextView) viewToCollapse.findViewById(R.id.nav_label_text)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.theme));
        } else {
            // reset the nav item's text color
            ((TextView) viewToCollapse.findViewById(R.id.nav_label_text)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.theme_dark_2));
            // collapse the view
            viewToCollapse.setVisibility(View.GONE);
            // set the spacer not to be visible
            spacerId = itemData.getSpacerId();
            findViewById(spacerId).setVisibility(View.GONE);
        }
    }

    // refresh the current selected item: collapse it and when applicable (e.g. a category's nav item)
    // the children
    public void refreshSelection() {

        if (selectedKey != null) {

            // collapse the selected key
            collapseItem(selectedKey);

            // check to see if the selected item has a parent. If it does, collapse the parent.
            NavItem selectedItem = (NavItem) ((View) viewsByKey.get(selectedKey))
                    .getTag();
            // selectedKey is only ever set from keys found in viewsByKey, so the lookup above
            // finds a view.
            if (selectedItem.getParentKey() != null) {

                // Resetting a child also resets its parent and every sibling, closing the whole
                // group.
                collapseItem(selectedItem.getParentKey());

                // get all the children keys of the parent and loop through them, collapsing them
                for (String key : (List<String>) ((NavItem) ((View) viewsByKey.get(
                        selectedItem.getParentKey())).getTag()).getChildKeys()) {

                    collapseItem(key);
                }
            }
        }
        // Cleared even when nothing was selected.
        selectedKey = null;
    }

    private ImageView createIndentSpacer(float indent) {

        ImageView divider = new ImageView(getContext());
        divider.setImageResource(R.color.dash_line);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 2);

        divider.setLayoutParams(lp);

        // Equal padding on both sides indents the line by the same amount as the child's text.
        divider.setPadding((int) indent, divider.getPaddingTop(), (int) indent, divider.getPaddingBottom());

        divider.setId(nextViewId++);

        return divider;
    }

    public void addItem(MenuItem2 item, View.OnClickListener l, float opacity) {
        NavItem navItem;

        ViewGroup itemView;
        String key = item.getKey();
        String title = item.getTitle();
        int icon = MenuIconMap.iconResIdFor(key);

        navItem = createItemData(false, title, key, null, false);

        // Only the first top-level item gets a leading line: a separator if nothing was added
        // before it, otherwise a divider.
        if (!hasTopLevelItems) {

            if (nextViewId != 0) {
                addView(createDivider());
            } else {
                addView(createSeparator());
            }
        }

        itemView = inflateItem(R.layout.nav_item_top, navItem, l);
        AppCompatImageView iconView = itemView.findViewById(R.id.nav_icon);
        iconView.setImageResource(icon);
        iconView.setAlpha(opacity);

        itemView.findViewById(R.id.nav_label_text).setAlpha(opacity);

        TextView badge = itemView.findViewById(R.id.nav_label_badge);
        badge.setText(String.valueOf(item.getBadgeCount()));
        // A badge count of zero or less hides the badge.
        badge.setVisibility(item.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);

        updateLabel(item, itemView);

        addView(itemView);

        viewsByKey.put(key, itemView);
        hasTopLevelItems = true;
    }

    private void updateLabel(MenuItem2 item, ViewGroup itemView) {

        TextView labelView = itemView.findViewById(R.id.nav_label_letter);

        if (!TextUtils.isEmpty(item.getLabel())) {
            labelView.setText(item.getLabel());
            labelView.setVisibility(View.VISIBLE);

            // The tint is applied only while the colour switch is active; otherwise the label
            // keeps its drawable's own colour.
            if (ColorSwitchHelper.isActive()) {
                labelView.getBackground().setTint(ContextCompat.getColor(getContext(), R.color.app_new_tag_bg));
            }
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    public void addSectionItem(MenuItem2 item, View.OnClickListener l) {
        NavItem navItem;
        ViewGroup itemView;
        String key = item.getKey();

        navItem = createItemData(false, item.getTitle(), key, null, false);

        if (!hasHeaderItems) {

            if (nextViewId != 0) {
                addView(createDivider());
            } else {
                addView(createSeparator());
            }
        }

        itemView = inflateItem(R.layout.nav_item, navItem, l);

        updateLabel(item, itemView);

        addView(itemView);

        viewsByKey.put(key, itemView);
        hasHeaderItems = true;
    }

    public void addFlatItem(MenuItem2 item, View.OnClickListener l) {

        NavItem navItem;
        ViewGroup itemView;
        String key = item.getKey();
        String title = item.getTitle();

        // A flat item counts as collapsible whenever its menu item has a children list, even an
        // empty one.
        navItem = createItemData(true, title, key, null, item.getChildren() != null);
        itemView = inflateItem(R.layout.nav_item_flat, navItem, l);

        itemView.findViewById(R.id.nav_label_icon_arrow).setVisibility(View.INVISIBLE);

        updateLabel(item, itemView);

        addView(itemView);
        viewsByKey.put(key, itemView);
    }

    public void addChildItem(MenuItem2 item, View.OnClickListener l) {
        NavItem navItem;
        ViewGroup itemView;
        String key = item.getKey();
        String title = item.getTitle();
        String parentKey = item.getParentKey();

        navItem = createItemData(true, title, key, parentKey, false);

        float spacingS = getResources().getDimension(R.dimen.nav_child_item_spacing);
        // The indent is twice the dimension read above; for example, 8 px gives 16 px.
        float indent = spacingS + spacingS;

        ImageView divider = createIndentSpacer(indent);
        // The spacer is created first so its id can be stored on the item, but it is added to the
        // layout after the item.
        navItem.setSpacerId(divider.getId());

        itemView = inflateItem(R.layout.nav_item_flat, navItem, l);

        // add this nav item to its parent's list of children
        ((NavItem) ((View) viewsByKey.get(parentKey)).getTag()).getChildKeys().add(key);
        TextView labelText = itemView.findViewById(R.id.nav_label_text);
        labelText.setPadding((int)indent, labelText.getPaddingTop(), labelText.getPaddingRight(), labelText.getPaddingTop());
        labelText.setTextColor(ContextCompat.getColor(
                getContext(), R.color.theme_dark_2));

        itemView.findViewById(R.id.nav_label_icon_arrow).setVisibility(View.INVISIBLE);
        // Children start hidden with their spacer and appear when the parent is toggled or a child
        // is selected.
        itemView.setVisibility(View.GONE);

        updateLabel(item, itemView);

        addView(itemView);
        viewsByKey.put(key, itemView);
        // adding an Indent Divider
        addView(divider);
        divider.setVisibility(View.GONE);
    }

    public String getSelectedViewKey() {
        return selectedKey;
    }

    /**
     * Both helpers expect a tag set by this layout; any other object throws ClassCastException.
     */
    public static boolean isItemCollapsible(Object item) {
        return ((NavItem) item).collapsible;
    }

    public static String getItemKey(Object item) {
        return ((NavItem) item).getKey();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // Only a bundle written by onSaveInstanceState is unpacked. The selection is re-applied
        // after the base state is restored.
        if (state instanceof Bundle) {

            // handle the state and restore the data.
            Bundle bundle = (Bundle) state;

            state = bundle.getParcelable("superState");
            super.onRestoreInstanceState(state);
            setSelectedItem(bundle.getString("selectedItem"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();

        bundle.putParcelable("superState", superState);
        bundle.putString("selectedItem", selectedKey);

        return bundle;
    }

    public void toggleChildren(View menuItemView) {

        // loop through the children of the given item and show or hide them
        String collapseParentKey = null;
        String expandParentKey = null;
        // Each child is flipped on its own. Siblings normally share one visibility, so only one of
        // the two parent keys ends up set.
        for (String key : (List<String>) ((NavItem) menuItemView.getTag()).getChildKeys()) {

            View itemView = (View) viewsByKey.get(key);
            NavItem itemData = (NavItem) itemView.getTag();
            if (itemView.getVisibility() == View.GONE) {
                itemView.setVisibility(View.VISIBLE);
                // set the item's spacer to be visible
                findViewById(itemData.getSpacerId()).setVisibility(View.VISIBLE);
                // record the parent of the expanded nav item as the one to be selected
                expandParentKey = itemData.getParentKey();
            } else {
                // hide the item
                itemView.setVisibility(View.GONE);
                // set the item's spacer to not be visible
                findViewById(itemData.getSpacerId()).setVisibility(View.GONE);
                // record the parent of the collapsed nav item as the one to be reset
                collapseParentKey = itemData.getParentKey();
            }
        }

        // when displaying child items of a category it's parent should be top highlighted
        if (expandParentKey != null) {
            // Expanding selects the parent, which rotates its arrow down.
            setSelectedItem(expandParentKey);
        }
        // when hiding child items of a category it's parent's arrow is reset
        if (collapseParentKey != null) {
            // Collapsing rotates the parent's arrow back and then hides it, unless the parent is
            // expanded again.
            resetArrowAnimation(collapseParentKey);
        }
    }

    private void rotateArrowDown(View arrowView, int duration) {

        AnimationSet rotate = new AnimationSet(true);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setFillAfter(true);
        rotate.setFillEnabled(true);
        // Rotates from 0 to -90 degrees about the centre; a duration of 0 jumps straight to the
        // end angle.
        Animation rotateArr = new RotateAnimation(0, -90,
                RotateAnimation.RELATIVE_TO_SELF, .5f,
                RotateAnimation.RELATIVE_TO_SELF, .5f);
        rotateArr.setDuration(duration);
        rotateArr.setFillAfter(true);
        rotate.addAnimation(rotateArr);
        arrowView.startAnimation(rotate);
    }

    public void setSelectedItem(String key) {

        if (key == null) {
            return;
        }

        View menuItemView = (View) viewsByKey.get(key);
        if (menuItemView == null) {
            return;
        }

        NavItem data = (NavItem) menuItemView.getTag();
        if (data == null) {
            return;
        }

        View labelView = menuItemView.findViewById(R.id.nav_label_letter);

        if (labelView != null) {
            // The label letter is hidden for any known item, selectable or not, before the
            // selectable check.
            labelView.setVisibility(View.INVISIBLE);
        }

        // only proceed if the incoming item is selectable
        if (!data.isSelectable()) {
            return;
        }

        ViewGroup itemViewToHighlight = (ViewGroup) viewsByKey
                .get(data.getKey());
        // check to see if the to highlight item has a parent. If not it is a parent nav item
        if (data.getParentKey() == null) {

            // show it's arrow and then get the nav item and highlight it
            View catArrow = itemViewToHighlight.findViewById(R.id.nav_label_icon_arrow);
            catArrow.setVisibility(View.VISIBLE);
            // check to see if the to highlight item is a collapsible category
            if (data.isCollapsible()) {
                // A collapsible category only rotates its arrow; it is not highlighted and
                // selectedKey is left unchanged.
                rotateArrowDown(catArrow, 250);
            } else {
                // a non-collapsible item which is top level is highlighted fully
                highlightItem(itemViewToHighlight, data.getKey(), data.getKey());
            }
        } else {
            // a child item of a category is being highlighted. Change it's text color to white
            ((TextView) itemViewToHighlight.findViewById(R.id.nav_label_text))
                    .setTextColor(
                            ContextCompat.getColor(getContext(), android.R.color.white));
            // get the parent category layout and highlight it as well
            itemViewToHighlight = (ViewGroup) viewsByKey.get(data.getParentKey());
            // The parent row carries the highlight, while selectedKey records the child.
            highlightItem(itemViewToHighlight, data.getKey(), data.getParentKey());
            // show it's arrow
            View catArrow = itemViewToHighlight.findViewById(R.id.nav_label_icon_arrow);
            catArrow.setVisibility(View.VISIBLE);
            catArrow.clearAnimation();
            // With a duration of 0, the arrow snaps to the expanded angle even if it was already
            // rotated.
            rotateArrowDown(catArrow, 0);
            // want to show all the children of the selected nav item's parent even if the parent
            // isn't highlighted already. This allows switching between the children of the selected nav item
            for (String k : (List<String>) ((NavItem) itemViewToHighlight.getTag())
                    .getChildKeys()) {
                ((View) viewsByKey.get(k)).setVisibility(View.VISIBLE);
                // set the child nav item's spacer to be visible
                int spacerId = ((NavItem) ((View) viewsByKey.get(k)).getTag())
                        .getSpacerId();
                findViewById(spacerId).setVisibility(View.VISIBLE);
            }
        }
    }

    void setBadgeCount(String viewKey, int count) {

        // Unknown keys and rows without a badge are ignored; a count of zero or less hides the
        // badge.
        View targetItemView = (View) viewsByKey.get(viewKey);
        if (targetItemView != null) {
            // display the count on the item's badge
            TextView tv = targetItemView.findViewById(R.id.nav_label_badge);
            if (tv != null) {
                tv.setText(String.valueOf(count));
                tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
