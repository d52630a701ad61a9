/*
 * Shows a list of voice phrases read from a string-array resource, and a tap on a row stores that
 * text as the voice phrase in settings held by an activity-scoped view model, then moves on
 * through the navigation graph if a voice flow is set. When the view is created, it reads those
 * settings, reports missing settings, flow or phrase as workflow errors, and navigates straight on
 * if a phrase is already stored. It can also lock the screen orientation that OrientationResolver
 * picks, remembering the previous orientation so it can be put back when navigation leaves this
 * destination, or in onDestroyView when no NavController was found. Whether it handles orientation
 * comes first from JSON settings stored under the destination label, then from fragment arguments,
 * then from a default of true. The remembered orientation is kept across recreation under
 * "orientationKey".
 */
package com.lanlazo.renbedex.workflow.fragment;

import com.lanlazo.renbedex.workflow.R;

import app.feedback.AccessibilityUtils;
import app.res.OrientationResolver;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import renbedex.ui.RenbedexFragmentVoicePhraseSelectionBinding;
import renbedex.ui.ResourceBundleKt;
import renbedex.ui.VoicePhraseListItemBinding;

import navigation.NavigationError;

import kotlinx.serialization.json.Json;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError;
import com.lanlazo.renbedex.workflow.util.ViewBindingUtil;

import java.util.List;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

/**
 * UI to select the voice phrase from an array.
 */
public final class VoicePhraseSelectionFragment extends Fragment {

    /**
     * Supplies the default workflow settings.
     */
    public static final class WorkflowSettingsDefaults {
        private WorkflowSettingsDefaults() { }

        /**
         * The marker argument is ignored; this just delegates to the private constructor.
         */
        public WorkflowSettingsDefaults(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Supplies the last fallback in resolveHandleOrientation, so orientation handling is on
         * unless settings or arguments turn it off.
         */
        public final WorkflowSettings createDefault() {
            return new WorkflowSettings(Boolean.TRUE);
        }
    }

    /**
     * Workflow settings of the fragment.
     */
    @Serializable
    public static final class WorkflowSettings {
        public static final WorkflowSettings.Companion Companion = new WorkflowSettings.Companion(null);
        // Whether the fragment sets the requested screen orientation.
        private final Boolean handleOrientation;

        /**
         * Used by the deserializer: bit 0 of seenMask records whether handleOrientation appeared
         * in the input. For example, decoding "{}" gives mask 0, so the field is null whatever
         * value is passed.
         */
        public WorkflowSettings(int seenMask, Boolean handleOrientation,
                                SerializationConstructorMarker serializationConstructorMarker) {
            if ((seenMask & 1) == 0) {
                this.handleOrientation = null;
                return;
            }
            this.handleOrientation = handleOrientation;
        }

        public WorkflowSettings(Boolean handleOrientation) {
            this.handleOrientation = handleOrientation;
        }

        public static final class $serializer implements GeneratedSerializer<WorkflowSettings> {
            public static final $serializer INSTANCE = new $serializer();
            private static final PluginGeneratedSerialDescriptor descriptor;

            private $serializer() { }

            @Override
            public KSerializer[] childSerializers() {
                // One element, a nullable Boolean, so both a JSON null and a missing key decode to
                // null.
                KSerializer[] serializers = new KSerializer[]{BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE)};
                return serializers;
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public WorkflowSettings deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = this.getDescriptor();
                CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
                int bitMask = 0;
                Boolean handleOrientation = null;

