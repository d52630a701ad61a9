/*
 * Fragment that loads the accounts for one login container, then pages through them with a
 * ViewPager2 and a dots indicator. refresh starts an AccountsLoadTask only in split tablet layout,
 * and the task answers through onResult or onError. A result's JSON is kept in pendingResult and
 * parsed by populateList into a BraraVioAdapter; onCreateView also parses a pendingResult left
 * unparsed, as happens when onResult arrives outside split tablet layout. A click on the image or
 * title launches the sort activity, guarded by launching until the next onResume.
 */
package net.zenlario.android.garrevik;

import app.braravio.AccountsCallback;
import app.braravio.AccountsLoadTask;

import app.binding.PagerScreenBinding;
import app.login.LoginContainer;
import app.menu.NativeEvent;
import app.garrevik.BraraVioRetInfoFragment;
import app.garrevik.BraraVioRetListener;
import app.webfragment.AbstractAppFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.EventMessages;
import net.zenlario.android.views.ViewUtils;

public class BraraVioFragment2 extends AbstractAppFragment implements AccountsCallback, View.OnClickListener {

   private PagerScreenBinding binding;
   private BraraVioRetListener retryListener;
   private BraraVioAdapter adapter;
   private AccountsLoadTask task;
   /**
    * One instance, so the same callback registered in attachListeners can be removed in
    * detachListeners.
    */
   private PageChangeListener pageListener = new PageChangeListener();

   private LoginContainer container;
   /**
    * Set on the first click and cleared in onResume, so repeated taps launch the sort screen once.
    */
   private boolean launching = false;
   /**
    * Last selected page, passed to the dots layout while scrolling.
    */
   private int currentPage = 0;
   /**
    * Starts true; refresh clears it before deciding whether to reload, and requestRefresh sets it
    * again.
    */
   private boolean needsRefresh = true;
   /**
    * JSON from the last load, kept until populateList consumes it and sets it back to null.
    */
   private String pendingResult;
   /**
    * Becomes true once applyPageTransform reports success, so the transform is not repeated after
    * that.
    */
   private boolean scrolled = false;

   /**
    * The container label travels in the arguments bundle and is turned back into a LoginContainer
    * in onCreate, so it is still there when the system recreates the fragment.
    */
   public static BraraVioFragment2 newInstance(String containerLabel) {
       BraraVioFragment2 f2 = new BraraVioFragment2();
       f2.key = "BraraVioMainRet";
       Bundle args = new Bundle();
       args.putString("net.zenlario.android.auth.CONTAINER", containerLabel);
       f2.setArguments(args);

       return f2;
   }

   private class PageChangeListener extends ViewPager2.OnPageChangeCallback {
       @Override
       public void onPageScrollStateChanged(int state) {
           binding.dotsIndicator.dotsLayout.onPageScrollStateChanged(state);
       }

       @Override
       public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
           // Passes the last selected page as the third argument rather than the scroll offset in
           // pixels.
           binding.dotsIndicator.dotsLayout.onPageScrolled(position, positionOffset, currentPage);
       }

