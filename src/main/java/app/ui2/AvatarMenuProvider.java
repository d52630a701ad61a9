/*
 * Supplies the toolbar options menu for a host screen: it inflates the menu, shows or hides its
 * alert and main item groups according to the current fragment, and places an avatar image as the
 * action view of the account item. onCreateMenu stores the menu and account item, and setAvatar
 * and onFragmentChanged use them later, so setAvatar does nothing until the menu has been created.
 * An avatar view built earlier is attached again when the menu is re-created. Taps on the avatar
 * go through onMenuItemSelected, where the enabled flag decides whether the click listener sees
 * them.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;

import app.webfragment.AbstractAppFragment;

import net.zenlario.android.R;
import net.zenlario.android.views.ThemeUtils;

public class AvatarMenuProvider implements MenuProvider {

    /**
     * Set by onCreateMenu; while it is null, setAvatar returns without doing anything.
     */
    private MenuItem avatarItem;
    /**
     * Kept across menu re-creation so onCreateMenu can attach the last avatar to the new account
     * item.
     */
    private AppCompatImageView avatarView;
    private Menu menu;

    /**
     * Visibility of the alert and main groups, both true at first; onPrepareMenu applies them and
     * onFragmentChanged replaces them.
     */
    private boolean firstGroupVisible = true;
    private boolean secondGroupVisible = true;
    private boolean enabled = true;

    /**
     * Receives every selection while enabled, including avatar taps that setAvatar's click
     * listener forwards.
     */
    private MenuItem.OnMenuItemClickListener clickListener;

    public AvatarMenuProvider(MenuItem.OnMenuItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // While disabled the selection of its own items is still reported as handled, so it goes
        // nowhere else; a screen's own item (the referral QR code) goes on to that screen's provider.
        if (enabled) {
            return clickListener.onMenuItemClick(menuItem);
        }
        return menuItem.getItemId() == R.id.action_item_alert || menuItem.getItemId() == R.id.action_item_account;
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.main_options_menu, menu);

        this.menu = menu;
        avatarItem = menu.findItem(R.id.action_item_account);
        if (avatarItem != null && avatarView != null) {
            avatarItem.setActionView(avatarView);
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        menu.setGroupVisible(R.id.menu_group_alert, firstGroupVisible);
        menu.setGroupVisible(R.id.menu_group_main, secondGroupVisible);
    }

    /**
     * Only an AbstractAppFragment changes the flags, and other fragments keep the previous
     * visibility; the flags are applied at once if a menu already exists, not only on the next
     * prepare pass.
     */
    public void onFragmentChanged(Fragment fragment) {
        if (fragment instanceof AbstractAppFragment) {
            AbstractAppFragment appFragment = (AbstractAppFragment) fragment;

            this.firstGroupVisible = appFragment.isShowToolbarAlert();
            this.secondGroupVisible = appFragment.isShowToolbarMain();

            if (menu != null) {
                onPrepareMenu(menu);
            }
        }
    }

    public void setClickEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }


    public void setAvatar(Bitmap bitmap, Context context) {
        if (avatarItem != null && context != null) {
            // Reuses the current action view when there is one, so repeated calls update the same
            // view; the cast expects that view to be an AppCompatImageView.
            if (avatarItem.getActionView() == null) {
                avatarView = new AppCompatImageView(context);
            } else {
                avatarView = (AppCompatImageView) avatarItem.getActionView();
            }

            if (bitmap != null) {
                int size = context.getResources().getDimensionPixelSize(R.dimen.toolbar_avatar_size);

                // The bitmap is scaled to a square of toolbar_avatar_size pixels whatever its
                // aspect ratio, and the circular border is layered above it, in its dark form when
                // ThemeUtils reports the theme active.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), scaledBitmap);

                Drawable frameDrawable = ThemeUtils.isThemeActive(context) ? ContextCompat.getDrawable(context, R.drawable.shape_circle_border_dark) : ContextCompat.getDrawable(context, R.drawable.shape_circle_border);
                Drawable[] layers = new Drawable[] {bitmapDrawable, frameDrawable};
                LayerDrawable layerDrawable = new LayerDrawable(layers);

                avatarView.setImageDrawable(layerDrawable);

                // The same padding above and below centers the framed avatar vertically; the
                // placeholder branch resets the padding to zero.
                int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.toolbar_avatar_padding);
                avatarView.setPadding(0, paddingTop, 0, paddingTop);
            } else {
                avatarView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.avatar_bg_inverse_small, context.getTheme()));
                avatarView.setPadding(0, 0, 0, 0);
            }

            // The view takes the item's id and forwards taps to onMenuItemSelected, because a
            // custom action view receives the touches instead of the menu item.
            avatarView.setId(avatarItem.getItemId());
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemSelected(avatarItem);
                }
            });
            avatarItem.setActionView(avatarView);
        }
    }
}