                // In sequential mode the decoder guarantees elements arrive in declaration order,
                // so element 0 is read directly and marked as seen.
                if (compositeDecoder.decodeSequentially()) {
                    handleOrientation = compositeDecoder.decodeNullableSerializableElement(serialDesc, 0,
                            BooleanSerializer.INSTANCE, null);
                    bitMask = 1;
                } else {
                    // Acts as the loop flag: any non-zero value keeps reading element indexes.
                    int index = 1;

                    while(index != 0) {
                        int decodingIndex = compositeDecoder.decodeElementIndex(serialDesc);
                        switch (decodingIndex) {
                            // -1 is CompositeDecoder.DECODE_DONE, which ends the structure.
                            case -1:
                                index = 0;
                                break;
                            case 0:
                                // The value decoded so far is passed as the old value, so a
                                // repeated key overwrites it.
                                handleOrientation = compositeDecoder.decodeNullableSerializableElement(serialDesc, 0,
                                        BooleanSerializer.INSTANCE, handleOrientation);
                                index = 1;
                                bitMask |= 1;
                                break;
                            default:
                                // The only known index is 0; any other index is rejected.
                                throw new UnknownFieldException(decodingIndex);
                        }
                    }
                }

                compositeDecoder.endStructure(serialDesc);
                // Passing the mask keeps an absent field null instead of taking the local value.
                return new WorkflowSettings(bitMask, handleOrientation, (SerializationConstructorMarker)null);
            }

            @Override
            public void serialize(
                    Encoder encoder,
                    WorkflowSettings value
            ) {
                SerialDescriptor serialDesc = this.getDescriptor();
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                WorkflowSettings.write$Self(value, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public KSerializer[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            static {
                // One element, and addElement marks it optional, so input without
                // "handleOrientation" still decodes.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.fragment.VoicePhraseSelectionFragment.WorkflowSettings", (GeneratedSerializer)INSTANCE, 1);
                serialDescriptor.addElement("handleOrientation", true);
                descriptor = serialDescriptor;
            }
        }

        public static final class Companion {
            private Companion() { }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        public final Boolean getHandleOrientation() {
            return this.handleOrientation;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof WorkflowSettings)) {
                return false;
            } else {
                WorkflowSettings otherSettings = (WorkflowSettings)other;
                return Intrinsics.areEqual(this.handleOrientation, otherSettings.handleOrientation);
            }
        }

        @Override
        public int hashCode() {
            // Null hashes to 0, which keeps hashCode consistent with equals, where two null values
            // are equal.
            return this.handleOrientation == null ? 0 : ((Object)this.handleOrientation).hashCode();
        }

        @Override
        public String toString() {
            Json.Default set = Json.Default;
            set.getSerializersModule();
            // Renders the settings as JSON, for example {"handleOrientation":true}. With
            // Json.Default a null value is omitted, giving {}.
            return set.encodeToString(Companion.serializer(), this);
        }

        public static final void write$Self(WorkflowSettings self, CompositeEncoder output,
                                            SerialDescriptor serialDesc) {
            // The element is written when it is non-null or when the format asks for default
            // values. Under Json.Default a null value is skipped.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.handleOrientation != null) {
                output.encodeNullableSerializableElement(serialDesc,
                        0,
                        BooleanSerializer.INSTANCE,
                        self.handleOrientation);
            }
        }
    }

    /**
     * Each entry in phrases becomes one row. Row taps are handled by PhraseViewHolder, which
     * writes into the enclosing fragment's settings.
     */
    private final class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.PhraseViewHolder> {
        private final List<String> phrases;

        public PhraseAdapter(final List<String> phrases) {
            super();
            this.phrases = phrases;
        }

        @Override
        public PhraseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();

            // Inflated without attaching to parent, because the RecyclerView attaches the row
            // itself.
            VoicePhraseListItemBinding binding =
                    VoicePhraseListItemBinding.inflate(LayoutInflater.from(context), parent, false);
            // Font scaling is applied once, when the holder is created, not on every bind.
            AccessibilityUtils.INSTANCE.updateFontScale(binding.textView);
            return new PhraseViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(PhraseViewHolder viewHolder, int position) {
            viewHolder.bindText((String)this.phrases.get(position));
        }

        @Override
        public int getItemCount() {
            return this.phrases.size();
        }

        public final class PhraseViewHolder extends RecyclerView.ViewHolder {
            private final VoicePhraseListItemBinding binding;

