/*
 * Hosts a capture flow for the front or back of a check and returns its result to the caller: a
 * JPEG on success, or a result code string on error or cancel. onCreate reads the intent extras,
 * sets the auto/manual switch from the extra or the last saved choice, builds settings, observes
 * the workflow view model and sets a navigation graph that starts at the capture screen. onChanged
 * sorts each incoming value by type. Final results and errors finish the activity, while settings
 * updates save the torch and mode choices and refresh the capture screen's labels. Destination
 * changes mark the views stale so the next settings update redraws them, and a countdown timer
 * animates the instruction labels.
 */
package net.zenlario.android.renbedex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import colorswitch.ColorSwitchHelper;
import app.auth.Credentials;
import app.core.CredentialsViewModel;
import app.core.PausableTimer;
import app.core.TagLogger;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.NavigationResources;
import app.resources.StringResources;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.workflow.RenbeDexErrorResult;
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError;

public class RenbeDexManagerActivity extends AppCompatActivity implements Observer, View.OnClickListener, CompoundButton.OnCheckedChangeListener, NavController.OnDestinationChangedListener, PausableTimer.TimeoutListener, View.OnTouchListener
{

    private com.lanlazo.renbedex.workflow.fragment.RenbeDexFragmentViewModel workflowViewModel;
    private NavHostFragment navHostFragment;
    private SwitchCompat captureSwitch;
    private TextView instructionsLine1, instructionsLine2;
    /**
     * Set on each destination change and cleared by updateViews, so the capture screen's views are
     * refreshed at most once per destination.
     */
    private boolean needsViewUpdate = true;
    private View switchLabel;
    private View closeButton;
    /**
     * Capture mode extra, never null after onCreate; "3" keeps the switch hidden on every capture
     * destination.
     */
    private String captureMode;
    private NavController navController;
    private PausableTimer countdownTimer;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    private float downX, downY;
    /**
     * Last system bar and cutout insets, written by the insets listener in onCreate and reused to
     * pad each destination's view.
     */
    private Insets systemInsets;


    private void logMessage(String message)
    {
        TagLogger.log(getClass().getSimpleName(), message);
    }

    //step 1 - create the nav graph, override start destination to always be the cap fragment
    private void setNavGraph()
    {
        // setGraph puts the controller at the graph's start destination, so calling this again
        // returns the flow to the capture screen.
        NavGraph navGraph = navController.getNavInflater().inflate(NavigationResources.document_session_flow);

        navGraph.setStartDestination(IdResources.documentAnalysisFragment);

        navController.setGraph(navGraph);
    }

