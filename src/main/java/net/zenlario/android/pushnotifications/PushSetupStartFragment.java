/*
 * Bottom-sheet prompt for push setup. newInstance stores the prompt type's string value and a bank
 * id in the arguments. onAttach reads them back and takes the host context as click and cancel
 * listener when it implements those interfaces. onCreateView hides views for the prompt type,
 * wires the buttons and icon to the host's click listener and picks a bank-specific animation.
 */
package net.zenlario.android.pushnotifications;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.AnimatedPromptBinding;
import app.ui2.AccountType;
import app.ui2.BottomSheetUtils;
import app.webfragment.ThemedFragment;
import net.zenlario.android.R;

public class PushSetupStartFragment extends ThemedFragment
{

    private View.OnClickListener clickListener;
    private DialogInterface.OnCancelListener cancelListener;
    private AnimatedPromptBinding binding;
    private SetupPromptStatus promptType;
    private int bankId;

    /**
     * UNKNOWN is kept when no arguments are set, which leaves every view visible.
     */
    public PushSetupStartFragment()
    {
        promptType = SetupPromptStatus.UNKNOWN;
    }

    static PushSetupStartFragment newInstance(SetupPromptStatus promptType, int bankId)
    {
        PushSetupStartFragment fragment = new PushSetupStartFragment();
        fragment.tag = "PushSetupStartFrag";
        Bundle bundle = new Bundle();
        bundle.putString("prompt-type", promptType.getValue());
        bundle.putInt("arg.bank", bankId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (getArguments() != null)
        {
            promptType = SetupPromptStatus.fromValue(getArguments().getString("prompt-type"));
            bankId = getArguments().getInt("arg.bank");
        }
        // If the host does not implement OnClickListener, clickListener stays null and the four
        // views get a null listener.
        if (context instanceof android.view.View.OnClickListener)
        {
            clickListener = (android.view.View.OnClickListener)context;
        }
        if (context instanceof DialogInterface.OnCancelListener)
        {
            cancelListener = (DialogInterface.OnCancelListener)context;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // The host is notified only if it implements OnCancelListener, since onAttach sets the
        // field only in that case.
        if (cancelListener != null)
        {
            cancelListener.onCancel(getDialog());
        }
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        binding = AnimatedPromptBinding.inflate(inflater, container, false);
        binding.getRoot().setTag("PushSetupStartFrag");
        // NEW hides the left button and WAIT_TRIGGERED hides the right one; any
        // other type shows all of them.
        switch (promptType)
        {
        case NEW: 
            binding.photo.setVisibility(View.GONE);
            binding.leftButton.setVisibility(View.GONE);
            break;

        case WAIT_TRIGGERED: 
            binding.photo.setVisibility(View.GONE);
            binding.rightButton.setVisibility(View.GONE);
            break;

        default:
            break;
        }
        // All four views report to the same host listener, which receives the clicked view.
        binding.rightButton.setOnClickListener(clickListener);
        binding.actionButton.setOnClickListener(clickListener);
        binding.icon.setOnClickListener(clickListener);
        binding.leftButton.setOnClickListener(clickListener);
        // Only the JB bank gets push_prompt_jb; other banks keep the binding's default animation.
        if (bankId == AccountType.JB.getNumber())
        {
            binding.animation.setAnimation(R.raw.push_prompt_jb);
        }
        return binding.getRoot();
    }

    /**
     * Dropping the binding keeps no reference to views after they are destroyed.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        // Logged before super runs; BottomSheetUtils.setup runs after it.
        logLifecycle("onViewCreated");
        super.onViewCreated(view, bundle);
        BottomSheetUtils.setup(this);
    }
}
