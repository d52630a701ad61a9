/*
 * Binds one wallet row: the card image, name, nickname and balance, a right panel for Google and a
 * footer panel for Samsung. The left panel and the menu button toggle the row open or closed and
 * pass the tap to the adapter, which records the card key so the state comes back on rebind. The
 * four wallet buttons go straight to WalletCardListener. bind first works out which panels the
 * card's availability allows, and expand only shows those panels.
 */
package net.zenlario.android.view.card;

import app.binding.WalletCardItemBinding;
import app.cards.Card2;
import app.cards.WalletProvider;
import app.wallet.WalletCardListener;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import net.zenlario.android.R;
import net.zenlario.android.views.ViewUtils;

class WalletCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Both widths come from dimension resources, in pixels, with the fraction dropped by the int
     * cast.
     */
    private final int collapsedWidth;
    private final int expandedWidth;
    private final WalletCardItemBinding binding;
    private final View cardImageView;
    private final View.OnClickListener clickListener;
    private final WalletCardListener listener;

    /**
     * The expanded or collapsed look last drawn. bind and onClick run expand or collapse only when
     * this differs from the wanted state.
     */
    private boolean expanded = false;
    /**
     * Whether the footer (Samsung) and right (Google) panels may show for the current card. bind
     * sets them and expand reads them.
     */
    private boolean secondaryVisible = false;
    private boolean primaryVisible = false;
    private Card2 card;

    WalletCardViewHolder(WalletCardItemBinding binding, View.OnClickListener clickListener, WalletCardListener listener) {
        super(binding.getRoot());
        this.binding = binding;

        cardImageView = binding.iconImage;

        binding.leftPanel.setOnClickListener(this);
        binding.menuButton.setOnClickListener(this);
        binding.favoriteButton.setOnClickListener(this);
        binding.shareButton.setOnClickListener(this);
        binding.buyButton.setOnClickListener(this);
        binding.addButton.setOnClickListener(this);
        this.clickListener = clickListener;
        this.listener = listener;

        collapsedWidth = (int)binding.getRoot().getResources().getDimension(R.dimen.grid_1_recycler_line_inner);
        expandedWidth = (int)binding.getRoot().getResources().getDimension(R.dimen.grid_2p_recycler_card_width);
    }

    private void collapse() {
        binding.rightPanel.setVisibility(View.GONE);
        binding.footerPanel.setVisibility(View.GONE);
        binding.menuButton.setRotation(0f);

        // Over 200 ms, at a linear rate, the image width moves from collapsedWidth to
        // expandedWidth. Each frame writes the width and requests a layout.
        ValueAnimator anim = ValueAnimator.ofInt(collapsedWidth, expandedWidth);
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(valueAnimator -> {
            cardImageView.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
            cardImageView.requestLayout();
        });

        anim.start();
    }

    private void expand() {
        // A panel shows only if bind found its wallet available or already holding the card.
        if (primaryVisible) {
            binding.rightPanel.setVisibility(View.VISIBLE);
        }
        if (secondaryVisible) {
            binding.footerPanel.setVisibility(View.VISIBLE);
        }
        binding.menuButton.setRotation(180f);

        // This is the reverse animation of collapse: the width runs from expandedWidth to
        // collapsedWidth.
        ValueAnimator anim = ValueAnimator.ofInt(expandedWidth, collapsedWidth);
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(valueAnimator -> {
            cardImageView.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
            cardImageView.requestLayout();
        });

        anim.start();
    }

    void bind(Card2 card, boolean selected) {

        this.card = card;

        binding.iconImage.setImageBitmap(card.getImage());
        binding.priceText.setText(CardUiHelper.getCardDisplayName(card));
        binding.titleText.setText(card.getNickname());
        binding.subtitleText.setText(ViewUtils.formatCurrency(card.getBalance()));

        // add associated tags
        binding.leftPanel.setTag(card.getCardKey());
        // These tags carry the card key to the adapter's onClick, which uses it to toggle the
        // expanded set.
        binding.menuButton.setTag(card.getCardKey());

        // Both flags are reset on every bind because holders are reused across cards. The default
        // switch cases clear them again.
        secondaryVisible = true;
        primaryVisible = true;
        // The panels first follow the holder's previous state. The expand or collapse call below
        // fixes them when the selection differs.
        binding.rightPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
        binding.footerPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);

        // AVAILABLE shows the favorite button, which asks to add the card to Google. IN_WALLET
        // shows the thumbnail and the add button, which opens the wallet. Any other value hides
        // the right panel and bars expand from showing it.
        switch(card.getGoogleAvailability()) {
            case AVAILABLE:
                binding.ratingText.setText(R.string.wallet_title_google_available);
                binding.thumbnailImage.setVisibility(View.GONE);
                binding.favoriteButton.setVisibility(View.VISIBLE);
                binding.addButton.setVisibility(View.GONE);
                break;
            case IN_WALLET:
                binding.ratingText.setText(R.string.wallet_title_google_in_wallet);
                binding.thumbnailImage.setVisibility(View.VISIBLE);
                binding.favoriteButton.setVisibility(View.GONE);
                binding.addButton.setVisibility(View.VISIBLE);
                break;
            default:
                // un-accessible
                primaryVisible = false;
                binding.rightPanel.setVisibility(View.GONE);
                break;
        }

        // The Samsung choice follows the same pattern: share asks to add, buy opens the wallet,
        // and other values hide the footer.
        switch(card.getSamsungAvailability()) {
            case AVAILABLE:
                binding.countText.setText(R.string.wallet_title_google_available);
                binding.badgeImage.setVisibility(View.GONE);
                binding.shareButton.setVisibility(View.VISIBLE);
                binding.buyButton.setVisibility(View.GONE);
                break;
            case IN_WALLET:
                binding.countText.setText(R.string.wallet_title_google_in_wallet);
                binding.badgeImage.setVisibility(View.VISIBLE);
                binding.shareButton.setVisibility(View.GONE);
                binding.buyButton.setVisibility(View.VISIBLE);
                break;
            default:
                // un-accessible
                secondaryVisible = false;
                binding.footerPanel.setVisibility(View.GONE);
                break;
        }

        // The animation runs only when the state changes. For example, a holder left expanded and
        // rebound to a card with selected false collapses, while the same rebind with selected
        // true changes nothing.
        if (selected != expanded) {
            if(selected) {
                expand();
            } else {
                collapse();
            }
            expanded = selected;
        }

        // If neither wallet applies, the menu button is hidden and loses its listener. A later
        // bind with an available wallet restores both.
        if (!secondaryVisible && !primaryVisible) {
            binding.menuButton.setVisibility(View.GONE);
            binding.menuButton.setOnClickListener(null);
        } else {
            binding.menuButton.setVisibility(View.VISIBLE);
            binding.menuButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        String cardName = card.getCardKey();
        // The row is toggled here and the tap is passed to the adapter, which toggles the same
        // card key so the state survives a rebind.
        if(v.equals(binding.leftPanel) || v.equals(binding.menuButton)) {
            if(expanded) {
                collapse();
            } else {
                expand();
            }
            expanded = !expanded;
            clickListener.onClick(v);
        } else {
            // gathers information for wallet access
            if (v.equals(binding.favoriteButton)) {
                // prep for google
                listener.onAddToWalletRequested(WalletProvider.GOOGLE, cardName);
            } else if (v.equals(binding.shareButton)) {
                // prep for samsung
                listener.onAddToWalletRequested(WalletProvider.SAMSUNG, cardName);
            } else if (v.equals(binding.addButton)) {
                // open wallet
                listener.onWalletSelected(WalletProvider.GOOGLE, cardName);
            } else if (v.equals(binding.buyButton)) {
                // open wallet
                listener.onWalletSelected(WalletProvider.SAMSUNG, cardName);
            }
        }
    }
}