    private void updateViews(RenbeDexSettings settings)
    {
        logMessage("updateViews --");

        //step 0 - check defenses
        if (!needsViewUpdate)
        {
            logMessage("-- skipped. destination did not change");
            return;
        }
        // Cleared before the remaining checks, so a settings update that arrives while another
        // screen shows still uses up the flag until the next destination change.
        needsViewUpdate = false;

        if (navController.getCurrentDestination() == null)
        {
            logMessage("-- skipped. No current destination");
            return;
        }

        if (navController.getCurrentDestination().getId() != IdResources.documentAnalysisFragment)
        {
            logMessage("-- skipped. current destination is not capture");
            return;
        }

        View navHostView = navHostFragment.getView();
        if (navHostView == null)
        {
            logMessage("-- skipped. host fragment has no view");
            return;
        }

        //step 1 - get capture type
        RenbeDexSettings.Analysis.Document.c_2 captureType = settings.p.a.k();

        //step 2 - update capture type views
        captureSwitch.setOnCheckedChangeListener(null); //necessary to prevent multiple triggers of listener during state changes
        int instructions1;
        int instructions2;
        // Only AUTO selects the auto instructions and a checked switch; every other capture type
        // is treated as manual.
        if (captureType == RenbeDexSettings.Analysis.Document.c_2.AUTO)
        {
            instructions1 = StringResources.instructionsAutoLine1;
            instructions2 = StringResources.instructionsAutoLine2;
            captureSwitch.setChecked(true);
        }
        else
        {
            instructions1 = StringResources.instructionsManualLine1;
            instructions2 = StringResources.instructionsManualLine2;
            captureSwitch.setChecked(false);
        }
        captureSwitch.setOnCheckedChangeListener(this);

        //step 3 - get view ids
        instructionsLine1 = navHostView.findViewById(IdResources.rdcRenbeDexCapInstructions1);
        instructionsLine2 = navHostView.findViewById(IdResources.rdcRenbeDexCapInstructions2);

        if (instructionsLine1 == null || instructionsLine2 == null)
        {
            logMessage("-- skipped. null views");
            return;
        }

        //step 4 - update views
        instructionsLine1.setText(instructions1);
        instructionsLine2.setText(instructions2);

        // Restarts the label countdown; onTimeout animates both lines when it fires.
        countdownTimer.start();

        // Restores full opacity, because a tap on the manual button in onTouch hides the lines.
        instructionsLine1.setAlpha(1.f);
        instructionsLine2.setAlpha(1.f);

        //step 5 - set document type strings
        RenbeDexSettings.b_2 renbeDexDocumentType = settings.c();

        int title;
        int directions;
        // Any document type other than CHECK_FRONT gets the back-of-check title and endorse
        // directions.
        if (renbeDexDocumentType == RenbeDexSettings.b_2.CHECK_FRONT)
        {
            title = StringResources.checkFront;
            directions = StringResources.directionsFlattenCheck;
        }
        else
        {
            title = StringResources.checkBack;
            directions = StringResources.directionsEndorse;
        }

        //step 6 - update document type strings
        TextView titleTextView = navHostView.findViewById(IdResources.rdcRenbeDexCapTitle);
        TextView directionsTextView = navHostView.findViewById(IdResources.rdcRenbeDexCapDirections);
        if (titleTextView != null && directionsTextView != null)
        {
            titleTextView.setText(title);
            directionsTextView.setText(directions);
        }

        //step 7 - update manual button grid
        View manualButton = navHostView.findViewById(IdResources.manualButton);
        if (manualButton != null)
        {
            // Both buttons go through onTouch, which tells taps from drags for the manual button
            // and consumes every event on the help button.
            manualButton.setOnTouchListener(this);
        }

        //step 8 - update help button grid
        View helpButton = navHostView.findViewById(IdResources.helpButton);
        if (helpButton != null)
        {
            helpButton.setOnTouchListener(this);
        }

        logMessage("-- done");
    }

    private void savePreferences()
    {
        // Stores the switch choice and a timestamp for the chosen mode and removes the other
        // mode's timestamp, so at most one of timestamp.auto and timestamp.manual exists. apply
        // writes the changes asynchronously.
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
        if (captureSwitch.isChecked())
        {
            editor
                    .putBoolean("pref-key-RenbeDexManagerActivity-useAuto", true)
                    .putLong("timestamp.auto", System.currentTimeMillis())
                    .remove("timestamp.manual")
                    .apply();
        }
        else
        {
            editor
                    .putBoolean("pref-key-RenbeDexManagerActivity-useAuto", false)
                    .putLong("timestamp.manual", System.currentTimeMillis())
                    .remove("timestamp.auto")
                    .apply();
        }
    }

    @Override
    public void onTimeout(PausableTimer pausableTimer)
    {
        // Only the countdown timer triggers the animation; labels that updateViews has not yet
        // found are skipped.
        if (pausableTimer.equals(countdownTimer))
        {
            if (instructionsLine1 != null)
            {
                instructionsLine1.startAnimation(ColorSwitchHelper.createLabelAnimation());
            }

            if (instructionsLine2 != null)
            {
                instructionsLine2.startAnimation(ColorSwitchHelper.createLabelAnimation());
            }
        }
    }

