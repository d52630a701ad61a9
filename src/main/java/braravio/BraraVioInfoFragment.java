package braravio;

import net.zenlario.android.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.webfragment.AbstractAppFragment;

/**
 * Explains the feature. When opened with the button shown, "Set up" leads on to
 * BraraVioSuccessFragment, which starts the setup.
 */
public class BraraVioInfoFragment extends AbstractAppFragment implements View.OnClickListener {

    // Private Members
    private boolean showButton;

    /**
     * Factory method for this fragment class. Constructs a new fragment and sets the parameters
     * into a bundle which is set to the fragment as arguments.
     *
     * @param showButton Flag to show the 'Set up' button.
     */
    public static BraraVioInfoFragment newInstance(boolean showButton) {

        BraraVioInfoFragment fragment = new BraraVioInfoFragment();
        fragment.key = "qBalInfo";
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.showToolbarAlert = false;
        fragment.showToolbarMain = false;
        fragment.title = "Quick Balance";

        Bundle args = new Bundle();
        args.putBoolean("show-button", showButton);
        fragment.setArguments(args);

        return fragment;
    }

    /* Public Methods */

    @Override
    public void onClick(View view) {

        openFragment(BraraVioSuccessFragment.newInstance());
    }

    /**
     * The flag is read back from the arguments bundle rather than kept only in the field, so it
     * survives the fragment being recreated. Missing arguments mean no button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if(getArguments() != null)
            showButton = getArguments().getBoolean("show-button");
        else
            showButton = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(createFailed)
            return null;

        View rootView = inflater.inflate(R.layout.fragment_qb_info, container, false);
        rootView.setTag(key);

        View nextButton = rootView.findViewById(R.id.button_setup);
        // Only a shown button gets a listener. With showButton false it is removed from the layout
        // entirely.
        if(showButton) {
            nextButton.setOnClickListener(this);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }

        return rootView;
    }
}
