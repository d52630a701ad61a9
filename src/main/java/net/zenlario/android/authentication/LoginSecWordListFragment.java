/*
 * Bottom sheet that lists the secure sign-on word pairs from the activity's AuthViewModel and
 * writes the tapped pair back as the selection. The list is read once when the view is built. The
 * cancel action clears the selection and reports the cancellation to the host through Callback
 * before closing. Highlighting follows the color-switch setting.
 */
package net.zenlario.android.authentication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import selection.CategoryItemBase;
import app.login.TokenPair;
import net.zenlario.android.R;
import net.zenlario.android.selectioncards.bottomsheet.BaseBottomSheetFragment;
import colorswitch.ColorSwitchHelper;

public class LoginSecWordListFragment extends BaseBottomSheetFragment<LoginSecWordListFragment.WordItem, TokenPair> {
    private AuthViewModel viewModel;
    private Callback callback;

    public static LoginSecWordListFragment newInstance() {
        LoginSecWordListFragment f = new LoginSecWordListFragment();
        f.tag = "LoginSecWordListFrag";
        return f;
    }


    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme_Selection;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    /**
     * The provider is scoped to the activity, so this gets the same AuthViewModel instance the
     * activity filled. The words are read once instead of observed, so later changes do not
     * refresh an open sheet. Each item is given the selected pair's second value, which is also
     * WordItem's item id, or null when nothing is selected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        viewModel = provider.get(AuthViewModel.class);
        List<TokenPair> words = viewModel.getWordsData().getValue();
        TokenPair selected = viewModel.getSelected();
        if (words != null) {

            for (TokenPair pair : words) {
                addItem(new LoginSecWordListFragment.WordItem(pair), selected == null ? null : selected.getSecond());
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a host Callback, dismiss() is called as soon as the view exists.
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    protected String getActionText() {
        return getString(R.string.dialog_generic_cancel);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.secure_sign_on);
    }


    @Override
    protected boolean isHighlightEnabled() {
        return ColorSwitchHelper.isColorSwitchEnabled();
    }

    /**
     * The selection is cleared before the host is told, so the host sees no chosen word while
     * handling the cancel.
     */
    @Override
    protected void onActionClicked() {
        viewModel.setSelected(null);
        callback.onLoginCancelled();
        dismiss();
    }

    /**
     * Only stores the choice in the shared view model; the host is not called back from here.
     */
    @Override
    protected void notifyItemSelected(LoginSecWordListFragment.WordItem item) {
        viewModel.setSelected(item.getItem());
    }

    /**
     * Implemented by the host activity, which onAttach finds with an instanceof check.
     */
    interface Callback {
        void onLoginCancelled();
    }


    protected static class WordItem extends CategoryItemBase<TokenPair> {

        public WordItem(TokenPair t) {
            super(t);
        }

        /**
         * Title is the first value of the pair and subtitle the second; the second value is also
         * the item id the selected word is matched by.
         */
        @Override
        public String getTitle(Context context) {
            return item.getFirst();
        }

        @Override
        public String getSubtitle() {
            return item.getSecond();
        }

        @Override
        public String getItemId() {
            return item.getSecond();
        }

        /**
         * The card id is the first value, unlike the item id, which is the second.
         */
        @Override
        public String getCardId() {
            return item.getFirst();
        }
    }
}
