/*
 * Two public static entry points each take a Context, a document type and an Mrz. They work out
 * the chip location from the Mrz and the antenna location from the Context, then hand off to
 * private per-document lookups on the INSTANCE singleton. Passport lookups key on both locations,
 * while ID and EU_DL lookups key on the antenna location alone. Nothing here holds mutable state,
 * so repeated calls agree whenever the two location helpers agree. A result of 0 means "no
 * resource". The ID and EU_DL animation lookups throw for antenna values they do not list.
 */
package renbedex.ui;

import com.lanlazo.renbedex.workflow.R;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.res.DrawableIds;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.Mrz;
import com.lanlazo.renbedex.nfc.util.NfcDeviceAntennaUtil;
import com.lanlazo.renbedex.nfc.util.NfcDocumentUtil;
import com.lanlazo.renbedex.workflow.fragment.NfcReaderFragment;

import kotlin.jvm.internal.Intrinsics;
/**
 * Resolves the NFC search instruction strings and animation drawables for a document type,
 * the document's chip location and the device's antenna location.
 */
public final class NfcResourceResolver {

    /**
     * Singleton through which the static entry points reach the private lookup methods; it has no
     * fields, so every caller shares one stateless object.
     */
    public static final NfcResourceResolver INSTANCE = new NfcResourceResolver();

    /**
     * Private so that INSTANCE stays the only instance; outside code goes through the static
     * methods instead.
     */
    private NfcResourceResolver() {
        // private constructor
    }

    /**
     * Instruction text for EU_DL documents, chosen from the antenna location alone because no chip
     * location is consulted for this document type.
     */
    @StringRes
    private int getDlSearchInstructionId(NfcDeviceAntennaUtil.Location location) {
        switch (location) {
            case TOP:
                return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsDlDeviceTopMessage;
            case MIDDLE:
                return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsDlDeviceMiddleMessage;
            case BOTTOM:
                return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsDlDeviceBottomMessage;
            case UNKNOWN:
                return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsDlDeviceUnknownMessage;
            // Any location without a case above, UNAVAILABLE included, returns 0 here instead of
            // throwing. The animation lookups differ: they handle UNAVAILABLE explicitly and throw
            // for the rest.
            default:
                return 0;
        }
    }

    /**
     * Same shape as the EU_DL instruction lookup but with the ID message set; UNAVAILABLE and any
     * other unlisted value again reach the default branch and give 0.
     */
    @StringRes
    private int getIdSearchInstructionId(NfcDeviceAntennaUtil.Location location) {
        switch (location) {
            case TOP:
                return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsIdDeviceTopMessage;
            case MIDDLE:
                return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsIdDeviceMiddleMessage;
            case BOTTOM:
                return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsIdDeviceBottomMessage;
            case UNKNOWN:
                return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsIdDeviceUnknownMessage;
            default:
                return 0;
        }
    }

    /**
     * Passport instructions depend on which cover holds the chip as well as where the device
     * antenna sits. The eight FRONT/BACK pairs are tested in turn; because no two pairs overlap,
     * their order does not affect the result.
     */
    @StringRes
    private int getPassportSearchInstructionId(
            NfcDocumentUtil.ChipLocation chipLocation,
            NfcDeviceAntennaUtil.Location location) {
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.TOP) {
            return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsPassportFrontDeviceTopMessage;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.MIDDLE) {
            return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsPassportFrontDeviceMiddleMessage;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.BOTTOM) {
            return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsPassportFrontDeviceBottomMessage;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.UNKNOWN) {
            return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsPassportFrontDeviceUnknownMessage;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.TOP) {
            return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsPassportBackDeviceTopMessage;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.MIDDLE) {
            return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsPassportBackDeviceMiddleMessage;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.BOTTOM) {
            return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsPassportBackDeviceBottomMessage;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.UNKNOWN) {
            return R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsPassportBackDeviceUnknownMessage;
        }