            public PhraseViewHolder(final VoicePhraseListItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                View root = binding.getRoot();
                VoicePhraseSelectionFragment fragment = VoicePhraseSelectionFragment.this;

                // Settings are read when the tap happens, not when the row is bound, so a tap uses
                // whatever settings the view model holds at that moment.
                root.setOnClickListener((view) -> {
                    RenbeDexSettings settings = (RenbeDexSettings) fragment.getViewModel().getSettings().getValue();
                    // A tap does nothing if settings or their voice section are absent.
                    if (settings == null) {
                        return;
                    }

                    RenbeDexSettings.Voice voice = settings.voice;
                    if (voice == null) {
                        return;
                    }

                    // Stores the row's displayed text, which is the phrase last bound to this
                    // holder.
                    voice.setPhrase(binding.textView.getText().toString());

                    // Without a flow the phrase is still stored, but the fragment stays on screen.
                    if (voice.getFlow() != null) {
                        fragment.navigateToContinue(fragment.getViewModel());
                    }
                });
            }

            public final void bindText(String item) {
                this.binding.textView.setText(item);
            }
        }
    }

    public VoicePhraseSelectionFragment() {
        // Passing the layout to Fragment lets the default onCreateView inflate it.
        super(R.layout.renbedex_fragment_voice_phrase_selection);
        // Computed once on first access and cached for the fragment's lifetime. If the
        // NavController cannot be found at that moment, the cached label stays null.
        this.destinationLabel = LazyKt.lazy(() -> {
            // Any failure to resolve the current destination yields no label.
            try {
                NavDestination currentDestination = FragmentKt.findNavController(this).getCurrentDestination();
                CharSequence label;
                if (currentDestination != null && (label = currentDestination.getLabel()) != null) {
                    return label.toString();
                }
                return null;
            } catch (Throwable error) {
                return null;
            }
        });
        // Held in a field so the same instance added in onViewCreated can be removed in
        // onDestroyView.
        this.destinationListener = (controller, destination, arguments) ->
                onDestinationChanged(this, controller, destination, arguments);
        this.viewModel = LazyKt.lazy(() -> {
            FragmentActivity activity = requireActivity();
            // The provider is scoped to the host activity, so the view model and its settings
            // outlive this fragment's view.
            return new ViewModelProvider(activity).get(RenbeDexFragmentViewModel.class);
        });
    }

    /**
     * Property reference handed to the binding delegate's getValue in getBinding.
     */
    static final KProperty[] propertyReferences = {Reflection.property1(new PropertyReference1Impl(
            VoicePhraseSelectionFragment.class, "binding",
            "getBinding$workflow_release()Lcom/lanlazo/renbedex/workflow/databinding/RenbedexFragmentVoicePhraseSelectionBinding;",
            0))};

    public static final WorkflowSettingsDefaults DEFAULTS = new WorkflowSettingsDefaults(null);

    /**
     * The delegate maps this fragment's view to its binding through BindingFunction.
     */
    private final ViewBindingUtil.FragmentViewBindingDelegate bindingDelegate =
            ViewBindingUtil.INSTANCE.viewBinding(this, BindingFunction.INSTANCE);

    /**
     * Starts true and is overwritten in onViewCreated only when resolveHandleOrientation returns a
     * non-null value.
     */
    private boolean orientationHandled = true;

    /**
     * The activity's requested orientation before this fragment changed it; null means there is
     * nothing to restore.
     */
    private Integer savedOrientation;

    private final Lazy destinationLabel;

