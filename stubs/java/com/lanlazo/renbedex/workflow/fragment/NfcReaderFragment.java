// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.fragment;

import androidx.fragment.app.Fragment;

/** Chip reading screen of the workflow. */
public final class NfcReaderFragment extends Fragment {
    /** Reading stage. */
    public enum b_2 {
        SEARCHING, READING, SUCCESS
    }
}
