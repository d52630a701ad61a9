/*
 * Runs a two-step login for one user id: onCreate reads the container, user id and flags from the
 * launching intent, builds the views, registers launchers 21003 and 21014, then posts a precheck
 * task. The precheck reply arrives in onJsonAuthResult, which sets the bank and user name and
 * inflates the password field plus a secret-word or token field into two view stubs according to
 * the second-factor type. Submitting validates those fields and starts a login task whose outcome
 * arrives in onIntentAuthError. A successful login either completes at once or is held in
 * pendingIntent while a MenuController loads, finishing in onResult. Fields are inflated late, so
 * typed text restored after recreation waits in the retained parcelables until they exist.
 */
package net.zenlario.android.authentication;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.fingerprint.FingerprintStrings;
import net.zenlario.android.fingerprint.FingerprintUtils;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.garrevik.BraraVioHelper;
import net.zenlario.android.view.ActivityBackCallback;
import net.zenlario.android.view.nativemenu.NativeMenuActivity;
import net.zenlario.android.views.HintTextGroupView;
import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.views.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.login.BaseLoginActivity;
import colorswitch.ColorSwitchHelper;
import app.ui2.AccountType;
import app.ui2.DialogModel;
import common.InputField;
import app.core.AppUtils;
import app.bank.pages.BankLinks;
import app.login.AuthenticationCallback;
import app.login.JsonAuthCallback;
import app.login.LoginContainer;
import app.login.LoginType;
import app.login.LoginUtils;
import app.login.TokenPair;
import app.menu.MenuController;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.files.DisplayUtils;

/**
 * Login screen that looks up the user's second factor type and then collects the password
 * and the second factor before logging in.
 */
public class LoginCheckV2 extends BaseLoginActivity implements View.OnClickListener, View.OnTouchListener, AuthenticationCallback, MenuController.ResultCallback, JsonAuthCallback, ActivityBackCallback.OnBackRequestListener, LoginSecWordListFragment.Callback
{
    /**
     * Disabled and faded by setProgressVisible, re-enabled by hideProgress.
     */
    private Button loginButton;
    /**
     * Faded to alpha 1 while a request is in progress and back to 0 when it ends.
     */
    private View dimOverlay;

    /**
     * Null until onJsonAuthResult inflates it, so onSaveInstanceState checks it before saving.
     */
    private InputField passwordField;
    /**
     * Only inflated for the TOKEN and OTC second-factor types; stays null for secret-word logins.
     */
    private InputField tokenField;
    private HintTextGroupView userIdField;
    private HintTextGroupView secretWordField;

    /**
     * Shown when the secret-word field is inflated and hidden again by inflateTokenField.
     */
    private View secretWordContainer;

    /**
     * Assigned only in inflateSecretWordField; submitLogin reads it only when a secret-word list
     * was received, which is also the only case that inflates it.
     */
    private AuthViewModel secretWordViewModel;

    /**
     * Filled in onRestoreInstanceState and consumed once by the matching inflate method, which
     * then sets it back to null.
     */
    private Parcelable retainedPasswordData;
    private Parcelable retainedTokenData;

    /**
     * Bank number of the user, kept across configuration changes.
     */
    private int bankNumber;

    /**
     * The "raw-user-name" value from the precheck reply, passed to every login task.
     */
    String userName;
    private String userId;
    /**
     * Parsed from the launching intent's container label; it picks the title, the last-login keys
     * and the links opened from this screen.
     */
    LoginContainer container;
    /**
     * Set from the precheck reply; it decides which fields are inflated, what submitLogin
     * validates and which type completeLogin stores.
     */
    private LoginType secondFactorType;

    /**
     * The precheck task; onDestroy cancels it if unfinished and onJsonAuthResult ignores replies
     * once it is cancelled.
     */
    private PrecheckTask loginTask;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with ACTION_UP in onTouch to tell a
     * tap from a drag.
     */
    private float touchDownX, touchDownY;
    /**
     * 15 × 60 × 1000 = 900000 ms allowed between two onResume calls before the screen gives up.
     */
    final long sessionTimeoutMillis = 15L * 60L * 1000L;  // 15 minutes
    /**
     * Time of the last onResume; null until the first one, so the first resume never times out.
     */
    Date lastActiveDate;

    /**
     * Set when a secret-word user has no words on file; submitLogin then sends a null token
     * instead of requiring a selection.
     */
    boolean secondFactorSkipped = false;

