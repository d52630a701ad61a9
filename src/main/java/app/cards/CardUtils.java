/*
 * Static helpers that build and update CardImpl instances. createCard parses the text color and
 * attaches the shared default image, plus its blurred fallback below API S. applyImages,
 * applyDetails and applyProvider later fill in downloads, activity data and wallet availability,
 * and each one casts the Card2 to CardImpl. The default and fallback bitmaps stay cached in static
 * fields until clearCache drops them. The blur RenderEffect is created once and kept. The status
 * checks read only the card's CardAccess.
 */
package app.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.AppUtils;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.views.ViewUtils;

// CardUtils
public abstract class CardUtils {

    // data
    private static Bitmap defaultImage;
    private static Bitmap fallbackImage;
    private static RenderEffect blurEffect;

    // orchestration
    static Card2 createCard(Context ctx, String cardKey, String bank, String cardNickname, String number,
                            String maskedNumber, boolean debitCard, String imageUrl,
                            int textLeftOffset, String colorHex, CardAccess access, String phone,
                            String imageKey, CardDetails details) {
        // colorHex must be a hex value without "#". For example "1A2B3C" becomes "#1A2B3C" and
        // parses to the opaque color 0xFF1A2B3C, while eight digits are read as ARGB. Malformed
        // text makes Color.parseColor throw IllegalArgumentException.
        int color = Color.parseColor("#" + colorHex);
        Bitmap fallback = null;
        // On S and later fallback stays null, so the new card has no design image until
        // applyImages runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) fallback = loadFallbackImage(ctx);

        return new CardImpl(cardKey, bank, cardNickname, number, maskedNumber, debitCard, imageUrl, textLeftOffset,
                color, loadDefaultImage(ctx), fallback, access, phone, imageKey, details);
    }

    public static RenderEffect getBlurEffect() {
        if (blurEffect == null) {
            // Blur radius 7.5 on both axes with MIRROR edges. This needs API level S or later,
            // where RenderEffect exists.
            blurEffect = RenderEffect.createBlurEffect(7.5f, 7.5f, Shader.TileMode.MIRROR);
        }
        return blurEffect;
    }

    public static List createPlaceholderList(Context ctx) {
        // The empty masked number and the shared default image mark a filler entry.
        Card2 card = new CardImpl("", true, loadDefaultImage(ctx));
        List list = new ArrayList();
        list.add(card);
        return list;
    }

    /**
     * Cards change only when mainImage is non-null; designImage may be null and is then stored as
     * null. Example: for cards with URLs "a", "b", "a" and imageUrl "a", the first and third get
     * the images. Filler cards have a null URL, so equals never matches them.
     */
    static void applyImages(List cards, Bitmap mainImage, Bitmap designImage, String imageUrl) {
        if (mainImage != null) {
            for (Card2 c : (List<Card2>) cards) {
                // Only cards whose image URL equals the given one get the images. A null URL throws
                // here.
                if (imageUrl.equals(c.getImageUrl())) {
                    ((CardImpl) c).setImage(mainImage);
                    ((CardImpl) c).setDesignImage(designImage);
                }
            }
        }
    }

    /**
     * Each date is parsed on its own. A date that fails to parse becomes null, but the activity
     * URL and the other date are still set.
     */
    static void applyDetails(Card2 card, String activityUrl, String deliveryStart, String deliveryEnd) {
        ((CardImpl) card).setActivityUrl(activityUrl);
        ((CardImpl) card).setDeliveryStart(parseDate(deliveryStart));
        ((CardImpl) card).setDeliveryEnd(parseDate(deliveryEnd));
    }

    public static void applyProvider(Card2 card, WalletProvider pay, CardAvailability avail) {
        // A null or unmatched provider changes nothing.
        if (WalletProvider.SAMSUNG == pay) ((CardImpl) card).setSamsungAvailability(avail);
        else if (WalletProvider.GOOGLE == pay) ((CardImpl) card).setGoogleAvailability(avail);
    }

    // status
    public static boolean isCardEnabled(Card2 card) {

        // True only when access exists and is both enabled and usable. Example: enabled true with
        // usable false gives false here and true in isCardDisabled; enabled false with usable true
        // gives false in both.
        return card != null && card.getAccess() != null &&
                card.getAccess().isEnabled() && card.getAccess().isUsable();
    }

    public static boolean isCardDisabled(Card2 card) {

        // Depends only on isUsable, so a card that is usable but not enabled counts as neither
        // enabled nor disabled.
        return card != null && card.getAccess() != null &&
                !card.getAccess().isUsable();
    }

    // images
    private static Bitmap loadDefaultImage(Context ctx) {
        if (defaultImage == null) {
            CtsAndroidApplication app = AppUtils.getCtsApplication(ctx);
            // falls back to the built-in card drawable
            int id = (app != null) ? app.getBankConfig().getDefaultCardImage() : R.drawable.card_default_image;
            defaultImage = BitmapFactory.decodeResource(ctx.getResources(), id);
        }
        return defaultImage;
    }

    private static Bitmap loadFallbackImage(Context ctx) {
        if (fallbackImage == null) {
            // Built from the default image, so this call also loads and caches that image if it is
            // missing.
            fallbackImage = ViewUtils.blurBitmap(ctx, loadDefaultImage(ctx));
        }
        return fallbackImage;
    }

    /**
     * Only affects cards built after this call; existing CardImpl objects keep their bitmaps.
     * blurEffect is kept.
     */
    public static void clearCache() {
        defaultImage = null;
        fallbackImage = null;
    }

    // helpers
    private static Date parseDate(String input) {

        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        // The pattern needs milliseconds and a numeric offset such as +0000, and it uses the
        // default locale and time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            return format.parse(input);
        } catch (ParseException x) {
            x.printStackTrace();
            return null;
        }
    }
}