        // Reached only when no FRONT/BACK pair matched. An UNKNOWN chip gets one generic message
        // whatever the antenna location, even UNAVAILABLE. A known chip with an unmatched antenna,
        // for example BACK with UNAVAILABLE, returns 0.
        return chipLocation == NfcDocumentUtil.ChipLocation.UNKNOWN
                ? R.string.renbedexWorkflowNfcReaderFragmentSearchInstructionsPassportUnknownMessage : 0;
    }

    /**
     * Searching-stage animation for EU_DL documents. UNAVAILABLE deliberately yields 0; a 0 id
     * handed to ResourceBundleKt.getDrawable or loadAnimation gives null without any resource
     * lookup.
     */
    @DrawableRes
    private int getDlSearchingAnimationId(NfcDeviceAntennaUtil.Location location) {
        switch (location) {
            case UNAVAILABLE:
                return 0;
            case TOP:
                return DrawableIds.renbedex_nfc_animated_searching_dl_device_top;
            case BOTTOM:
                return DrawableIds.renbedex_nfc_animated_searching_dl_device_bottom;
            case MIDDLE:
                return DrawableIds.renbedex_nfc_animated_searching_dl_device_middle;
            case UNKNOWN:
                return DrawableIds.renbedex_nfc_animated_searching_dl_device_unknown;
            // Any location value not listed above ends here and throws. So this lookup, unlike the
            // instruction lookups, never quietly returns 0 for an unlisted value.
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Searching-stage animation for ID documents, with the same contract as the EU_DL variant. It
     * returns 0 for UNAVAILABLE, a drawable for TOP, BOTTOM, MIDDLE or UNKNOWN, and throws
     * otherwise.
     */
    @DrawableRes
    private int getIdSearchingAnimationId(NfcDeviceAntennaUtil.Location location) {
        switch (location) {
            case UNAVAILABLE:
                return 0;
            case TOP:
                return DrawableIds.renbedex_nfc_animated_searching_id_device_top;
            case BOTTOM:
                return DrawableIds.renbedex_nfc_animated_searching_id_device_bottom;
            case MIDDLE:
                return DrawableIds.renbedex_nfc_animated_searching_id_device_middle;
            case UNKNOWN:
                return DrawableIds.renbedex_nfc_animated_searching_id_device_unknown;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Searching-stage passport animation: FRONT chips map to the biopage drawables and BACK chips
     * to the back-cover drawables, one per antenna location. Unlike the ID and EU_DL lookups, an
     * unmatched antenna location never throws here; it falls through to the final check.
     */
    @DrawableRes
    private int getPassportSearchingAnimationId(
            NfcDocumentUtil.ChipLocation chipLocation,
            NfcDeviceAntennaUtil.Location location) {
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.TOP) {
            return DrawableIds.renbedex_nfc_animated_searching_passport_biopage_device_top;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.MIDDLE) {
            return DrawableIds.renbedex_nfc_animated_searching_passport_biopage_device_middle;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.BOTTOM) {
            return DrawableIds.renbedex_nfc_animated_searching_passport_biopage_device_bottom;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.UNKNOWN) {
            return DrawableIds.renbedex_nfc_animated_searching_passport_biopage_device_unknown;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.TOP) {
            return DrawableIds.renbedex_nfc_animated_searching_passport_back_cover_device_top;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.MIDDLE) {
            return DrawableIds.renbedex_nfc_animated_searching_passport_back_cover_device_middle;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.BOTTOM) {
            return DrawableIds.renbedex_nfc_animated_searching_passport_back_cover_device_bottom;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.UNKNOWN) {
            return DrawableIds.renbedex_nfc_animated_searching_passport_back_cover_device_unknown;
        }

        // An UNKNOWN chip gets the generic passport searching animation for any antenna location.
        // A FRONT or BACK chip with an unmatched antenna location, such as UNAVAILABLE, returns 0.
        return chipLocation == NfcDocumentUtil.ChipLocation.UNKNOWN
                ? DrawableIds.renbedex_nfc_animated_searching_passport_unknown : 0;
    }

    /**
     * Reading-stage animation for EU_DL documents, with the same case set as the searching lookup:
     * 0 for UNAVAILABLE, a drawable for the four listed locations, an exception for anything else.
     */
    @DrawableRes
    private int getDlReadingAnimationId(NfcDeviceAntennaUtil.Location location) {
        switch (location) {
            case UNAVAILABLE:
                return 0;
            case TOP:
                return DrawableIds.renbedex_nfc_animated_reading_dl_device_top;
            case BOTTOM:
                return DrawableIds.renbedex_nfc_animated_reading_dl_device_bottom;
            case MIDDLE:
                return DrawableIds.renbedex_nfc_animated_reading_dl_device_middle;
            case UNKNOWN:
                return DrawableIds.renbedex_nfc_animated_reading_dl_device_unknown;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Reading-stage animation for ID documents. It follows the same rules: 0 for UNAVAILABLE and
     * an exception for unlisted locations.
     */
    @DrawableRes
    private int getIdReadingAnimationId(NfcDeviceAntennaUtil.Location location) {
        switch (location) {
            case UNAVAILABLE:
                return 0;
            case TOP:
                return DrawableIds.renbedex_nfc_animated_reading_id_device_top;
            case BOTTOM:
                return DrawableIds.renbedex_nfc_animated_reading_id_device_bottom;
            case MIDDLE:
                return DrawableIds.renbedex_nfc_animated_reading_id_device_middle;
            case UNKNOWN:
                return DrawableIds.renbedex_nfc_animated_reading_id_device_unknown;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Reading-stage passport animation, built on the same FRONT-to-biopage and BACK-to-back-cover
     * grid as the searching lookup. A location added to one stage's grid needs matching branches
     * in the other stages for the passport art to stay consistent.
     */
    @DrawableRes
    private int getPassportReadingAnimationId(
            NfcDocumentUtil.ChipLocation chipLocation,
            NfcDeviceAntennaUtil.Location location) {
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.TOP) {
            return DrawableIds.renbedex_nfc_animated_reading_passport_biopage_device_top;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.MIDDLE) {
            return DrawableIds.renbedex_nfc_animated_reading_passport_biopage_device_middle;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.BOTTOM) {
            return DrawableIds.renbedex_nfc_animated_reading_passport_biopage_device_bottom;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.UNKNOWN) {
            return DrawableIds.renbedex_nfc_animated_reading_passport_biopage_device_unknown;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.TOP) {
            return DrawableIds.renbedex_nfc_animated_reading_passport_back_cover_device_top;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.MIDDLE) {
            return DrawableIds.renbedex_nfc_animated_reading_passport_back_cover_device_middle;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.BOTTOM) {
            return DrawableIds.renbedex_nfc_animated_reading_passport_back_cover_device_bottom;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.UNKNOWN) {
            return DrawableIds.renbedex_nfc_animated_reading_passport_back_cover_device_unknown;
        }

        // Same fallback as the other passport lookups: an UNKNOWN chip gets the generic reading
        // animation, and any other unmatched pair gives 0.
        return chipLocation == NfcDocumentUtil.ChipLocation.UNKNOWN
                ? DrawableIds.renbedex_nfc_animated_reading_passport_unknown : 0;
    }

    /**
     * Success-stage animation for EU_DL documents; UNAVAILABLE gives 0 and any unlisted location
     * throws, as in the other stages.
     */
    @DrawableRes
    private int getDlSuccessAnimationId(NfcDeviceAntennaUtil.Location location) {
        switch (location) {
            case UNAVAILABLE:
                return 0;
            case TOP:
                return DrawableIds.renbedex_nfc_animated_success_dl_device_top;
            case BOTTOM:
                return DrawableIds.renbedex_nfc_animated_success_dl_device_bottom;
            case MIDDLE:
                return DrawableIds.renbedex_nfc_animated_success_dl_device_middle;
            case UNKNOWN:
                return DrawableIds.renbedex_nfc_animated_success_dl_device_unknown;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Success-stage animation for ID documents, keyed on antenna location only, with 0 for
     * UNAVAILABLE and an exception for unlisted values.
     */
    @DrawableRes
    private int getIdSuccessAnimationId(NfcDeviceAntennaUtil.Location location) {
        switch (location) {
            case UNAVAILABLE:
                return 0;
            case TOP:
                return DrawableIds.renbedex_nfc_animated_success_id_device_top;
            case BOTTOM:
                return DrawableIds.renbedex_nfc_animated_success_id_device_bottom;
            case MIDDLE:
                return DrawableIds.renbedex_nfc_animated_success_id_device_middle;
            case UNKNOWN:
                return DrawableIds.renbedex_nfc_animated_success_id_device_unknown;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Success-stage passport animation: the biopage drawables for FRONT chips and the back-cover
     * drawables for BACK chips, selected by antenna location.
     */
    @DrawableRes
    private int getPassportSuccessAnimationId(
            NfcDocumentUtil.ChipLocation chipLocation,
            NfcDeviceAntennaUtil.Location location) {
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.TOP) {
            return DrawableIds.renbedex_nfc_animated_success_passport_biopage_device_top;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.MIDDLE) {
            return DrawableIds.renbedex_nfc_animated_success_passport_biopage_device_middle;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.BOTTOM) {
            return DrawableIds.renbedex_nfc_animated_success_passport_biopage_device_bottom;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.UNKNOWN) {
            return DrawableIds.renbedex_nfc_animated_success_passport_biopage_device_unknown;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.TOP) {
            return DrawableIds.renbedex_nfc_animated_success_passport_back_cover_device_top;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.MIDDLE) {
            return DrawableIds.renbedex_nfc_animated_success_passport_back_cover_device_middle;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.BOTTOM) {
            return DrawableIds.renbedex_nfc_animated_success_passport_back_cover_device_bottom;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.UNKNOWN) {
            return DrawableIds.renbedex_nfc_animated_success_passport_back_cover_device_unknown;
        }

        // For example, chip UNKNOWN with antenna TOP returns the generic passport success
        // drawable, while chip FRONT with antenna UNAVAILABLE returns 0.
        return chipLocation == NfcDocumentUtil.ChipLocation.UNKNOWN
                ? DrawableIds.renbedex_nfc_animated_success_passport_unknown : 0;
    }

    /**
     * Failure-stage animation for EU_DL documents, with the same four drawable cases, 0 for
     * UNAVAILABLE and an exception otherwise.
     */
    @DrawableRes
    private int getDlFailureAnimationId(NfcDeviceAntennaUtil.Location location) {
        switch (location) {
            case UNAVAILABLE:
                return 0;
            case TOP:
                return DrawableIds.renbedex_nfc_animated_failure_dl_device_top;
            case BOTTOM:
                return DrawableIds.renbedex_nfc_animated_failure_dl_device_bottom;
            case MIDDLE:
                return DrawableIds.renbedex_nfc_animated_failure_dl_device_middle;
            case UNKNOWN:
                return DrawableIds.renbedex_nfc_animated_failure_dl_device_unknown;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Failure-stage animation for ID documents, mirroring the other ID lookups case for case.
     */
    @DrawableRes
    private int getIdFailureAnimationId(NfcDeviceAntennaUtil.Location location) {
        switch (location) {
            case UNAVAILABLE:
                return 0;
            case TOP:
                return DrawableIds.renbedex_nfc_animated_failure_id_device_top;
            case BOTTOM:
                return DrawableIds.renbedex_nfc_animated_failure_id_device_bottom;
            case MIDDLE:
                return DrawableIds.renbedex_nfc_animated_failure_id_device_middle;
            case UNKNOWN:
                return DrawableIds.renbedex_nfc_animated_failure_id_device_unknown;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Failure-stage passport animation, using the same chip/antenna grid and fallthrough as the
     * other three passport stages.
     */
    @DrawableRes
    private int getPassportFailureAnimationId(
            NfcDocumentUtil.ChipLocation chipLocation,
            NfcDeviceAntennaUtil.Location location) {
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.TOP) {
            return DrawableIds.renbedex_nfc_animated_failure_passport_biopage_device_top;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.MIDDLE) {
            return DrawableIds.renbedex_nfc_animated_failure_passport_biopage_device_middle;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.BOTTOM) {
            return DrawableIds.renbedex_nfc_animated_failure_passport_biopage_device_bottom;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.FRONT && location == NfcDeviceAntennaUtil.Location.UNKNOWN) {
            return DrawableIds.renbedex_nfc_animated_failure_passport_biopage_device_unknown;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.TOP) {
            return DrawableIds.renbedex_nfc_animated_failure_passport_back_cover_device_top;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.MIDDLE) {
            return DrawableIds.renbedex_nfc_animated_failure_passport_back_cover_device_middle;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.BOTTOM) {
            return DrawableIds.renbedex_nfc_animated_failure_passport_back_cover_device_bottom;
        }
        if (chipLocation == NfcDocumentUtil.ChipLocation.BACK && location == NfcDeviceAntennaUtil.Location.UNKNOWN) {
            return DrawableIds.renbedex_nfc_animated_failure_passport_back_cover_device_unknown;
        }

        // The last fallback of the passport failure lookup: the generic failure drawable for an
        // UNKNOWN chip, 0 for every other unmatched pair.
        return chipLocation == NfcDocumentUtil.ChipLocation.UNKNOWN
                ? DrawableIds.renbedex_nfc_animated_failure_passport_unknown : 0;
    }

    /**
     * Picks the search instruction string for a document. For example, docType ID with antenna
     * MIDDLE gives the ID middle message whatever the chip location. PASSPORT with chip UNKNOWN
     * gives the generic passport message for any antenna location. The result can be 0, for
     * example ID with an UNAVAILABLE antenna.
     */
    @StringRes
    public static final int getSearchInstructionId(@NonNull Context context,
                                                   @NonNull RenbeDexSettings.Nfc.Advanced.DocType docType,
                                                   @NonNull Mrz mrz) {
        // Null arguments fail here with an exception naming the parameter, before either location
        // helper runs.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(docType, "docType");
        Intrinsics.checkNotNullParameter(mrz, "mrz");

        // The chip location is derived from the Mrz on every call, but only the PASSPORT branch
        // reads it.
        NfcDocumentUtil.ChipLocation chipLocation = NfcDocumentUtil.getNfcDocumentChipLocation(context, mrz);
        // The antenna location depends only on the Context, not on the document or the Mrz.
        NfcDeviceAntennaUtil.Location location = NfcDeviceAntennaUtil.getNfcAntennaLocation(context);

        switch (docType) {
            case PASSPORT:
                return INSTANCE.getPassportSearchInstructionId(chipLocation, location);
            case ID:
                return INSTANCE.getIdSearchInstructionId(location);
            case EU_DL:
                return INSTANCE.getDlSearchInstructionId(location);
            // A docType other than PASSPORT, ID and EU_DL throws here rather than returning 0.
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Two-level dispatch: the stage picks the animation family, then docType picks the
     * per-document lookup. For example, stage READING with docType PASSPORT, chip BACK and antenna
     * TOP returns the back-cover reading drawable for a top antenna.
     */
    @DrawableRes
    public static final int getNfcAnimationId(@NonNull Context context,
                                              @NonNull RenbeDexSettings.Nfc.Advanced.DocType docType,
                                              @NonNull Mrz mrz,
                                              @NonNull NfcReaderFragment.b_2 stage) {
        // All four arguments are checked before any location lookup, so a null stage fails even
        // though it is only read later.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(docType, "docType");
        Intrinsics.checkNotNullParameter(mrz, "mrz");
        Intrinsics.checkNotNullParameter(stage, "stage");

        // Both locations are resolved once, before the stage switch, and shared by whichever
        // branch runs.
        NfcDocumentUtil.ChipLocation chipLocation = NfcDocumentUtil.getNfcDocumentChipLocation(context, mrz);
        NfcDeviceAntennaUtil.Location location = NfcDeviceAntennaUtil.getNfcAntennaLocation(context);

        // Every inner switch either returns or throws, so no outer case can fall through into the
        // next one.
        switch (stage) {
            case SEARCHING:
                switch (docType) {
                    case PASSPORT:
                        return INSTANCE.getPassportSearchingAnimationId(chipLocation, location);
                    case ID:
                        return INSTANCE.getIdSearchingAnimationId(location);
                    case EU_DL:
                        return INSTANCE.getDlSearchingAnimationId(location);
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
            case READING:
                switch (docType) {
                    case PASSPORT:
                        return INSTANCE.getPassportReadingAnimationId(chipLocation, location);
                    case ID:
                        return INSTANCE.getIdReadingAnimationId(location);
                    case EU_DL:
                        return INSTANCE.getDlReadingAnimationId(location);
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
            case SUCCESS:
                switch (docType) {
                    case PASSPORT:
                        return INSTANCE.getPassportSuccessAnimationId(chipLocation, location);
                    case ID:
                        return INSTANCE.getIdSuccessAnimationId(location);
                    case EU_DL:
                        return INSTANCE.getDlSuccessAnimationId(location);
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
            // Every stage value other than SEARCHING, READING and SUCCESS takes the failure
            // animations; there is no exception path for an unlisted stage.
            default:
                switch (docType) {
                    case PASSPORT:
                        return INSTANCE.getPassportFailureAnimationId(chipLocation, location);
                    case ID:
                        return INSTANCE.getIdFailureAnimationId(location);
                    case EU_DL:
                        return INSTANCE.getDlFailureAnimationId(location);
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
        }
    }
}