    /**
     * Login intent held between onIntentAuthError and the MenuController's onResult.
     */
    private Intent pendingIntent;
    /**
     * Forwarded as the "user-setup" extra of the next screen; a tap on the fingerprint entry sets
     * it.
     */
    private boolean userSetup = false;
    /**
     * When false, completeLogin leaves the stored per-container last login type unchanged.
     */
    private boolean startFingerprintLogin = true;
    /**
     * Passed through to LoginTask.newLogin for password logins.
     */
    private boolean v2Login = false;
    /**
     * Set by an OK result for request 21014 and consumed on the next resume.
     */
    private boolean needsRelogin = false;

    /**
     * Guards setProgressVisible and hideProgress against repeating their animations; initViews
     * starts it at true, so setProgressVisible does nothing until hideProgress has run once.
     */
    private boolean loginInProgress = false;

    /**
     * Leaves if the session was lost. After an OK result for request 21014 it retries login once
     * with the OOBA code the verification page handed over.
     */
    private void onLoginResume()
    {

        // Any resume without a logged-in session ends the screen as cancelled.
        if (!application.isLoggedIn())
        {
            finishWithResult(RESULT_CANCELED);
            return;
        }

        if (needsRelogin)
        {
            if (!TextUtils.isEmpty(application.getUserLabel()))
            {
                loginWithToken(application.getUserLabel());
            }
            // Cleared even when no user label is available, so one OK result leads to at most one
            // retry.
            needsRelogin = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Only fields already inflated from the precheck reply have edit-text state to save.
        if (passwordField != null)
        {
            outState.putParcelable("retain-pw-data", passwordField.getEditText().onSaveInstanceState());
        }

        if (tokenField != null)
        {
            outState.putParcelable("retain-token-data", tokenField.getEditText().onSaveInstanceState());
        }

        // Read back in onCreate so a recreated screen restores the same bank before anything uses
        // it.
        outState.putInt("retain-user-bank", bankNumber);
    }


    /**
     * pendingIntent must already be set by onIntentAuthError. When the load did not fail the login
     * goes ahead; otherwise the session is dropped and the screen closes.
     */
    @Override
    public void onResult(boolean failed, boolean actionRequired)
    {
        // Closes the progress dialog that onIntentAuthError left open while the menu loaded.
        progressDialog.dismiss();

        if (!failed)
        {
            pendingIntent.putExtra("is-action-required", actionRequired);
            completeLogin(pendingIntent);
        }
        else
        {
            // Passes null for both the in-memory session token and the "session-id" value that
            // onIntentAuthError stored, then closes the screen.
            Toast.makeText(this, getString(R.string.login_session_not_authorized), Toast.LENGTH_SHORT).show();
            application.setSessionToken(null);
            DisplayUtils.saveString(application, "session-id", null);

            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    public void onJsonAuthResult(JSONObject results, AuthenticationException authError)
    {
        // A reply that lands while the screen is not resumed ends the screen rather than building
        // fields in the background.
        if (!resumed)
        {
            finishWithResult(RESULT_CANCELED);
            return;
        }

        if (loginTask.isCancelled())
        {
            return;
        }

        if (authError != null)
        {
            // Certificate and 503 errors get their own dialogs and end handling; other errors are
            // logged and recorded to Firebase Crashlytics before the logged-in check below decides
            // the outcome.
            if (handleCertOrServerError(authError)) return;
            authError.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(authError);
        }

        if (!application.isLoggedIn())
        {
            finishWithResult(RESULT_CANCELED);
        }
        else
        {
            try
            {
                // The bank number arrives as a string and is parsed before being stored on the
                // application.
                bankNumber = Integer.parseInt(results.getString("bank-number"));

                // Packages whose names start with the CB or BC code switch the background colour
                // when the user's bank is the JB bank; all other packages switch it when the bank
                // is not JB.
                ColorSwitchHelper.setSwitchBgColor(getPackageName().startsWith(AccountType.CB.getCode()) || getPackageName().startsWith(AccountType.BC.getCode()) ?
                        (bankNumber == AccountType.JB.getNumber()) : (bankNumber != AccountType.JB.getNumber()));

                application.setBankNumber(bankNumber);

                // A false result from selectBank clears the progress state right away.
                if (!application.selectBank(bankNumber, this))
                {
                    hideProgress();
                }
                userName = results.getString("raw-user-name");

                secondFactorType = LoginType.fromValue(results.getString("second-factor-type"));


                if (secondFactorType == LoginType.SECRET_WORD)
                {
                    // Each element supplies a TokenPair of its "secret-word" text, shown to the
                    // user, and its "value", which submitLogin sends as the token.
                    JSONArray array = results.getJSONArray("second-factor-data");

                    if (array.length() > 0) // has valid second factor data so set the token list
                    {
                        // With a word list, stub one holds the secret-word field and stub two the
                        // password, whose return key submits because it is the last field.
                        ViewStub containerStub = findViewById(R.id.login_field_stub_one);
                        inflateSecretWordField(containerStub);

                        List<TokenPair> pairs = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject obj = (JSONObject) array.get(i);

                            TokenPair token = new TokenPair(obj.getString("secret-word"), obj.getString("value"));
                            pairs.add(token);
                        }

                        secretWordViewModel.setWords(pairs);
                        inflatePasswordField(findViewById(R.id.login_field_stub_two), true);
                    }
                    else // missing second factor so we need to skip past it
                    {
                        // Without words the password takes stub one, the missing-word view is
                        // animated and then hidden, and the second factor is marked skipped.
                        inflatePasswordField(findViewById(R.id.login_field_stub_one), true);

                        View missingToken = findViewById(R.id.login_missing_word);
                        Animation animation = ColorSwitchHelper.getShakeAnimation();

                        missingToken.startAnimation(animation);
                        missingToken.setVisibility(View.INVISIBLE);
                        secondFactorSkipped = true;
                    }
                }
                else if (secondFactorType == LoginType.TOKEN)
                {
                    // For token logins the password field takes no return-key handler, because the
                    // token field in stub two submits instead.
                    inflatePasswordField(findViewById(R.id.login_field_stub_one), false);
                    inflateTokenField(findViewById(R.id.login_field_stub_two), getString(R.string.login_token_hint));
                }
                else if(secondFactorType == LoginType.OTC)
                {
                    // inflate the OTUP fields
                    inflatePasswordField(findViewById(R.id.login_field_stub_one), false);
                    JSONArray secondFactorArray = results.getJSONArray("second-factor-data");
                    // Only the first element's "second-factor-id" is read, for the hint text; an
                    // empty array makes JSONArray.get throw JSONException, which ends in the
                    // LOGIN_FAIL alert.
                    String oob_method = ((JSONObject) secondFactorArray.get(0)).getString("second-factor-id");
                    inflateTokenField(findViewById(R.id.login_field_stub_two), "Pin for " + oob_method);
                }
                else
                {
                    // Returning here leaves the loading overlay visible, so no fields appear for
                    // an unrecognised type.
                    createAlert(DialogModel.LOGIN_FAIL);
                    return;
                }

                View loadingOverlay = findViewById(R.id.login_loading_overlay);
                // The overlay is hidden only after the fields for the second-factor type have been
                // inflated.
                loadingOverlay.setVisibility(View.GONE);
            }
            catch (JSONException e)
            {
                createAlert(DialogModel.LOGIN_FAIL);
            }
        }
    }

    private void finishWithResult(int result)
    {
        // Resets the application's bank to 1, the same value a fresh onCreate starts with, on
        // every exit path that goes through here.
        application.setBankNumber(1);
        setResult(result);

        finishAfterTransition();
    }

    /**
     * Needs secondFactorType from the precheck reply; it stores the container and login type for
     * the next launch before handing over to the target screen.
     */
    private void completeLogin(Intent login)
    {
        application.saveLastContainer(container);
        DisplayUtils.saveString(application, "last-container", container.getLabel());
        logEvent("Last login container saved = " + container.getLabel());
        // The last login type is stored under a key that depends on the container, so retail and
        // commercial logins keep separate values.
        String typeKey = LoginType.getLastTypeKey(container);

        if (startFingerprintLogin)
        {
            DisplayUtils.saveString(application, typeKey, secondFactorType.getValue());
            logEvent("Last login type saved = " + secondFactorType.getValue());
        }
        else
        {
            logEvent("FP hardware failed. Do not change last login.");
        }

        // Runs whatever startFingerprintLogin says, unlike the per-container key above.
        application.saveLastLoginType(secondFactorType);

        login.putExtra("user-setup", userSetup);
        startActivity(login);

        finish();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Used on the logo: a press and release that both move less than the system touch slop in
        // each direction counts as a tap, for example 10 px and 5 px against a slop of 24 px.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            touchDownY = event.getRawY();
            touchDownX = event.getRawX();
        }

        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            float x = event.getRawX(), y = event.getRawY();
            float diffX = Math.abs(touchDownX - x), diffY = Math.abs(touchDownY - y);
            float slop = ViewConfiguration.get(application).getScaledTouchSlop();

            if (diffX < slop && diffY < slop)
            {
                // Consumes the tap after clicking and hiding the keyboard; every other event
                // returns false.
                v.performClick();
                hideKeyboard(v);
                return true;
            }
        }

        return false;
    }

