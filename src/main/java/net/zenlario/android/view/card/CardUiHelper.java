/*
 * Static helpers for the card screens, in three groups. The first is a drawable-level animator and
 * a delayed fade, used by the reorder header and the card overlay. The second turns bank property
 * names into web-page fragments for card pages such as PIN change, overdraft and alerts. The third
 * formats card names, masked numbers and report phones. The overlay helpers track the card face
 * through the second text's label: bindCardImage draws the card and picks a state, toggleCardFlip
 * and showFlippedState switch faces, and animateToFrontState returns to the front, each comparing
 * that label with string resources.
 */
package net.zenlario.android.view.card;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.R;
import net.zenlario.android.service.BrokerException;
import net.zenlario.android.network.NetworkUtils;
import app.binding.CardOverlayBinding;
import app.cards.Card2;
import app.cards.CardUtils;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.webfragment.AbstractAppFragment;
import app.webfragment.WebViewFragment;

public abstract class CardUiHelper {
    /**
     * Animates the drawable's level from startLevel to endLevel with deceleration. Gaps under 1000
     * take 400 ms and larger ones 700 ms, so 5625 to 0 takes 700 ms. The drawable is read once at
     * the start, so one swapped onto the image view during the animation is not updated.
     */
    static void animateLevel(ImageView imageView, int startLevel, int endLevel) {
        Drawable image = imageView.getDrawable();
        int duration = Math.abs(endLevel - startLevel) < 1000 ? 400 : 700;
        ValueAnimator animator = ValueAnimator.ofInt(startLevel, endLevel);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final int value = (int) valueAnimator.getAnimatedValue();
                image.setLevel(value);
            }
        });
        animator.start();
    }

    static void fadeInOutViews(List<View> viewsToShow, List<View> viewsToHide) {
        // The fades start only after a 2000 ms delay on the main thread. Views to show fade in
        // over 250 ms and views to hide fade out over 400 ms; the lists are read when the delay
        // ends.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (View view : viewsToShow) {
                    view.animate().alpha(1.0f).setDuration(250).start();
                }
                for (View view : viewsToHide) {
                    view.animate().alpha(0.0f).setDuration(400).start();
                }
            }
        }, 2000);
    }

    public static String getBalanceTransferTitle(BankProps bankProps) {
        // Uses the same title property and default as balanceTransferLink's page.
        return MobilePropUtils.getPropOrDefault(bankProps, "page.cardManage.balanceTransfer.title", "Balance Transfer");
    }

    static AbstractAppFragment balanceTransferLink(BankProps bankProps, String key, String cardId) {
        return buildLink(key, bankProps, "page.cardManage.balanceTransfer.title", "Balance Transfer", "page.cardManage.balanceTransfer.link", cardId);
    }

    static AbstractAppFragment changePinLink(BankProps bankProps, String key) {
        return buildLink(key, bankProps, "page.cardManage.changePIN.title", "Change PIN", "page.cardManage.changePIN.link", null);
    }

    /**
     * Returns null when there is no key or the service URI cannot be built. When a card ID is
     * given, each "{cardKey}" in the link is replaced with it. The page title comes from the title
     * property, falling back to the given default.
     */
    private static AbstractAppFragment buildLink(String key, BankProps bankProps, String titlePropName, String title, String uriPropName, String cardId) {
        if (key == null) {
            return null;
        } else {
            try {
                String link = NetworkUtils.buildServiceUri(bankProps, uriPropName, key).toString();
                return WebViewFragment.newDefaultInstance(uriPropName, cardId != null ? link.replace("{cardKey}", cardId) : link, MobilePropUtils.getPropOrDefault(bankProps, titlePropName, title));
            } catch (BrokerException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Shows the nickname unchanged for non-debit cards or an empty nickname. Otherwise it shows
     * the text before the first "(", trimmed; for example, "Checking (1234)" gives "Checking".
     */
    static String getCardDisplayName(Card2 card) {
        String displayName;
        if (!card.isDebitCard() || TextUtils.isEmpty(card.getCardNickname())) {
            displayName = card.getCardNickname();
        } else {
            int index = card.getCardNickname().indexOf("(");
            displayName = index < 0 ? card.getCardNickname() : card.getCardNickname().substring(0, index).trim();
        }
        return displayName;
    }

    /**
     * Adds four bullets before the last four characters of the masked number, so "4111222233334444"
     * gives "•••• 4444". Any exception, such as a null number or one under four characters, yields
     * null.
     */
    private static String maskedCardNumber(Card2 card) {
        try {
            return "\u2022\u2022\u2022\u2022 " + card.getMaskedNumber().substring(card.getMaskedNumber().length() - 4);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as maskedCardNumber without the bullets: "4111222233334444" gives "4444", and any
     * exception gives null.
     */
    public static String lastFourDigits(Card2 card) {
        try {
            return card.getMaskedNumber().substring(card.getMaskedNumber().length() - 4);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A non-empty card phone is returned as the phone number itself. Otherwise the debit or credit
     * report number is read from bank props, depending on whether the card is a debit card.
     */
    static String getReportPhone(Card2 card, BankProps bankProps) {
        if (card == null) {
            return null;
        }

        if (TextUtils.isEmpty(card.getPhone())) {
            String phoneProp = card.isDebitCard() ? "tel.cardManage.report.debit" : "tel.cardManage.report.credit";
            return MobilePropUtils.getProp(bankProps, phoneProp);
        }

        return card.getPhone();
    }

    static AbstractAppFragment overdraftLink(BankProps bankProps, String key) {
        return buildLink(key, bankProps, "page.cardManage.overdraft.title", "Overdraft Enrollment", "page.cardManage.overdraft.link", null);
    }

    static AbstractAppFragment travelNotificationsLink(BankProps bankProps, String key) {
        return buildLink(key, bankProps, "page.cardManage.travelNotifications.title", "Travel Notifications", "page.cardManage.travelNotifications.link", null);
    }

    // Card pages opened from card management. Each takes the IBNK service key the view model
    // loaded as the card profile; the alerts page also names the card in place of "{cardKey}".
    static AbstractAppFragment createImageFragment(BankProps bankProps, String key) {
        return buildLink(key, bankProps, "page.cardManage.cardImage.title", "Card Image", "page.cardManage.cardImage.link", null);
    }

    static AbstractAppFragment createActivityFragment(BankProps bankProps, String key) {
        return buildLink(key, bankProps, "page.cardManage.activity.title", "Card Activity", "page.cardManage.activity.link", null);
    }

    static AbstractAppFragment createAlertsFragment(BankProps bankProps, String key, String cardName) {
        return buildLink(key, bankProps, "page.cardManage.alerts.title", "Card Alerts", "page.cardManage.alerts.link", cardName);
    }

    static AbstractAppFragment createSpendingLimitFragment(BankProps bankProps, String key) {
        return buildLink(key, bankProps, "page.cardManage.spendingLimit.title", "Spending Limit", "page.cardManage.spendingLimit.link", null);
    }

    /**
     * The settings list of the card (PIN, balance transfer, overdraft, travel notices); null
     * without a card.
     */
    static CardSettingsDialog createSettingsDialog(Card2 card, BankProps bankProps) {
        return card == null ? null : CardSettingsDialog.newInstance(card, bankProps);
    }

    static void bindCardImage(CardOverlayBinding binding, Card2 card) {
        Resources res = binding.getRoot().getResources();

        BitmapDrawable background = new BitmapDrawable(res, card.getImage());
        binding.firstImage.setImageDrawable(background);

        // On Android 12 (API level 31) and later, the second image reuses the card picture blurred
        // with a render effect; earlier versions show the card's separate design image instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.secondImage.setImageDrawable(background);
            binding.secondImage.setRenderEffect(CardUtils.getBlurEffect());
        } else {
            binding.secondImage.setImageDrawable(new BitmapDrawable(res, card.getDesignImage()));
        }

        // The text left offset is read as a percentage of the guideline, so 35 gives 0.35, and 0
        // maps to 10%.
        float percent = card.getTextLeftOffset() == 0 ? 0.10f : card.getTextLeftOffset() / 100f;
        binding.guideline.setGuidelinePercent(percent);

        binding.firstText.setText(maskedCardNumber(card));
        // getTextColor() is used as a color int for both texts and the third image's tint.
        binding.firstText.setTextColor(card.getTextColor());
        binding.secondText.setTextColor(card.getTextColor());
        binding.thirdImage.setColorFilter(card.getTextColor());

        // A card with no access info, or with usable access, opens on the front without the full
        // fade. Any other card has its face switched through toggleCardFlip.
        if (card.getAccess() == null || card.getAccess().isUsable()) {
            animateToFrontState(binding, false);
        } else {
            toggleCardFlip(binding);
        }
    }

    /**
     * When the label reads show-details, only the alphas change, showing the back image and hiding
     * the front image and number. For any other label the back layout is restored. The third image
     * becomes the looping animation if the label was show-front, or the plain mask otherwise, and
     * the label becomes show-details.
     */
    static void toggleCardFlip(CardOverlayBinding binding) {
        String currentText = String.valueOf(binding.secondText.getText());
        String showDetails = binding.getRoot().getContext().getString(R.string.card_btn_show_details);
        if (currentText.equals(showDetails)) {
            if (binding.secondImage.getAlpha() < 1.0f) {
                binding.secondImage.setAlpha(1.0f);
            }
            if (binding.firstImage.getAlpha() > 0.0f) {
                binding.firstImage.setAlpha(0.0f);
            }
            if (binding.firstText.getAlpha() > 0.0f) {
                binding.firstText.setAlpha(0.0f);
            }
        } else {
            resetViewAlphas(binding);
            String showFront = binding.getRoot().getContext().getString(R.string.card_btn_show_front);
            if (currentText.equals(showFront)) {
                binding.thirdImage.setImageResource(R.drawable.anim_loop_mini_white);
                // The cast relies on anim_loop_mini_white being an animatable drawable.
                Animatable animatedDrawable = (Animatable) binding.thirdImage.getDrawable();
                animatedDrawable.start();
            } else {
                binding.thirdImage.setImageResource(R.drawable.mask_light);
            }

            binding.secondText.setText(R.string.card_btn_show_details);
        }
    }

    /**
     * Puts the overlay on the back face at once, with no animation, and labels the button
     * show-front.
     */
    static void showFlippedState(CardOverlayBinding binding) {
        binding.thirdImage.setImageResource(R.drawable.mask_light_rev);
        resetViewAlphas(binding);
        binding.secondText.setText(R.string.card_btn_show_front);
    }

    /**
     * If the label already reads chip-replacement, only the alphas are corrected. With the
     * mini-chip label the looping animation starts and the fades follow after the delay; any other
     * label switches at once. Either way the second text and third image end hidden. The front
     * image and number are shown and the back image hidden only when fullAnimation is true. The
     * label then becomes chip-replacement.
     */
    static void animateToFrontState(CardOverlayBinding binding, boolean fullAnimation) {
        String currentText = String.valueOf(binding.secondText.getText());
        String showChip = binding.getRoot().getContext().getString(R.string.card_btn_chip_replacement);
        if (currentText.equals(showChip)) {
            if (binding.secondImage.getAlpha() > 0.0f) {
                binding.secondImage.setAlpha(0.0f);
            }
            if (binding.firstImage.getAlpha() < 1.0f) {
                binding.firstImage.setAlpha(1.0f);
            }
            if (binding.firstText.getAlpha() < 1.0f) {
                binding.firstText.setAlpha(1.0f);
            }
        } else {
            String showMiniChip = binding.getRoot().getContext().getString(R.string.card_btn_mini_chip_replacement);
            if (currentText.equals(showMiniChip)) {
                binding.thirdImage.setImageResource(R.drawable.anim_loop_white);

                List<View> viewsToShow = new ArrayList<>();
                List<View> viewsToHide = new ArrayList<>();
                if (fullAnimation) {
                    viewsToShow.add(binding.firstImage);
                    viewsToShow.add(binding.firstText);
                    viewsToHide.add(binding.secondImage);
                }
                viewsToHide.add(binding.secondText);
                viewsToHide.add(binding.thirdImage);

                Animatable animatedDrawable = (Animatable) binding.thirdImage.getDrawable();
                animatedDrawable.start();
                fadeInOutViews(viewsToShow, viewsToHide);
            } else {
                binding.thirdImage.setImageResource(R.drawable.mask_light_rev);
                if (fullAnimation) {
                    binding.firstImage.setAlpha(1.0f);
                    binding.firstText.setAlpha(1.0f);
                    binding.secondImage.setAlpha(0.0f);
                }

                binding.secondText.setAlpha(0.0f);
                binding.thirdImage.setAlpha(0.0f);
            }
            binding.secondText.setText(R.string.card_btn_chip_replacement);
        }
    }

    /**
     * Back-face alphas: the front image and number are hidden; the back image, third image and
     * label are shown.
     */
    private static void resetViewAlphas(CardOverlayBinding binding) {
        binding.firstImage.setAlpha(0.0f);
        binding.firstText.setAlpha(0.0f);
        binding.secondImage.setAlpha(1.0f);
        binding.thirdImage.setAlpha(1.0f);
        binding.secondText.setAlpha(1.0f);
    }
}
