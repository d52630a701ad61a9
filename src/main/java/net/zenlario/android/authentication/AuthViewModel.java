/*
 * Holds the secure sign-on word pairs and the pair the user picked as LiveData, shared through the
 * activity's ViewModel store with its fragments.
 */
package net.zenlario.android.authentication;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.login.TokenPair;

public class AuthViewModel extends ViewModel {
  private MutableLiveData<List<TokenPair>> wordsData;
  private MutableLiveData<TokenPair> selectedData;

  public AuthViewModel() {
    wordsData = new MutableLiveData<>();
    selectedData = new MutableLiveData<>();
  }

  TokenPair getSelected() {
    return selectedData.getValue();
  }

  MutableLiveData<TokenPair> getSelectedData() {
    return selectedData;
  }

  MutableLiveData<List<TokenPair>> getWordsData() {
    return wordsData;
  }

  /**
   * LiveData.setValue must run on the main thread; passing null clears the selection, as the
   * cancel action does.
   */
  void setSelected(TokenPair pair) {
    selectedData.setValue(pair);
  }

  void setWords(List<TokenPair> wordPairs) {
    wordsData.setValue(wordPairs);
  }
}