    /**
     * Button / Link Click Handler
     */
    @Override
    public void onClick(View view)
    {
        // The user-id and secret-word edit texts are tagged and not focusable, so their taps are
        // matched by tag before the id switch.
        if ("user-id".equals(view.getTag()))
        {
            // A tap on the user-id field leaves with RESULT_OK rather than allowing an edit here.
            finishWithResult(RESULT_OK);
            return;
        }

        if ("secret-word".equals(view.getTag()))
        {
            // The tag lookup stops a second list dialog from opening on a repeated tap.
            if (this.getSupportFragmentManager().findFragmentByTag("LoginSecWordListFrag") == null)
            {
                LoginSecWordListFragment.newInstance().show(this.getSupportFragmentManager(), "LoginSecWordListFrag");
            }

            return;
        }

        int id = view.getId();

        switch (id)
        {
            case R.id.login_continue_button:
                hideKeyboard(view);
                submitLogin();
                break;
            case R.id.input_field_clear:
                // The clear button's tag is compared with the password hint text; any other tag
                // clears the token field.
                if (getString(R.string.login_password_hint).equals(view.getTag()))
                {
                    passwordField.clear();
                }
                else
                {
                    tokenField.clear();
                }
                break;
            case R.id.login_fingerprint_text:
            case R.id.login_fingerprint_icon:
                hideKeyboard(view);
                // The setup intent is launched as request 21003, handled in onLauncherResult.
                userSetup = true;
                Intent fingerprintIntent = FingerprintUtils.createSetupIntent(application, container);
                getResultRegistry().launch(fingerprintIntent, 21003);
                break;
            case R.id.login_security_link:
                hideKeyboard(view);
                BankLinks.openOnlineAccountOpeningPage(this, getBank());
                break;
            case R.id.login_enroll_link:
                hideKeyboard(view);
                BankLinks.openEnrollPage(this, getBank());
                break;
            case R.id.login_forgot_link:
                hideKeyboard(view);
                BankLinks.openForgotPasswordPage(this, getBank(), container);
                break;
        }
    }

