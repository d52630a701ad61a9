/*
 * Shows a card's address for checking, with a map centred on it when the address geocodes to a
 * result that has a street number. onStart starts a CardMetadataTask for the card and asks the
 * MapView for its map. onCardMetadata fills the text rows and geocodes the joined address, and
 * handleGeocodeResult then sets location. Both onMapReady and a new location call updateMap, which
 * draws only once both the map and the location are present, so the two may arrive in either
 * order. The buttons open the ship screen or the address-incorrect screen, or close this one.
 */
package net.zenlario.android.view.card;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.MapDetailBinding;
import app.cards.CardMetadata;
import app.cards.CardMetadataCallback;
import app.cards.CardMetadataTask;
import app.facilities.map.MarkerFactory;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import app.ui2.DialogModel;
import app.webfragment.BackListener;
import app.webfragment.RefreshListener;
import com.google.android.gms.maps.model.LatLng;
import net.zenlario.android.BackgroundTask;

import java.io.IOException;
import java.util.List;

public class CardReportVerifyFragment extends CardReportBaseFragment implements View.OnClickListener, OnMapReadyCallback, CardMetadataCallback, BackListener, RefreshListener
{
	/**
	 * Set in onMapReady and cleared in onStop. updateMap needs both this and location.
	 */
	private GoogleMap map;
	/**
	 * Set only from a geocode result whose street number is not empty.
	 */
	private LatLng location;
	/**
	 * The metadata given to onCardMetadata. It is null until that call and stays null when no
	 * address came back.
	 */
	private CardMetadata address;
	private String designKey;
	private MapDetailBinding binding;

	public static CardReportVerifyFragment newInstance(String lostOrStolen, String cardKey, String designKey)
	{
		CardReportVerifyFragment fragment = new CardReportVerifyFragment();
		fragment.key = "card-report.CardReportVerifyFrag";

		Bundle args = CardReportBaseFragment.putArguments(fragment, lostOrStolen, cardKey);
		args.putString("arg-design-key", designKey);

		return fragment;
	}

