/*
 * Secure-mail compose screen: the user picks a category from a bottom sheet, types a subject and
 * sends. Loading categories and sending both run as SecureMailTask calls that report back through
 * the SecureMailCallback methods. initViews rebuilds the content inside the root view and starts
 * the category load only while no list is cached, showing the progress bar until
 * onCategoriesLoaded. The fragment serves as the sheet's SelectionListener, so a picked item comes
 * back through onItemSelected. A successful send opens the success fragment, and failures show an
 * error dialog.
 */
package app.sendemail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.webfragment.AbstractAppFragment;

import securemail.EmailBrokers;
import securemail.EmailCategory;
import securemail.SecureMailCallback;
import securemail.SecureMailTask;

import selection.SelectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.views.HintTextGroupView;
import net.zenlario.android.views.ViewUtils;

public class SendEmailFragment extends AbstractAppFragment implements View.OnClickListener, View.OnTouchListener, SecureMailCallback, SelectionListener {
    private HintTextGroupView categoryGroup;
    private HintTextGroupView subjectGroup;
    private EditText subjectEditText;
    private ProgressBar progressBar;
    private float lastTouchY;
    private View rootView;
    /**
     * Stays null until categories load, and is the list handed to the category sheet.
     */
    private List categories;
    /**
     * Stays null until a category is picked, and sending is refused while it is null.
     */
    private EmailCategory selectedCategory;

    /**
     * Called both before and after the rebuild in onOrientationChanged, so each call returns the
     * views of whichever layout is current.
     */
    private List getInteractiveViews() {
        List list = new ArrayList<>();
        list.add(subjectEditText);
        list.add(progressBar);
        list.add(categoryGroup);
        return list;
    }

    /**
     * Clears the root before inflating, so it can run again after rotation without leaving
     * duplicate views. Every view field and listener is reassigned.
     */
    private void initViews() {
        ((ViewGroup) rootView).removeAllViews();
        ViewGroup parent = (ViewGroup) rootView;
        View.inflate(getContext(), R.layout.send_email_content, parent);
        rootView.findViewById(R.id.email_category_split_btn).setOnClickListener(this);
        rootView.findViewById(R.id.email_cancel_split_btn).setOnClickListener(this);

        this.categoryGroup = (HintTextGroupView) rootView.findViewById(R.id.email_category_sfl);
        this.categoryGroup.setHintWithDefaultSize(this.getString(R.string.secure_mail_category_hint), getResources().getDimensionPixelSize(R.dimen.secure_mail_hint_main_size), getResources().getDimensionPixelSize(R.dimen.secure_mail_hint_size));
        EditText edit = this.categoryGroup.getEditTextView();
        // The category field cannot take focus, so a tap raises no keyboard and goes to onClick,
        // which opens the sheet.
        edit.setFocusable(false);
        edit.setOnClickListener(this);
        this.categoryGroup.setShouldShowDropArrow(true);

        this.subjectGroup = (HintTextGroupView) rootView.findViewById(R.id.email_subject_sfl);
        this.subjectGroup.setHintWithDefaultSize(this.getString(R.string.secure_mail_subject_hint), getResources().getDimensionPixelSize(R.dimen.secure_mail_hint_main_size), getResources().getDimensionPixelSize(R.dimen.secure_mail_hint_size));
        this.subjectEditText = this.subjectGroup.getEditTextView();
        // The touch listener lets the subject field keep vertical drags while its text can still
        // scroll.
        this.subjectEditText.setOnTouchListener(this);

        rootView.findViewById(R.id.email_send_continue_split_btn).setOnClickListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.email_progress);

