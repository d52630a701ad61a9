package com.lanlazo.renbedex.workflow.fragment

import android.view.View
import com.lanlazo.renbedex.workflow.databinding.RenbedexFragmentDocumentAnalysisBinding

/** Binds views for the document analysis fragment. */
internal object DocumentAnalysisViewBinder : (View) -> RenbedexFragmentDocumentAnalysisBinding {
    /**
     * Throws if the view lacks any required id of the generated binding.
     */
    override fun invoke(view: View): RenbedexFragmentDocumentAnalysisBinding =
        RenbedexFragmentDocumentAnalysisBinding.bind(view)
}