    @Override
    public void finish()
    {
        // countdownTimer is created in onCreate before every finish call there, so it is already
        // set when this runs.
        countdownTimer.stop();
        super.finish();
    }

    @Override
    public void onChanged(Object data)
    {
        //get final image
        if (data instanceof RenbeDexFinalResult)
        {
            //step 1 - create new intent
            Intent result = new Intent();

            //step 2 - package image data
            result.putExtra("com.lanlazo.renbedex.PICTURE", ((RenbeDexFinalResult.DocumentSession) data).getJpegImage());

            //step 3 - set result
            setResult(RESULT_OK, result);

            //yay, we're done
            finish();
        }

        //get error
        if (data instanceof RenbeDexErrorResult)
        {
            Intent result = new Intent();

            // Each known error type maps to a ResultCode string. Any other type leaves the extra
            // unset but still returns RESULT_CANCELED.
            RenbeDexWorkflowError error = ((RenbeDexErrorResult) data).a();

            if (error instanceof RenbeDexWorkflowError.Cancelled)
            {
                result.putExtra("com.lanlazo.renbedex.ResultCode", "Cancelled");
            }
            else if (error instanceof RenbeDexWorkflowError.Camera)
            {
                result.putExtra("com.lanlazo.renbedex.ResultCode", "cameraNotSufficient");
            }
            else if (error instanceof RenbeDexWorkflowError.Analysis)
            {
                result.putExtra("com.lanlazo.renbedex.ResultCode", "Analysis Error");
            }
            else if (error instanceof RenbeDexWorkflowError.Permission)
            {
                result.putExtra("com.lanlazo.renbedex.ResultCode", "RESULT_ERROR_PERMISSION");
            }
            else if (error instanceof RenbeDexWorkflowError.SettingState)
            {
                result.putExtra("com.lanlazo.renbedex.ResultCode", "SettingState Error");
            }
            else if (error instanceof RenbeDexWorkflowError.License)
            {
                result.putExtra("com.lanlazo.renbedex.ResultCode", "RESULT_ERROR_INVALID_LICENSE_KEY");
            }
            setResult(RESULT_CANCELED, result);

            //all done
            finish();
        }

        //find flash mode changes
        if (data instanceof RenbeDexSettings)
        {
            //step 1 - update torch state if user changed settings
            logMessage("RenbeDexSettings changed");
            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
            RenbeDexSettings settings = (RenbeDexSettings) data;
            // Only a non-null flash state is stored; onCreate reads its enum name back as the next
            // torch mode.
            RenbeDexSettings.Camera.b_2 flashState = settings.o.e();
            if (flashState != null)
            {
                editor.putString("pref-key-RenbeDexManagerActivity-torch", flashState.name()).apply();
            }

            //step 2 - remember last used capture type
            savePreferences();

            //step 3 - update views
            updateViews(settings);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        //get settings
        RenbeDexSettings settings = workflowViewModel.l().getValue();
        if (settings != null)
        {
            //update dynamic setting (the switch only exists on cap screens)
            RenbeDexSettings.Analysis.Document.c_2 captureType;
            if (checked)
            {
                captureType = RenbeDexSettings.Analysis.Document.c_2.AUTO;
            }
            else
            {
                captureType = RenbeDexSettings.Analysis.Document.c_2.MANUAL;
            }
            // The capture type is written into the current settings object in place, and
            // setNavGraph then returns to the capture screen.
            settings.p.a.o(captureType);
        }

        //update nav graph
        logMessage("setNavGraph - check changed");
        setNavGraph();
    }

    @Override
    public void onClick(View v)
    {
        // Close button handler: the caller receives RESULT_CANCELED with no extras.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        logMessage("created");

        //setup edge-to-edge
        EdgeToEdge.enable(this);

        //step 1 - set xml layout
        setContentView(LayoutResources.activity_main);

        // Pads the root by the system bar and cutout insets, since edge-to-edge lets content draw
        // under them. The insets are kept for the nav host's padded view.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(IdResources.rdcRenbeDexActivityPadded), (v, insets) ->
        {
            systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
            return insets;
        });

        boolean allowScreenshots = false;

        // Step J - Get allowScreenshots value from Intent
        allowScreenshots = getIntent().getBooleanExtra("RenbeDexAllowScreenshots", false);

        //Step K - Set WindowManager FLAG_SECURE unless screenshots are allowed
        if (!allowScreenshots)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        //step 2 - get needed views
        switchLabel = findViewById(IdResources.rdcRenbeDexSwitchLabel);
        captureSwitch = findViewById(IdResources.rdcRenbeDexSwitch);

        //step 3 - get some local copies
        captureMode = getIntent().getStringExtra("RenbeDexCaptureMode");
        // A missing or empty extra becomes "", because a switch on a null String throws
        // NullPointerException; "" falls through to the last-used default.
        if (TextUtils.isEmpty(captureMode))
        {
            captureMode = "";
        }

        //step 4 - initial display
        switch (captureMode)
        {
            case "1":
                logMessage("startup cap mode = CAPTURE_MODE_MANUAL");
                captureSwitch.setChecked(false);
                break;
            case "2":
                logMessage("startup cap mode = CAPTURE_MODE_AUTO");
                captureSwitch.setChecked(true);
                break;
            case "3":
                logMessage("startup cap mode = CAPTURE_MODE_MANUAL_ONLY");
                captureSwitch.setChecked(false);
                captureSwitch.setVisibility(View.INVISIBLE);
                switchLabel.setVisibility(View.INVISIBLE);
                break;
            default:
                logMessage("startup cap mode = null (last used)");
                SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                // On first run, with nothing saved, the switch defaults to auto.
                boolean usedAuto = prefs.getBoolean("pref-key-RenbeDexManagerActivity-useAuto", true);
                captureSwitch.setChecked(usedAuto);
                break;
        }
        // Writes the starting choice at once, so the stored mode and its timestamp exist before
        // any settings update arrives.
        savePreferences(); //initialize the preference

        //step 5 - get the close button
        closeButton = findViewById(IdResources.rdcRenbeDexClose);

        //step 6 - set some event listeners
        closeButton.setOnClickListener(this);
        captureSwitch.setOnCheckedChangeListener(this);

        //step 7 - basic state
        countdownTimer = new PausableTimer(this, 3000, true);

        //step 8 - nav hosting
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(IdResources.nav_host_fragment);
        // Without the nav host no flow can run, so the caller gets RESULT_CANCELED.
        if (navHostFragment == null)
        {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        navController = navHostFragment.getNavController();
        navController.addOnDestinationChangedListener(this);

        //step 9 - get document type arg
        RenbeDexSettings.b_2 renbeDexDocType;
        String docTypeString = getIntent().getStringExtra("RenbeDexDocumentType");
        // The document type extra must be exactly CheckFront or CheckBack; anything else, null
        // included, cancels.
        if ("CheckFront".equals(docTypeString))
        {
            renbeDexDocType = RenbeDexSettings.b_2.CHECK_FRONT;
        }
        else if ("CheckBack".equals(docTypeString))
        {
            renbeDexDocType = RenbeDexSettings.b_2.CHECK_BACK;
        }
        else
        {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        //step 11 - determine the torch mode
        String torchMode = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("pref-key-RenbeDexManagerActivity-torch", RenbeDexSettings.Camera.b_2.OFF.name());

        //step 12 - configure workflow view model
        workflowViewModel = new ViewModelProvider(this).get(com.lanlazo.renbedex.workflow.fragment.RenbeDexFragmentViewModel.class);
        // All three view model sources report to onChanged, which tells their values apart by
        // type.
        workflowViewModel.j().observe(this, this);
        workflowViewModel.h().observe(this, this);
        workflowViewModel.l().observe(this, this);

        //step 13 - setup over settings
        String license = getIntent().getStringExtra("RenbeDexLicense");
        // Settings use the switch state set above, so the capture mode matches what the switch
        // shows.
        RenbeDexSettings settings = RenbeDexDocumentSettingsFactory.createDocumentSettings(this, renbeDexDocType, captureSwitch.isChecked(), torchMode, license);
        workflowViewModel.c(settings);

        //step 14 - create nav graph
        logMessage("setNavGraph - startup");
        // The graph is set only after the view model holds the settings.
        setNavGraph();

        //step 15 - force crash for testing
        if (getIntent().getBooleanExtra("forceCrash", false))
        {
            throw new RuntimeException("Force Crash");
        }

        //step 16 - setup to handle credentials update
        CredentialsViewModel viewModel = new ViewModelProvider(this).get(CredentialsViewModel.class);
        viewModel.getCredentials().observe(this, new Observer()
        {
            public void onCredentialsChanged(Credentials credentials)
            {
                // Only a null value acts here, ending the capture with RESULT_CANCELED; other
                // credentials are ignored.
                if (credentials == null)
                {
                    RenbeDexManagerActivity.this.setResult(RESULT_CANCELED);
                    RenbeDexManagerActivity.this.finish();
                }
            }

            @Override
            public void onChanged(Object data)
            {
                onCredentialsChanged((Credentials) data);
            }
        });
    }

    @Override
    public void onDestinationChanged(NavController navController, NavDestination navDestination, Bundle arguments)
    {
        logMessage("Destination changed to " + navDestination.getLabel());

        // Padding is deferred with post and applied to the destination's padded view, using the
        // insets captured in onCreate.
        getWindow().getDecorView().post(() ->
        {
            View navHostView = navHostFragment.getView();

            if (navHostView != null)
            {
                View navHostPVGView = navHostView.findViewById(IdResources.rdcRenbeDexPadded);

                if (navHostPVGView != null)
                {
                    navHostPVGView.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
                }
            }
        });

        // Marks the views stale so the next settings update runs updateViews again for this
        // destination.
        needsViewUpdate = true;

        if (navDestination.getId() == IdResources.documentAnalysisFragment)
        {
            closeButton.setVisibility(View.VISIBLE);

            // Mode "3" keeps the switch and its label hidden even on the capture screen.
            if (!"3".equals(captureMode))
            {
                switchLabel.setVisibility(View.VISIBLE);
                captureSwitch.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Away from the capture screen, the close button and the switch controls are hidden.
            closeButton.setVisibility(View.INVISIBLE);
            switchLabel.setVisibility(View.INVISIBLE);
            captureSwitch.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Every help button event is consumed here with no further handling.
        if (view.getId() == IdResources.helpButton)
        {
            //eat event
            return true;
        }

        //step 100 - record touch down locations
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            downY = motionEvent.getRawY();
            downX = motionEvent.getRawX();
        }

        //step 200 - test for and record touch up position
        if (motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            float upX = motionEvent.getRawX();
            float upY = motionEvent.getRawY();

            float deltaX = Math.abs(downX - upX);
            float deltaY = Math.abs(downY - upY);

            //compare touch up position to touch down position
            int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
            // A tap means both deltas are under the scaled touch slop. For example, with a slop of
            // 8, down at (100, 200) and up at (105, 203) give deltas 5 and 3, which is a tap. Up
            // at (112, 200) gives a delta of 12, which is a drag and returns false.
            if (deltaX < touchSlop && deltaY < touchSlop)
            {
                //hide labels if this was a tap

                if (instructionsLine1 != null)
                {
                    instructionsLine1.setAlpha(0.f);
                }
                if (instructionsLine2 != null)
                {
                    instructionsLine2.setAlpha(0.f);
                }

                //perform accessibility action
                view.performClick();

                //event was consumed
                return true;
            }
        }

        //event was not consumed
        return false;
    }
}
