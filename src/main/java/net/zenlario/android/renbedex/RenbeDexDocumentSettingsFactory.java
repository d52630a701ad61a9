/*
 * Builds the settings for a document-analysis workflow from a few runtime choices and a long list
 * of fixed values. createDocumentSettings makes a RenbeDexSettings from the workflow and
 * devConfig. It then passes settings.q.a a label read from string resources together with the
 * result of DocumentAnalysisFragment.b2. Finally it hands AUTO or MANUAL, chosen by autoCapture,
 * to the document analysis object, and the Camera.b_2 constant named by sideConfig to settings.o.
 * Apart from those arguments, only the flash-on icon depends on runtime state.
 */
package net.zenlario.android.renbedex;

import android.content.Context;

import app.resources.DrawableIds;
import app.resources.StringIds;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.workflow.fragment.DocumentAnalysisFragment;

import colorswitch.ColorSwitchHelper;

/**
 * Returns a {@link RenbeDexSettings} object for the document analysis workflow.
 */
public abstract class RenbeDexDocumentSettingsFactory {
    /**
     * Values passed to the document analysis fragment.
     */
    private static final Integer defaultZero = 0;
    /**
     * Boxed types let null be passed for an argument, as several of these fields do.
     */
    private static final Float defaultFloatB = null;
    private static final Float defaultFloatC = null;
    private static final Boolean defaultFalse = false;
    private static final Integer shutterIconResource = DrawableIds.ic_shutter_circle;
    private static final Boolean defaultBooleanF = null;
    private static final Integer defaultIntegerG = null;

    /**
     * The resource ID of the drawable image to use as the flash icon when flash is turned off.
     */
    private static final Integer flashOffIconResource = DrawableIds.ic_flash_off;

    private static final Integer defaultIntegerI = null;
    private static final Integer defaultIntegerJ = null;
    private static final Boolean defaultBooleanK = defaultFalse;
    private static final Integer defaultMaxImageSize = 3200;

    private static final Integer defaultIntegerM = null;
    private static final Integer defaultIntegerN = null;
    /**
     * This chain makes O, P, Q and R all 0, and Z and B below as well. Static fields initialize in
     * textual order, so each one may only read a field declared above it; moving one above its
     * source would not compile.
     */
    private static final Integer defaultIntegerO = defaultZero;
    private static final Integer defaultIntegerP = defaultIntegerO;
    private static final Integer defaultIntegerQ = defaultIntegerP;
    private static final Integer defaultIntegerR = defaultIntegerQ;
    /**
     * defaultStringS holds a Boolean and defaultStringT a String; both are null.
     */
    private static final Boolean defaultStringS = null;
    private static final String defaultStringT = null;
    private static final DocumentAnalysisFragment.b_2 defaultWorkflowNeverMode = DocumentAnalysisFragment.b_2.NEVER;
    private static final Boolean defaultBooleanV = null;
    private static final Boolean defaultBooleanW = null;
    private static final Boolean defaultBooleanX = null;
    /**
     * Y takes K, which takes defaultFalse, so Y and the later defaultBooleanA are false.
     */
    private static final Boolean defaultBooleanY = defaultBooleanK;
    private static final Integer defaultIntegerZ = defaultIntegerR;
    private static final Boolean defaultBooleanA = defaultBooleanY;
    private static final Integer defaultIntegerB = defaultIntegerZ;

    /* package */
    static RenbeDexSettings createDocumentSettings(Context ctx,
                                                 RenbeDexSettings.b_2 workflow,
                                                 boolean autoCapture,
                                                 String sideConfig,
                                                 String devConfig) {
        final RenbeDexSettings settings;

        // Read on every call, so the flash-on icon follows the current switch state, while the
        // flash-off icon is fixed when the class loads.
        int cameraFlashOnIconResource = ColorSwitchHelper.isSwitched()
                ? DrawableIds.ic_flash_on_switched
                : DrawableIds.ic_flash_on;

        settings = new RenbeDexSettings(workflow, devConfig);
        {
            /* RenbeDexWorkflowDocumentAnalysisFlow */
            {
                // The label is looked up through ctx, so it follows that context's resource
                // configuration, such as its locale.
                final String documentAnalysisFragmentKey = ctx.getString(StringIds.renbedexWorkflowDocumentAnalysisFlowDocumentAnalysisFragmentLabel);
                // Arguments are matched purely by position, and the order here differs from the
                // field declarations in places. For example, defaultBooleanV and defaultBooleanW
                // come before defaultWorkflowNeverMode, and cameraFlashOnIconResource sits between
                // defaultIntegerG and flashOffIconResource. Swapping any two changes what b2
                // receives.
                settings.q.a(documentAnalysisFragmentKey, DocumentAnalysisFragment.b2(
                        defaultZero
                        , defaultFloatB
                        , defaultFloatC
                        , defaultFalse
                        , shutterIconResource
                        , defaultBooleanF
                        , defaultIntegerG
                        , cameraFlashOnIconResource
                        , flashOffIconResource
                        , defaultIntegerI
                        , defaultIntegerJ
                        , defaultBooleanK
                        , defaultMaxImageSize
                        , defaultIntegerM
                        , defaultIntegerN
                        , defaultIntegerO
                        , defaultIntegerP
                        , defaultIntegerQ
                        , defaultIntegerR,
                        defaultStringS
                        , defaultStringT
                        , defaultBooleanV
                        , defaultBooleanW
                        , defaultWorkflowNeverMode
                        , defaultBooleanX
                        , defaultBooleanY
                        , defaultIntegerZ
                        , defaultBooleanA
                        , defaultIntegerB
                ));
            }

            /* RenbeDexSettings.Analysis */
            {
                final RenbeDexSettings.Analysis analysisPojo = settings.p;
                final RenbeDexSettings.Analysis.Document documentAnalysisPojo = analysisPojo.a;
                // true selects AUTO, false selects MANUAL.
                final RenbeDexSettings.Analysis.Document.c_2 analysisModeUtility;
                analysisModeUtility = (autoCapture
                        ? RenbeDexSettings.Analysis.Document.c_2.AUTO
                        : RenbeDexSettings.Analysis.Document.c_2.MANUAL);
                documentAnalysisPojo.o(analysisModeUtility);
            }
            /* RenbeDexSettings.Camera */
            {
                final RenbeDexSettings.Camera cameraPojo = settings.o;
                try {
                    // valueOf must match a constant's exact name, case included. Any other value
                    // throws IllegalArgumentException, and the catch then skips the g call.
                    final RenbeDexSettings.Camera.b_2 cameraSideUtility = RenbeDexSettings.Camera.b_2.valueOf(sideConfig);
                    cameraPojo.g(cameraSideUtility);
                } catch (IllegalArgumentException e) {
                    // unknown value: keep the default
                }
            }
        }

        return settings;
    }
}
