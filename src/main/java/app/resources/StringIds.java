package app.resources;

import net.zenlario.android.R;

/**
 * String ids the check capture settings use as keys (the capture destination label).
 */
public final class StringIds {

    public static final int renbedexWorkflowDocumentAnalysisFlowDocumentAnalysisFragmentLabel = R.string.rdc_document_analysis_label;

    private StringIds() {
    }
}