    private void submitLogin()
    {
        // Checks run in a fixed order: password first, then the second factor for the current
        // type, and each failure shows its own alert and stops.
        String password = passwordField.getText();

        if (TextUtils.isEmpty(password))
        {
            createAlert(DialogModel.LOGIN_NO_PASSWORD);
            return;
        }

        String token = null;
        if (secondFactorType == LoginType.SECRET_WORD)
        {
            if (!secondFactorSkipped)
            {
                if (secretWordViewModel.getSelected() == null)
                {
                    createAlert(DialogModel.LOGIN_SW_NOT_SELECTED);
                    return;
                }
                else
                {
                    // Sends the selected pair's second value, not the word shown in the field.
                    token = secretWordViewModel.getSelected().getSecond();
                }
            }
        } else if (secondFactorType == LoginType.OTC) {

            token = tokenField.getText();
            if (TextUtils.isEmpty(token)) {
                createAlert(DialogModel.LOGIN_NO_OTUP);
                return;
            }

        } else if (secondFactorType == LoginType.TOKEN) {
            //token field
            token = tokenField.getText();
            if (TextUtils.isEmpty(token)) {
                createAlert(DialogModel.LOGIN_NO_TOKEN);
                return;
            }
        }

        // For types other than the three checked, the token stays null and only the password is
        // sent.
        hideKeyboard(loginButton);
        loginWithCredentials(password, token);
    }

    private void loginWithCredentials(String password, String token)
    {
        // The dialog shown here is dismissed in onIntentAuthError or, after the menu loads, in
        // onResult.
        progressDialog.show();
        LoginTask.newLogin(this, userName, container, password, token, v2Login).execute(application);
    }

