package com.lanlazo.renbedex.workflow.fragment

import android.view.View
import com.lanlazo.renbedex.workflow.databinding.RenbedexFragmentFaceAnalysisBinding

/** Binds views for the face analysis fragment. */
internal object FaceAnalysisViewBinder : (View) -> RenbedexFragmentFaceAnalysisBinding {
    /**
     * Throws if the view lacks any required id of the generated binding.
     */
    override fun invoke(view: View): RenbedexFragmentFaceAnalysisBinding =
        RenbedexFragmentFaceAnalysisBinding.bind(view)
}
