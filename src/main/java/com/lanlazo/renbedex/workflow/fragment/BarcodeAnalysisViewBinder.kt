package com.lanlazo.renbedex.workflow.fragment

import android.view.View
import com.lanlazo.renbedex.workflow.databinding.RenbedexFragmentBarcodeAnalysisBinding

/** Binds views for the barcode analysis fragment. */
internal object BarcodeAnalysisViewBinder : (View) -> RenbedexFragmentBarcodeAnalysisBinding {
    /**
     * Throws if the view lacks any required id of the generated binding.
     */
    override fun invoke(view: View): RenbedexFragmentBarcodeAnalysisBinding =
        RenbedexFragmentBarcodeAnalysisBinding.bind(view)
}