    private void loginWithToken(String sessionToken) {
        progressDialog.show();
        // The OOBA code takes the place of the password and second factor.
        LoginTask.newOobaLogin(this, userName, container, sessionToken).execute(application);
    }

    private void startLoginCheck(String userId)
    {
        setProgressVisible(false);
        // The result comes back through onJsonAuthResult, which builds the second-factor fields.
        loginTask = new PrecheckTask(this, userId, container);
        loginTask.execute(application);
    }

    /**
     * Keeps the typed password and token data for the fields that are inflated later.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        super.onRestoreInstanceState(state);
        retainedPasswordData = state.getParcelable("retain-pw-data");
        retainedTokenData = state.getParcelable("retain-token-data");
        // Runs after onCreate, before the precheck has inflated any fields; the user id is set
        // again from the launching intent.
        userIdField.setText(getIntent().getStringExtra("net.zenlario.android.auth.UID"));
    }

    /**
     * The login screen runs before any session exists (BaseLoginActivity's screens need one).
     */
    @Override
    public boolean requiresLogin()
    {
        return false;
    }

    private BankProps getBank()
    {
        return getStorage();
    }

    private void initViews()
    {
        insetsViewId = R.id.login_check_root;

        setContentView(R.layout.login_check_v2);

        // Starts as true so the first setProgressVisible call is skipped; see the field comment.
        loginInProgress = true;
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        View title = findViewById(R.id.login_base_root);
        AppUtils.setAccessibilityText(application.getBankConfig(), title, true);

        userIdField = findViewById(R.id.login_user_id_field);
        userIdField.setHintWithDefaultSize(getString(R.string.login_user_id_hint), getResources().getDimensionPixelSize(R.dimen.login_hint_main_size),
                getResources().getDimensionPixelSize(R.dimen.login_hint_size));
        userIdField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
        userIdField.setText(userId);
        // Taps on the user-id text reach onClick through the "user-id" tag; being non-focusable,
        // the field cannot be typed into.
        userIdField.getEditTextView().setOnClickListener(this);
        userIdField.getEditTextView().setTag("user-id");
        userIdField.getEditTextView().setFocusable(false);

        // COMMERCIAL containers get the commercial title and every other container the retail one,
        // each followed by " LOGIN".
        String loginTitle = container == LoginContainer.COMMERCIAL ? getString(R.string.login_title_commercial) + " LOGIN" :
                   getString(R.string.login_title_retail) + " LOGIN";

        TextView loginLabel = findViewById(R.id.login_container_group);
        loginLabel.setText(loginTitle);

        TextView quickBalanceText = findViewById(R.id.login_fingerprint_text);
        AppCompatImageView quickBalanceIcon = findViewById(R.id.login_fingerprint_icon);

        // The fingerprint entry is shown only when the launching intent asks for it; when it is
        // unavailable it is drawn in the unavailable style but still clickable.
        if (getIntent().getBooleanExtra("show-fp-login", false))
        {
            quickBalanceText.setVisibility(View.VISIBLE);
            quickBalanceIcon.setVisibility(View.VISIBLE);
            quickBalanceText.setOnClickListener(this);
            quickBalanceIcon.setOnClickListener(this);

            if (FingerprintStrings.isFaceAuth())
            {
                quickBalanceText.setText(R.string.login_face_id);
            }

            if (!FingerprintStrings.isAvailable(getBank()))
            {
                quickBalanceText.setTextColor(ContextCompat.getColor(application, R.color.fingerprint_unavailable_text));
                quickBalanceIcon.setImageResource(R.drawable.ic_fingerprint_unavailable);
            }
        }
        else
        {
            quickBalanceText.setVisibility(View.GONE);
            quickBalanceIcon.setVisibility(View.GONE);
        }

        // A tap on the logo hides the keyboard
        View logo = findViewById(R.id.login_logo);
        logo.setOnTouchListener(this);

        loginButton = findViewById(R.id.login_continue_button);
        loginButton.setOnClickListener(this);

        View enrollButton = findViewById(R.id.login_enroll_link);
        enrollButton.setOnClickListener(this);

        dimOverlay = findViewById(R.id.login_dim_overlay);

        // Set the on click listener for any remaining views.
        View sec = findViewById(R.id.login_security_link);
        sec.setOnClickListener(this);

        View forgotPass = findViewById(R.id.login_forgot_link);
        forgotPass.setOnClickListener(this);

        // Kept for later, when the inflate methods show or hide it according to the second-factor
        // type.
        secretWordContainer = findViewById(R.id.login_security_word_container);
    }