    /**
     * For example, stored JSON {"handleOrientation":false} returns false whatever the arguments
     * say. Stored {} or no stored entry falls back to the "handleOrientation" argument, and with
     * no argument either the default TRUE is returned.
     */
    private final Boolean resolveHandleOrientation(RenbeDexSettings settings, final String label) {
        // Settings stored for the destination label take precedence over the fragment arguments.
        String json;
        Object decoded;
        if (label != null && (json = settings.workflow.getFragmentSettings(label)) != null) {
            Json.Default format = Json.Default;
            format.getSerializersModule();
            // decodeFromString throws on malformed JSON, and the exception propagates out of
            // onViewCreated.
            decoded = format.decodeFromString(WorkflowSettings.Companion.serializer(), json);
        } else {
            decoded = null;
        }
        WorkflowSettings workflowSettings = (WorkflowSettings) decoded;
        if (workflowSettings != null) {
            Boolean handleOrientation = workflowSettings.getHandleOrientation();
            if (handleOrientation != null) {
                return handleOrientation;
            }
        }
        Boolean handleOrientation =
                ResourceBundleKt.getBoolean("handleOrientation", getArguments());
        return handleOrientation == null ? DEFAULTS.createDefault().getHandleOrientation() : handleOrientation;
    }

    private final String getDestinationLabel() {
        return (String)this.destinationLabel.getValue();
    }

    /** Handles navigation to the next fragment in the workflow. */
    private void navigateToContinue(final RenbeDexFragmentViewModel viewModel) {
        try {
            // Navigation follows the navigateContinue action from the current destination.
            FragmentKt.findNavController((Fragment)this).navigate(R.id.navigateContinue);
        } catch (Exception e) {
            Log.e("NfcSelectionFragment", "Nav Graph Error", e);
            // A navigation failure is logged and reported through the view model instead of being
            // thrown, tagged with this fragment's class and hash code.
            viewModel.emitError(new NavigationError(e, VoicePhraseSelectionFragment.class, hashCode(),
                    FragmentState.Captured.CapturedFront.INSTANCE));
        }
    }

    private static final void onDestinationChanged(
            VoicePhraseSelectionFragment this$0,
            NavController navController,
            NavDestination destination,
            Bundle arguments
    ) {
        // Leaving for a destination whose label differs from this fragment's cached label puts the
        // previous orientation back. Arriving at a destination with the same label leaves it
        // locked.
        if (!Intrinsics.areEqual(destination.getLabel(), this$0.getDestinationLabel())) {
            this$0.restoreOrientation();
        }
    }

    private final RenbeDexFragmentViewModel getViewModel() {
        return (RenbeDexFragmentViewModel) this.viewModel.getValue();
    }

    private final NavController.OnDestinationChangedListener destinationListener;

    private final Lazy viewModel;

    /**
     * Skipped while the activity is changing configuration, since the activity is recreated and
     * savedOrientation travels through onSaveInstanceState instead. savedOrientation is not
     * cleared, so repeated calls set the same value again.
     */
    private final void restoreOrientation() {
        FragmentActivity activity = this.requireActivity();
        if (!activity.isChangingConfigurations()) {
            Integer savedOrientation = this.savedOrientation;
            if (savedOrientation != null) {
                int orientation = (int)savedOrientation;
                activity = this.requireActivity();
                activity.setRequestedOrientation(orientation);
            }

        }
    }