        // Once categories are cached, a rebuild neither restarts the task nor runs these
        // visibility calls.
        if (categories == null) {
            // Runs on the thread pool executor with the application as its parameter, and the
            // result arrives in onCategoriesLoaded.
            SecureMailTask.newCategoriesTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
            progressBar.setVisibility(View.VISIBLE);
            categoryGroup.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Sets the base fragment's key, title and toolbar flags, plus an empty arguments bundle.
     */
    public static SendEmailFragment newInstance() {
        SendEmailFragment inst = new SendEmailFragment();
        inst.key = "custServSendEmail";
        inst.locked = true;
        inst.showToolbar = true;
        inst.showToolbarAlert = false;
        inst.showToolbarMain = false;
        inst.title = "Secure Mail";
        inst.setArguments(new Bundle());
        return inst;
    }

    @Override
    public void onItemSelected(Object item) {
        // The item is cast to EmailCategory, stored, and its description shown in the category
        // field.
        this.setSelectedCategory((EmailCategory)item);
    }

    @Override
    public void onCategoriesLoaded(boolean failed, List categories) {
        // Results are ignored when the split layout check fails, which matches onCreateView
        // creating no views in that case.
        if(!this.isSplitLayout()) {
            return;
        }

        if(failed) {
            this.reportError("dialog.key.fragment.general", this.getString(R.string.secure_mail_categories_error_title), this.getString(R.string.secure_mail_categories_error_message), this.getString(android.R.string.ok), (String)null, false, true);
            // On failure an error dialog is reported and the application's email broker is reset
            // before the fragment closes.
            EmailBrokers.getBroker(application).reset();
            this.closeFragment();
        } else {
            progressBar.setVisibility(ProgressBar.GONE);
            categoryGroup.setVisibility(View.VISIBLE);
            this.categories = categories;
        }
    }

    @Override
    protected void onOrientationChanged() {
        // States are read from the old views, initViews replaces those views, and the same map is
        // then applied to the new ones. Saving after initViews would only capture the freshly
        // inflated views.
        Map states = ViewUtils.saveStates(this.getInteractiveViews());
        this.initViews();
        ViewUtils.restoreStates(this.getInteractiveViews(), states);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == categoryGroup.getEditTextView().getId()) {
            hideKeyboard(v);
            // A sheet opens only if none with this tag is attached, so repeated taps do not stack
            // sheets.
            if (getParentFragmentManager().findFragmentByTag("SendEmailCategoryListFrag") == null) {
                CategoryListSheet.newInstance(this, categories, selectedCategory).show(getParentFragmentManager(), "SendEmailCategoryListFrag");
            }
        } else if (v.getId() == R.id.email_cancel_split_btn) {
            hideKeyboard(v);
            closeFragment();
        } else if (v.getId() == R.id.email_send_continue_split_btn) {
            // A missing category is reported before the subject is checked. The subject is trimmed
            // first, so three spaces count as empty.
            if (selectedCategory == null) {
                hideKeyboard(v);
                showSnackbar(getString(R.string.secure_mail_category_missing));
            } else {
                String subject = this.subjectGroup.getText().toString().trim();
                if ("".equals(subject)) {
                    showSnackbar(getString(R.string.secure_mail_subject_missing));
                } else {
                    hideKeyboard(v);
                    // Unlike the category load, this task uses plain execute, and the progress
                    // shown next is dismissed in onEmailSent.
                    SecureMailTask.newSendEmailTask(this, selectedCategory, subject).execute(application);
                    showProgress(false);
                }
            }
        } else if (v.getId() == R.id.email_background) {
            hideKeyboard(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without the split layout no view is created and null is returned, and the callbacks
        // check the same condition before touching views.
        if(!this.isSplitLayout()) {
            return null;
        } else {
            this.rootView = inflater.inflate(R.layout.fragment_qb_transition, container, false);
            this.initViews();
            return this.rootView;
        }
    }

    @Override
    public void onStop() {
        // The keyboard is hidden from the subject field before the fragment stops.
        this.hideKeyboard(this.subjectEditText);
        super.onStop();
    }

    // Keeps the parent from intercepting while the subject field can still scroll in the drag direction.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getActionMasked()) {
            // Case 0 is ACTION_DOWN: the field claims the gesture and records the starting Y.
            case 0: {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                this.lastTouchY = event.getY();
                break;
            }
            // Case 1 is ACTION_UP, which hands interception back to the parent.
            case 1: {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            // A finger moving down (Y growing) keeps the gesture only if the field can scroll up
            // (-1), and a finger moving up checks downward scrolling (1). For example, a drag from
            // Y 100 to 120 with the text already at its top goes to the parent.
            default: {
                if(event.getY() > this.lastTouchY) {
                    if(this.subjectEditText.canScrollVertically(-1)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else  {
                    if(this.subjectEditText.canScrollVertically(1)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                this.lastTouchY = event.getY();
            }
        }

        // Returning false lets the EditText's own touch handling still run.
        return false;
    }

    @Override
    public void showSnackbar(String message) {
        // Messages appear as an error dialog with an empty title, not as a snackbar.
        this.reportError("dialog.key.fragment.general", "", message, this.getString(android.R.string.ok), (String)null, false, true);
    }

    @Override
    public void onEmailSent(boolean failed) {
        if(!this.isSplitLayout()) {
            return;
        }

        // Progress is dismissed before either outcome is shown.
        this.dismissProgress();
        if(failed) {
            this.reportError("dialog.key.fragment.general", this.getString(R.string.secure_mail_send_error_title), this.getString(R.string.secure_mail_send_error_message), this.getString(android.R.string.ok), (String)null, false, true);
        } else {
            this.openFragment(SendEmailSuccessFragment.newInstance());
        }
    }

    /**
     * Requires a non-null category, since its description is read for the field.
     */
    public void setSelectedCategory(EmailCategory category) {
        this.selectedCategory = category;
        this.categoryGroup.setText(category.getDescription());
    }
}
