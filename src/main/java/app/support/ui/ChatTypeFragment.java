/*
 * Lets the user choose between a customer-service chat and a technical chat, then asks the host to
 * start a native chat with the chosen page link. fromChatOptions turns the topic list into two
 * boolean arguments, and onAttach copies them into fields. onCreateView builds both chat links
 * from bank props and a cached service key, then orders and enables the rows from those flags.
 * When customer service is disabled, a bold label is also offered that switches the user to the
 * call-us screen.
 */
package app.support.ui;

import app.ui.selection.SelectionCardHelper;

import chat.config.ChatTopic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.broker.service.ServiceLookup;

import app.webfragment.SwitchFragment;

import app.ui2.DialogModel;

import app.menu.NativeEvent;

import app.rallenia.BankProps;

import app.rallenia.MobilePropUtils;

import java.util.List;

import net.zenlario.android.R;

import net.zenlario.android.network.EventMessages;

import net.zenlario.android.network.NetworkUtils;

import net.zenlario.android.service.BrokerException;

import databinding.CardItemBinding;

public class ChatTypeFragment extends SwitchFragment {
  private CardItemBinding techRow;
  private CardItemBinding custServRow;

  private String selectedLink;
  private String custServLink;
  private String techLink;
  private boolean custServEnabled;
  private boolean techEnabled;

  /**
   * Returns null when the list is empty or neither topic is enabled, so callers must handle null.
   * A repeated chat id overrides the earlier entry's flag.
   */
  public static ChatTypeFragment fromChatOptions(List<ChatTopic> topics) {
    boolean topicCust = false;
    boolean topicTech = false;
    if(!topics.isEmpty()) {
      for(ChatTopic topic : topics) {
        // Only ids "CUST" and "ONLINE" are recognised, and all other ids are ignored. For example,
        // [CUST disabled, ONLINE enabled] yields a fragment with custServ false and tech true.
        if("CUST".equals(topic.getId()))
          topicCust = topic.isEnabled();
        else if("ONLINE".equals(topic.getId()))
          topicTech = topic.isEnabled();
      }
      if(topicCust || topicTech) {
        ChatTypeFragment fragment = new ChatTypeFragment();
        Bundle args = new Bundle();
        args.putBoolean("chatId.custServ", topicCust);
        args.putBoolean("chatId.tech", topicTech);
        fragment.setArguments(args);
        return fragment;
      }
    }
    return null;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Bundle args = getArguments();
    if(args != null) {
      // A key missing from the bundle reads as false.
      custServEnabled = args.getBoolean("chatId.custServ");
      techEnabled = args.getBoolean("chatId.tech");
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Dereferences the row bindings, so this must not run before onCreateView.
    if(v.equals(techRow.container))
      selectedLink = techLink;
    else if(v.equals(custServRow.container))
      selectedLink = custServLink;
    else if(v.equals(binding.actionButton)) {
      // The fragment dismisses itself before the host is told to start the chat with whichever
      // link was last selected.
      dismissFragment();
      if(hostListener != null)
        hostListener.onEventMessage(EventMessages.createEventFromSource(NativeEvent.START_NATIVE_CHAT, selectedLink));
    } else if(v.equals(binding.boldLabel)) {
      dismissFragment();
      if(hostListener != null)
        hostListener.onEventMessage(EventMessages.createEventFromSource(NativeEvent.CALL_US, "select-cust-and-switch"));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    inflateBinding(inflater, container);
    binding.getRoot().setTag("custServChatType");
    binding.titleText.setText(R.string.tnf_title_chat);
    // The application context is used for the service-key lookup rather than the inflater's
    // context.
    Context brokerContext = inflater.getContext().getApplicationContext();
    String serviceKey = ServiceLookup.findCachedIbnkServiceKey(brokerContext);
    BankProps bankProps = MobilePropUtils.getBankProps(inflater.getContext());
    try {
      // Both links need the bank props and the cached service key. If building either link throws,
      // the alert-and-dismiss path below runs only when a host is present.
      custServLink = NetworkUtils.buildServiceUri(bankProps, "chat.pageLink.loggedIn.custServ", serviceKey).toString();
      techLink = NetworkUtils.buildServiceUri(bankProps, "chat.pageLink.loggedIn.ebs", serviceKey).toString();
    } catch(BrokerException e) {
      e.printStackTrace();
      if(hostListener != null) {
        hostListener.createAlert(DialogModel.CHAT_UNAVAILABLE);
        dismissFragment();
        // This early return leaves the action button and rows without listeners.
        return binding.getRoot();
      }
    }
    binding.actionButton.setOnClickListener(this);
    binding.actionButton.setText(R.string.label_ask_further);
    // When customer service is off, technical support takes the first card, the subtitle is
    // hidden, and the extra content with the bold label is shown.
    if(!custServEnabled) {
      binding.subtitleText.setVisibility(View.GONE);
      techRow = binding.itemOne;
      custServRow = binding.itemTwo;
      binding.contentLayout.setVisibility(View.VISIBLE);
      binding.boldLabel.setOnClickListener(this);
    } else {
      custServRow = binding.itemOne;
      techRow = binding.itemTwo;
    }
    // The final argument passes each topic's enabled flag, so a disabled topic's card is bound in
    // its disabled state.
    SelectionCardHelper.bindTexts(custServRow, R.string.title_customer_support, R.string.hours_customer_support, 0, this, custServEnabled);
    SelectionCardHelper.bindTexts(techRow, R.string.title_technical_support, R.string.hours_technical_support, 0, this, techEnabled);
    // preselect the only available option
    if(!custServEnabled)
      onClick(techRow.container);
    else if(!techEnabled)
      onClick(custServRow.container);
    // When both topics are enabled nothing is preselected, and selectedLink stays null until a row
    // is tapped.
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    custServRow = null;
    techRow = null;
  }
}