    public final RenbedexFragmentVoicePhraseSelectionBinding getBinding() {
        Object binding = this.bindingDelegate.getValue(this, propertyReferences[0]);
        return (RenbedexFragmentVoicePhraseSelectionBinding)binding;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener was only added when orientation is handled. If no NavController is found,
        // the listener could never fire, so the orientation is restored here instead.
        if (this.orientationHandled) {
            try {
                NavController navController = FragmentKt.findNavController((Fragment)this);
                navController.removeOnDestinationChangedListener(this.destinationListener);
            } catch (Exception error) {
                this.restoreOrientation();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the original orientation lets a recreated fragment restore it later, even though
        // by then the activity already shows the locked orientation.
        Integer savedOrientation = this.savedOrientation;
        if (savedOrientation != null) {
            int orientation = savedOrientation;
            outState.putInt("orientationKey", orientation);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays null only when settings are missing, which triggers the SettingState error below.
        RecyclerView recyclerView = null;
        // Restored first so that the orientation check further down sees the saved original and
        // does not overwrite it.
        if (savedInstanceState != null && savedInstanceState.containsKey("orientationKey")) {
            this.savedOrientation = savedInstanceState.getInt("orientationKey");
        }

        RenbeDexFragmentViewModel viewModel = this.getViewModel();
        RenbeDexSettings settings = (RenbeDexSettings)viewModel.getSettings().getValue();
        if (settings != null) {
            String key = this.getDestinationLabel();
            Boolean orientationHandled = this.resolveHandleOrientation(settings, key);
            if (orientationHandled != null) {
                this.orientationHandled = (boolean)orientationHandled;
            }

            if (this.orientationHandled) {
                try {
                    NavController navController = FragmentKt.findNavController((Fragment)this);
                    navController.addOnDestinationChangedListener(this.destinationListener);
                } catch (Throwable error) {
                    // Without a NavController, onDestroyView restores the orientation.
                }

                FragmentActivity activity;
                // A null result means no particular orientation is required, so nothing is changed
                // or saved.
                Integer orientation = OrientationResolver.resolve(settings.workflow, settings.getProduct());
                if (orientation != null) {
                    int requestedOrientation = (int) orientation;
                    activity = this.requireActivity();
                    // The previous orientation is recorded only when a change is actually made.
                    // For example, if the activity requests -1 (unspecified) and 1 (portrait) is
                    // resolved, savedOrientation becomes -1 and portrait is set. After recreation
                    // the activity already matches, so the saved -1 is kept.
                    if (activity.getRequestedOrientation() != requestedOrientation) {
                        this.savedOrientation = this.requireActivity().getRequestedOrientation();
                        activity = this.requireActivity();
                        activity.setRequestedOrientation(requestedOrientation);
                    }
                }
            }

            final RenbeDexSettings.Voice.Flow verificationType = settings.voice.getFlow();

            // A missing flow is reported, but setup continues and the list is still shown.
            if (verificationType == null) {
                Context context = this.requireContext();
                viewModel.emit(context, new RenbeDexWorkflowError.Voice.MissingRequirement(
                        RenbeDexWorkflowError.Voice.MissingRequirement.Requirement.Flow));
            }

            String existingPhrase = settings.voice.getPhrase();


            // A non-empty stored phrase skips selection by navigating straight on. The list below
            // is still filled in.
            if (existingPhrase!= null  && !existingPhrase.isEmpty()) {
                this.navigateToContinue(this.getViewModel());
            } else {
                // Only the VERIFICATION flow treats a missing phrase as an error; other flows just
                // wait for a tap.
                boolean requiresPhrasePrompt = settings.voice.getFlow() == RenbeDexSettings.Voice.Flow.VERIFICATION;
                if (requiresPhrasePrompt) {
                    Context context = this.requireContext();
                    viewModel.emit(context, new RenbeDexWorkflowError.Voice.MissingRequirement(
                            RenbeDexWorkflowError.Voice.MissingRequirement.Requirement.Phrase));
                }
            }

            // Despite its name, this variable holds the RecyclerView from the binding.
            RecyclerView adapter = this.getBinding().recyclerView;
            Resources resources = adapter.getResources();
            String[] phrases =
                    resources.getStringArray(R.array.renbedexWorkflowVoicePhraseSelectionFragmentPhrases);
            List<String> phraseList = ArraysKt.asList(phrases);
            adapter.setAdapter((RecyclerView.Adapter)(new VoicePhraseSelectionFragment.PhraseAdapter(phraseList)));
            Context context = adapter.getContext();
            DividerItemDecoration decoration =
                    new DividerItemDecoration(context, 1);
            adapter.addItemDecoration((RecyclerView.ItemDecoration)decoration);
            // Marks that settings were present and the list was set up.
            recyclerView = adapter;
        }

        if (recyclerView == null) {
            Context context = this.requireContext();
            viewModel.emit(context, RenbeDexWorkflowError.SettingState.INSTANCE);
        }

        AccessibilityUtils accessibilityUtils = AccessibilityUtils.INSTANCE;
        MaterialTextView header = this.getBinding().header;
        // The header's font scaling runs whether or not settings were present.
        accessibilityUtils.updateFontScale(header);
    }
}
