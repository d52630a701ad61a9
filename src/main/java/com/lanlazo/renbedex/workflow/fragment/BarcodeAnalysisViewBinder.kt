package com.lanlazo.renbedex.workflow.fragment

import android.view.View
import renbedex.ui.RenbeDexViewBinding

/** Binds views for the barcode analysis fragment. */
internal object BarcodeAnalysisViewBinder : (View) -> RenbeDexViewBinding {
    /**
     * Throws if the view lacks any required id of the generated binding.
     */
    override fun invoke(view: View): RenbeDexViewBinding =
        RenbeDexViewBinding.bind(view)
}