    @Override
    protected void dismissDialog(String tag, boolean hideWindow)
    {
        super.dismissDialog(tag, hideWindow);
        // After the profile-locked dialog closes, the tech-support number is dialled when that
        // property exists, and the screen closes either way.
        if (DialogModel.PROFILE_LOCKED.getKey().equals(tag))
        {
            String techSupportNumber = MobilePropUtils.getProp(getBank(), "tech-support-number");
            if (techSupportNumber != null)
            {
                DisplayUtils.dialNumber(techSupportNumber, this);
            }

            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void dismissAndExit(DialogModel model)
    {
        super.dismissAndExit(model);

        if (model == DialogModel.PROFILE_LOCKED)
        {
            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    public void onError(Exception error)
    {
        super.onError(error);

        if (application.isLoggedIn())
        {
            // A non-null error has been handled by the base class, so only a null error goes on to
            // refresh the progress, accessibility and theme.
            if (error != null) return;
            if (loginTask.getStatus() != BackgroundTask.TaskStatus.FINISHED)
            {
                setProgressVisible(false);
            }

            View title = findViewById(R.id.login_base_root);
            AppUtils.setAccessibilityText(application.getBankConfig(), title, true);

            if (ThemeUtils.isThemeActive(this))
            {
                ThemeUtils.applyWindowColors(this);

                ThemeUtils.applyThemeRecursively(findViewById(android.R.id.content));
                ThemeUtils.applyActivityTheme(this);
            }
        }
    }

    @Override
    public void onLauncherResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 21003:
                // After fingerprint setup succeeds the returned intent is started in place of this
                // screen; otherwise this screen's bank number is set on the application again.
                if (resultCode == RESULT_OK)
                {
                    startActivity(data);
                    finish();
                }
                else
                {
                    application.setBankNumber(bankNumber);
                }
                break;

            case 21014:
                switch (resultCode)
                {
                    case RESULT_CANCELED:
                        finishWithResult(RESULT_CANCELED);
                        break;

                    case RESULT_OK:
                        // The retry happens later, in onResume through onLoginResume, using the
                        // stored user label.
                        needsRelogin = true;
                        break;
                }
                break;

            default:
                super.onLauncherResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setProgressVisible(boolean cancelable)
    {
        // cancelable is not read; the flag alone decides whether the fade runs.
        if (loginInProgress) return;

        loginButton.setEnabled(false);
        // ArgbEvaluator interpolates each colour channel separately; ofInt alone would step
        // through raw integers between the two colours.
        ObjectAnimator colorFade = ObjectAnimator.ofInt(loginButton, "textColor", ContextCompat.getColor(this, android.R.color.white),
                ContextCompat.getColor(this, R.color.login_button_disabled_text));
        colorFade.setEvaluator(new ArgbEvaluator());
        colorFade.start();

        dimOverlay.animate().alpha(1f);

        loginInProgress = true;
    }

    @Override
    public void hideProgress()
    {
        // Does nothing unless setProgressVisible or initViews left the flag set.
        if (!loginInProgress) return;

        loginButton.setEnabled(true);
        ObjectAnimator colorFade = ObjectAnimator.ofInt(loginButton, "textColor", ContextCompat.getColor(this, R.color.login_button_disabled_text),
                ContextCompat.getColor(this, android.R.color.white));
        colorFade.setEvaluator(new ArgbEvaluator());
        colorFade.start();

        dimOverlay.animate().alpha(0f);

        loginInProgress = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Stops if the base class reported a failed create, before any intent data is read.
        if (createFailed) return;

        if (savedInstanceState != null)
        {
            bankNumber = savedInstanceState.getInt("retain-user-bank");
        }
        else
        {
            bankNumber = 1;
        }
        // Stored on the application before views and tasks run, because getBank and selectBank
        // work from the application's current bank.
        application.setBankNumber(bankNumber);
        container = LoginContainer.fromLabel(getIntent().getStringExtra("net.zenlario.android.auth.CONTAINER"));

        userSetup = getIntent().getBooleanExtra("user-setup", false);
        startFingerprintLogin = getIntent().getBooleanExtra("start-fp-login", true);
        v2Login = getIntent().getBooleanExtra("v2-login", false);

        userId = getIntent().getStringExtra("net.zenlario.android.auth.UID");

        initViews();

        // Both request codes are registered before anything can launch them.
        getResultRegistry().registerLauncher(21003);
        getResultRegistry().registerLauncher(21014);

        super.registerDownloadReceiver();

        // Posting delays the precheck until the main thread has handled the current work, after
        // the views built above are in place.
        userIdField.post(new Runnable()
        {
            @Override
            public void run()
            {
                startLoginCheck(userId);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onLoginResume may finish the screen, so isFinishing is checked both before and after it.
        if (isFinishing())
            return;
        onLoginResume();
        if (isFinishing())
            return;
        if (lastActiveDate != null)
        {
            // For example, resuming 16 minutes after the previous resume gives 960000 ms, above
            // the 900000 ms limit, and the screen closes.
            long diff = new Date().getTime() - lastActiveDate.getTime();
            if (diff > sessionTimeoutMillis)
            {
                finishWithResult(RESULT_CANCELED);
                return;
            }
        }

        lastActiveDate = new Date();
    }

    /**
     * Called by the login tasks with the login intent or the authentication error.
     */
    @Override
    public void onIntentAuthError(Intent login, AuthenticationException authError)
    {
        // A forbidden error shows the profile-locked dialog, whose closing is handled in
        // dismissDialog, dismissAndExit and dismissDialogAndFinish.
        if (authError instanceof AuthForbiddenException)
        {
            progressDialog.dismiss();
            createAlert(DialogModel.PROFILE_LOCKED);
            return;
        }
        else if (authError instanceof AuthOOBAException)
        {
            progressDialog.dismiss();
            LoginUtils.showOobaDialog(application, getBank(), getResultRegistry());
            return;
        }

        if (login != null)
        {
            // The session id is stored before either completion route.
            DisplayUtils.saveString(application, "session-id", application.getSessionId());
            // A "legacy" target completes at once without loading the menu.
            if ("legacy".equals(login.getStringExtra("intent-target")))
            {
                progressDialog.dismiss();
                this.completeLogin(login);
                return;
            }
            pendingIntent = login;
            // The launch extras of this screen's intent are copied onto the pending intent before
            // the menu load starts; onResult then uses it.
            BraraVioHelper.copyLaunchExtras(getIntent(), pendingIntent);
            new MenuController(this).start(application);
        }
        else
        {
            progressDialog.dismiss();
            if (authError != null)
            {
                if (handleCertOrServerError(authError)) return;

                // A JSON cause means the reply could not be read and gets the general login-fail
                // alert; other errors are printed, and the screen closes only if no session
                // exists.
                if (authError.getCause() instanceof JSONException)
                {
                    createAlert(DialogModel.LOGIN_FAIL);
                    return;
                }
                authError.printStackTrace();
            }

            if (!application.isLoggedIn()) finishWithResult(RESULT_CANCELED);
        }
    }

    /**
     * Returns true when a dialog was shown for the cause, telling the caller to stop handling the
     * error.
     */
    private boolean handleCertOrServerError(AuthenticationException authError)
    {
        if (authError.getCause() instanceof CtsCertException)
        {
            ViewUtils.showCertErrorDialog(this, (CtsCertException) authError.getCause());
            return true;
        }
        else if (authError.getCause() instanceof Cts503Exception)
        {
            ViewUtils.show503Error(this, (Cts503Exception) authError.getCause());
            return true;
        }
        return false;
    }

    @Override
    public void onLoginCancelled()
    {
        createAlert(DialogModel.LOGIN_MISSING_SW);
    }

    @Override
    public void onBackRequested(ActivityBackCallback activityBackCallback)
    {
        // Pops a fragment back-stack entry first; only with an empty back stack does back disable
        // this callback and close the screen as cancelled.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            getSupportFragmentManager().popBackStack();
        }
        else
        {
            activityBackCallback.setEnabled(false);
            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void dismissDialogAndFinish(String tag, boolean finish)
    {
        // Always passes false to the base class, so this method decides on its own whether the
        // screen finishes.
        super.dismissDialogAndFinish(tag, false);

        if ("dialog.key.loginCheckV2.missingSW".equals(tag))
        {
            // Closing the missing-secret-word dialog passes null as the saved login state for this
            // container.
            DisplayUtils.saveLoginState(application, null, container);
        }
        else if (DialogModel.PROFILE_LOCKED.getKey().equals(tag))
        {
            String baseUrl = MobilePropUtils.getProp(getBank(), "bank-url");
            String resetUrl = MobilePropUtils.getProp(getBank(), "page-reset-pw-sw.retail");
            // The base URL and page path are joined by plain concatenation, with no separator
            // added.
            resetUrl = baseUrl + resetUrl;

            Intent resetPW = NativeMenuActivity.createLaunchIntent(application, requiresLogin(),
                    "resetPWSW", "Online Banking", resetUrl, false);

            startActivity(resetPW);
            // Opening the reset page always ends this screen, whatever the caller passed.
            finish = true;
        }

        if (finish)
        {
            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling lets onJsonAuthResult drop a reply that arrives after the screen is gone.
        if (loginTask != null && loginTask.getStatus() != BackgroundTask.TaskStatus.FINISHED)
        {
            loginTask.cancel();
        }
        super.onDestroy();
    }

    protected void onFinishRequested(int resultCode)
    {
        // Goes through finishWithResult so the bank reset applies here as well.
        finishWithResult(resultCode);
    }

    private void inflateSecretWordField(ViewStub stub)
    {
        secretWordContainer.setVisibility(View.VISIBLE);
        // A ViewStub can inflate only once, so each stub receives exactly one field per screen
        // instance.
        stub.setLayoutResource(R.layout.login_security_word_field);
        ViewGroup wordField = (ViewGroup) stub.inflate();
        secretWordField = (HintTextGroupView) wordField;
        HintTextGroupView word = (HintTextGroupView) wordField;

        word.setHintWithDefaultSize(getString(R.string.login_security_word_hint), getResources().getDimensionPixelSize(R.dimen.login_hint_main_size),
                getResources().getDimensionPixelSize(R.dimen.login_hint_size));
        word.setShouldShowDropArrow(true);

        View closeIt = secretWordField.getEditTextView();
        closeIt.setFocusable(false);
        closeIt.setOnClickListener(this);
        closeIt.setTag("secret-word");

        ViewModelProvider modelProvider = new ViewModelProvider(this);
        // Scoped to this activity, the view model keeps the word list and the selection across
        // configuration changes.
        secretWordViewModel = modelProvider.get(AuthViewModel.class);

        secretWordViewModel.getSelectedData().observe(this, new Observer<TokenPair>()
        {
            @Override
            public void onChanged(TokenPair token)
            {
                // A null selection empties the field; otherwise it shows the pair's first value,
                // the word text.
                if (token == null)
                {
                    secretWordField.setText("");
                    return;
                }

                secretWordField.setText(token.getFirst());
            }
        });
    }

    private void inflatePasswordField(ViewStub stub, boolean shouldHandleReturnKey)
    {
        stub.setLayoutResource(R.layout.login_input_field);
        ViewGroup v = (ViewGroup) stub.inflate();
        passwordField = new InputField(v, getString(R.string.login_password_hint), this);

        passwordField.setup();

        // Restored text is applied once and then dropped, so a later inflate cannot apply it
        // again.
        if (retainedPasswordData != null)
        {
            passwordField.getEditText().onRestoreInstanceState(retainedPasswordData);
            retainedPasswordData = null;
        }

        if (shouldHandleReturnKey)
        {
            TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Only the Done action submits; other actions return false and keep their
                    // default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        submitLogin();
                        return true;
                    }
                    return false;
                }
            };
            passwordField.getEditText().setOnEditorActionListener(editorListener);
        }
    }

    private void inflateTokenField(ViewStub stub, String hintText)
    {
        stub.setLayoutResource(R.layout.login_input_field);
        ViewGroup t = (ViewGroup) stub.inflate();
        tokenField = new InputField(t, hintText, this);
        tokenField.setup();

        if (retainedTokenData != null)
        {
            tokenField.getEditText().onRestoreInstanceState(retainedTokenData);
            retainedTokenData = null;
        }

        TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    submitLogin();
                    return true;
                }
                return false;
            }
        };
        tokenField.getEditText().setOnEditorActionListener(editorListener);

        // Token-type logins have no secret word, so its container is hidden here.
        secretWordContainer.setVisibility(View.GONE);
    }
}