       @Override
       public void onPageSelected(int position) {
           binding.dotsIndicator.dotsLayout.onPageSelected(position);
           currentPage = position;
       }
   }

   private void populateList() {
       // A null list means the JSON could not be parsed and an empty one means no accounts; both
       // close the fragment and show a dialog instead of an empty pager.
       List items = BraraVioHelper.parseActions(pendingResult);
       if (items == null) {
           closeFragment();
           reportError("dialog.key.fragment.general", getString(R.string.cts_android_internal_error), getString(R.string.cts_android_garrevik_parse_error2), getString(R.string.cts_android_dialog_ok), null, false, true);
           return;
       } else if (items.isEmpty()) {
           closeFragment();
           reportError("dialog.key.fragment.general", getString(R.string.cts_android_garrevik_no_garrevik_title), getString(R.string.cts_android_garrevik_no_garrevik_message), getString(android.R.string.ok), null, false, true);
           return;
       }
       // The new adapter starts every account's balance task at once; the retry listener is the
       // hosting activity set in onAttach, or null.
       adapter = new BraraVioAdapter(this.container, this, items, retryListener);
       binding.progressBar.setVisibility(View.GONE);
       binding.dotsIndicator.dotsLayout.setup(R.drawable.bar_selected_item, R.drawable.bar_item, items.size(), 0);
       binding.pager.setAdapter(adapter);
       binding.pager.setCurrentItem(0, true);
       // Posted so it runs after layout, when the page's recycler view has a width.
       binding.pager.post(new Runnable() {
           @Override
           public void run() {
               View child = binding.pager.findViewById(R.id.recycler_view);
               if (!scrolled && child != null) {
                   scrolled = ViewUtils.applyPageTransform(binding.pager, 0, 2131363052, child.getWidth());
               }
           }
       });

       // With fewer than two accounts the sort entry points stay hidden, since there is nothing to
       // reorder.
       if (items.size() < 2) {
           binding.image.setVisibility(View.INVISIBLE);
           binding.titleText.setVisibility(View.INVISIBLE);
       } else {
           binding.image.setVisibility(View.VISIBLE);
           binding.titleText.setVisibility(View.VISIBLE);
           binding.image.setOnClickListener(this);
           binding.titleText.setOnClickListener(this);
       }
       // Resets the page and registers the page callback; pendingResult is cleared last so
       // onCreateView will not parse the same JSON again.
       currentPage = 0;
       attachListeners();
       pendingResult = null;
   }

   /**
    * Shows the progress bar and starts loading the accounts.
    */
   private void startLoading(LoginContainer container) {
       binding.progressBar.setVisibility(View.VISIBLE);

       // A new task replaces any earlier one, and the old adapter is emptied right after, so the
       // pager shows only the progress bar until the new result arrives.
       task = new AccountsLoadTask(container, this);
       task.execute(application);
       if (adapter != null) {
           adapter.clearItems();
       }
   }

   private void attachListeners() {
       binding.pager.setEnabled(true);
       binding.image.setOnClickListener(this);
       binding.titleText.setOnClickListener(this);
       binding.pager.registerOnPageChangeCallback(pageListener);
   }

   /**
    * Acts only in split tablet layout. The first call always loads; later calls load only after
    * requestRefresh, once the previous task is FINISHED and no account balance task is RUNNING.
    * needsRefresh is cleared even when those checks then skip the load, so a skipped refresh needs
    * another requestRefresh.
    */
   public void refresh(LoginContainer container) {
       if(this.isSplitLayout() && this.isTabletMode()) {
           if (this.task == null) {
               needsRefresh = false;
               startLoading(container);
           } else if (needsRefresh) {
               needsRefresh = false;
               if (this.task.getStatus() == BackgroundTask.TaskStatus.FINISHED) {
                   if (this.adapter == null) {
                       startLoading(container);
                   } else {
                       if (!this.adapter.hasRunningItem()) { // We don't refresh when there is a running item
                           startLoading(container);
                       }
                   }
               }
           }
       }
   }

   public void requestRefresh() {
       needsRefresh = true;
   }

   public void detachListeners() {
       // Returns early when the view was never created; otherwise undoes attachListeners and
       // disables paging.
       if (this.binding == null) {
           return;
       }

       binding.pager.unregisterOnPageChangeCallback(pageListener);
       binding.pager.setEnabled(false);
       binding.titleText.setOnClickListener(null);
       binding.image.setOnClickListener(null);
   }

   @Override
   public void onError(String msg) {
       // The progress bar is hidden in every layout, but the dialog shows only in split layout.
       binding.progressBar.setVisibility(View.GONE);
       if(this.isSplitLayout()) {
           reportError("dialog.key.fragment.general", getString(R.string.cts_android_internal_error), msg, getString(R.string.cts_android_dialog_ok), null, false, true);
       }
   }

   @Override
   public void onAttach(Context context) {
       super.onAttach(context);

       // When the host does not implement BraraVioRetListener this stays null, and holders then
       // ignore footer clicks.
       if(context instanceof BraraVioRetListener) {
           retryListener = (BraraVioRetListener) context;
       }
   }

   @Override
   public void onClick(View v) {
       // We make sure only one task is launched.
       if (!this.launching && this.getActivity() != null) {
           this.launching = true;

           Intent intent = new Intent();
           intent.setClass(this.application, GarreVikSortRetActivity.class);
           intent.putExtra("net.zenlario.android.auth.CONTAINER", container.toString());
           dispatchEvent(EventMessages.createIntentEvent(NativeEvent.LAUNCH_ACTIVITY_FOR_RESULT, String.valueOf(21001), intent));
       }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        if (getArguments() != null) {
             this.container = LoginContainer.fromLabel(getArguments().getString("net.zenlario.android.auth.CONTAINER"));
        }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       binding = PagerScreenBinding.inflate(inflater);
       // Pads the content by the system bars' top inset so the pager sits below the status bar.
       ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout, (view, insets) -> {
           view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0);
           return insets;
       });
       // Dots, image and title start hidden; populateList shows the image and title only for two
       // or more accounts.
       binding.dotsIndicator.getRoot().setVisibility(View.INVISIBLE);
       // Posted so the listener gets the bottom card view after the first layout pass.
       binding.getRoot().post(new Runnable() {
           @Override
           public void run() {
               if (listener != null) {
                   listener.layoutDrawn(binding.cardBottom);
               }
           }
           });
           binding.image.setVisibility(View.INVISIBLE);
           binding.titleText.setVisibility(View.INVISIBLE);
       if(pendingResult != null){
           populateList();
       }
      // An empty click listener makes the card clickable, so taps on it are consumed and do not
      // reach views behind it.
      binding.card.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
         }
      });

       return binding.getRoot();
   }

   @Override
   public void onResume() {
       super.onResume();
       // Re-enables onClick after coming back from the launched activity.
       this.launching = false;
   }

   @Override
   public void onResult(boolean success, int accountCount, String resultJson, AuthenticationException failure) {
       binding.progressBar.setVisibility(View.GONE);
       // A certificate failure shows its dialog and a 503 failure opens the info screen, and both
       // stop here; any other failure falls through and is handled by the success flag.
       if (failure != null) {
           if (failure.getCause() instanceof CtsCertException) {
               ViewUtils.showCertErrorDialog(getActivity(), (CtsCertException) failure.getCause());
               return;
           } else if (failure.getCause() instanceof Cts503Exception) {
               // The title of the 503 cause becomes the service message before the info screen
               // opens.
               application.setServiceMessage(((Cts503Exception) failure.getCause()).getTitle());
               openFragment(BraraVioRetInfoFragment.newInstance());
               return;
           }
       }

       // If the application is not ready the fragment closes without keeping the JSON.
       if (!application.isReady()) {
           closeFragment();
           return;
       }
       // Stored before the layout check, so outside split tablet layout the JSON waits for
       // onCreateView.
       pendingResult = resultJson;
       if(this.isSplitLayout() && this.isTabletMode()) {
           if (!success) {
               openFragment(BraraVioRetInfoFragment.newInstance());
           } else {
               populateList();
           }
       }
   }
}