	/**
	 * update map with new location
	 */
	private void updateMap()
	{
		Activity activity = getActivity();

		if (activity != null && location != null && map != null)
		{
			// address is non-null here, because location is only set by a geocode that
			// onCardMetadata starts after its null check.
			MarkerOptions marker = MarkerFactory.createMarkerOptions(location, address.getLine1(), getContext());
			CameraUpdate locationUpdate = CameraUpdateFactory.newLatLngZoom(location, 14f);

			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (marker != null)
					{
						map.addMarker(marker);
					}

					map.moveCamera(locationUpdate);

					// The progress bar is hidden and the map shown only after the marker and the
					// camera move are applied.
					binding.progressbar.setVisibility(View.GONE);
					binding.mapView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * handle new location
	 */
	private void handleGeocodeResult(final List<Address> addressList)
	{
		// When isSplitLayout is false the result is dropped and the views are left unchanged.
		if (!isSplitLayout())
		{
			return;
		}

		if ((addressList == null) || (addressList.size() == 0))
		{
			logEvent("unusable address");
			binding.mapView.setVisibility(View.GONE);
			binding.progressbar.setVisibility(View.GONE);
		}
		else
		{
			Address addr = addressList.get(0);

			logEvent("lat = " + addr.getLatitude() + " long = " + addr.getLongitude());

			// A result with no street number counts as imprecise, so the map is hidden instead of
			// being centred on it.
			if (TextUtils.isEmpty(addr.getSubThoroughfare()))
			{
				logEvent("address not precise");
				binding.mapView.setVisibility(View.GONE);
				binding.progressbar.setVisibility(View.GONE);
				return;
			}

			location = new LatLng(addr.getLatitude(), addr.getLongitude());
			updateMap();
		}
	}

	@Override
	public void refresh()
	{
		animateCallPanelOut();
	}

	@Override
	public void onCardMetadata(final CardMetadata address)
	{
		if (!isSplitLayout())
		{
			return;
		}

		this.address = address;
		// This button is wired before the null check. onClick ignores it while address is null.
		binding.graySwitchingBtn.setOnClickListener(this);

		if (address == null)
		{
			logEvent("no address returned for card");

			createAlertDialog(DialogModel.CARD_ADDRESS_ERROR);
			return;
		}

		binding.firstInfoText.setText(address.getLine1());

		//start building the address string
		String addressStr = TextUtils.isEmpty(address.getLine1()) ? "" : "" + address.getLine1();
		String streetStr = "";

		if (!TextUtils.isEmpty(address.getLine2()))
		{
			binding.secondInfoText.setText(address.getLine2());
			binding.secondInfoText.setVisibility(View.VISIBLE);
			addressStr = addressStr + " " + address.getLine2();
		}

		if (!TextUtils.isEmpty(address.getLine3()))
		{
			binding.thirdInfoText.setText(address.getLine3());
			binding.thirdInfoText.setVisibility(View.VISIBLE);
			addressStr = addressStr + " " + address.getLine3();
		}

		if (!TextUtils.isEmpty(address.getCity()))
		{
			addressStr = addressStr + " " + address.getCity();
			streetStr = address.getCity() + ",";
		}

		if (!TextUtils.isEmpty(address.getState()))
		{
			addressStr = addressStr + " " + address.getState();
			streetStr = streetStr + " " + address.getState();
		}

		if (!TextUtils.isEmpty(address.getZip()))
		{
			addressStr = addressStr + " " + address.getZip();
			streetStr = streetStr + " " + address.getZip();
		}

		binding.fourthInfoText.setText(streetStr);

		// Empty only when line1, line2, line3, city, state and zip are all empty, so
		// there is nothing to geocode.
		if (TextUtils.isEmpty(addressStr))
		{
			binding.mapView.setVisibility(View.GONE);
			binding.progressbar.setVisibility(View.GONE);
			logEvent("card address is empty");
		}
		else
		{
			Geocoder geocoder = new Geocoder(binding.getRoot().getContext());

			// use the asynchronous geocoder on API 33 and up
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				// Only one result is requested. The listener's result is posted to the UI thread
				// and dropped if the view is already gone.
				geocoder.getFromLocationName(addressStr, 1, new Geocoder.GeocodeListener()
				{

					public void onGeocode(final List<Address> addressList)
					{
						if (getActivity() != null)
						{
							getActivity().runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									if (binding != null)
									{
										handleGeocodeResult(addressList);
									}
								}
							});
						}
					}

					public void onError(String errorMessage)
					{
						// A geocoder error is handled as an empty result, which hides the map and
						// the progress bar.
						onGeocode(null);
					}
				});
			}
			else
			{
				final String query = addressStr;

				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						List<Address> addressList = null;

						try
						{
							// Before API 33 this call blocks until the lookup finishes, so it runs on
							// its own thread. An IOException is handled like an empty result.
							addressList = geocoder.getFromLocationName(query, 1);
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}

						// The result is posted back only while the fragment is attached to an
						// activity, and it is handled only if the view still exists.
						final List<Address> result = addressList;
						Activity activity = getActivity();

						if (activity != null)
						{
							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									if (binding != null)
									{
										handleGeocodeResult(result);
									}
								}
							});
						}
					}
				}).start();
			}
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		if (getArguments() != null)
		{
			designKey = getArguments().getString("arg-design-key");
		}
	}

	/**
	 * responsible for navigation on button click
	 */
	@Override
	public void onClick(View view)
	{
		// After the next screen opens, currentOffset is set to 8125 for debit cards or 7333
		// otherwise. The address-incorrect path sets it back to 0. telBtn is wired only when card
		// exists.
		if (view.equals(binding.telBtn))
		{
			// open ship fragment
			openFragment(CardReportShipFragment.newInstance(lostOrStolen, cardKey, designKey));

			//slide up card
			currentOffset = card.isDebitCard() ? 8125 : 7333;
		}
		else if (view.equals(binding.graySwitchingBtn))
		{
			// A click does nothing without a card or an address.
			if (card == null || address == null)
			{
				return;
			}

			// report address incorrect
			openFragment(CardReportAddrIncorrectFragment.newInstance(lostOrStolen, cardKey, address.getLine1(), address.getLine2(),
																	 address.getLine3(), address.getCity(), address.getState(),
																	 address.getZip()));

			//slide down card
			currentOffset = 0;
		}
		else if (view.equals(binding.switchingTextview))
		{
			closeFragment();
		}
	}

	/**
	 * create the layout view and do any initialization
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = MapDetailBinding.inflate(inflater, container, false);
		// The base class panel field points at the included button panel, which onStart then
		// animates.
		callPanelBinding = binding.switchingBtnBinding;

		return binding.getRoot();
	}

	/**
	 * release all layout references
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		binding = null;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (card != null)
		{
			//slide up card and button panel
			openOffset = card.isDebitCard() ? 3125 : 667;
			// Debit cards take the larger offsets here too: open 3125 against 667, closed 5625
			// against 4000.
			closedOffset = card.isDebitCard() ? 5625 : 4000;
			animateCallPanelIn();

			// The buttons are wired only when a card exists. Otherwise the fragment closes
			// below.
			binding.telBtn.setOnClickListener(this);
			binding.switchingTextview.setOnClickListener(this);

			// load the card's address
			new CardMetadataTask(this, card).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);

			// create the map view and wait for the map
			binding.mapView.onCreate(null);
			// The MapView needs its lifecycle calls forwarded. onCreate with no saved state and
			// onStart run on every fragment start before getMapAsync, and onStop destroys the
			// view, so each start builds it again.
			binding.mapView.onStart();
			binding.mapView.getMapAsync(this);
		}
		else
		{
			showSnackbar("An Error occurred. Please try again");
			closeFragment();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		binding.mapView.onResume();
	}

	@Override
	public void onPause()
	{
		binding.mapView.onPause();
		super.onPause();
	}

	@Override
	public void onStop()
	{
		// The MapView is stopped and destroyed on every stop, and map is cleared so that updateMap
		// does nothing until onMapReady runs again after the next start.
		binding.mapView.onStop();
		binding.mapView.onDestroy();
		map = null;
		super.onStop();
	}

	@Override
	public void goBack()
	{
		showCancelDialog();
	}

	@Override
	public void onMapReady(GoogleMap mapHandle)
	{
		if (!isSplitLayout())
		{
			return;
		}

		// The map toolbar is turned off before the map is kept. If location is already known,
		// updateMap draws the marker straight away.
		mapHandle.getUiSettings().setMapToolbarEnabled(false);
		map = mapHandle;
		updateMap();
	}
}
