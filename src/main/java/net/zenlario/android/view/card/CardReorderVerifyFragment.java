/*
 * Reorder step that confirms the mailing address. onStart starts a CardMetadataTask and sets up
 * the MapView, and onCardMetadata fills the address lines and geocodes the joined address.
 * onMapReady and handleGeocodeResult can finish in either order, so each stores its part and calls
 * showMapMarker, which draws only once both a location and a map exist. From here the user goes on
 * to the ship step, reports the address as wrong, or closes. The MapView is created in onStart and
 * destroyed in onStop, so each visible period builds a fresh map.
 */
package net.zenlario.android.view.card;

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
import app.ui2.DialogModel;
import app.webfragment.BackListener;
import app.webfragment.RefreshListener;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import net.zenlario.android.BackgroundTask;

import java.io.IOException;
import java.util.List;

public class CardReorderVerifyFragment extends CardReorderBaseFragment implements View.OnClickListener, OnMapReadyCallback, CardMetadataCallback, BackListener, RefreshListener {
    /**
     * Set by onCardMetadata; null until then, or when no address came back.
     */
    private CardMetadata address;
    /**
     * Geocoded location; stays null until a precise geocode result arrives.
     */
    private LatLng latLng;
    private String designKey;
    /**
     * Set in onMapReady and cleared in onStop; showMapMarker returns early while it is null.
     */
    private GoogleMap mapController;
    private MapDetailBinding binding;

    public static CardReorderVerifyFragment newInstance(String cardKey, String design) {
        CardReorderVerifyFragment fragment = new CardReorderVerifyFragment();
        fragment.key = "card-reorder.CardReorderVerifyFrag";
        Bundle arguments = setupArguments(fragment, cardKey);
        arguments.putString("arg-design-key", design);
        return fragment;
    }

    @Override
    public void refresh() {
        animateToFlipLevel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            designKey = getArguments().getString("arg-design-key");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.telBtn)) {
            openFragment(CardReorderShipFragment.newInstance(cardKey, designKey));
            // Stored for refresh(): 8125 for debit cards, 7333 otherwise.
            flipLevel = card.isDebitCard() ? 8125 : 7333;
        } else if (view.equals(binding.graySwitchingBtn) && address != null) {
            openFragment(CardAddressIncorrectFragment.newInstance(cardKey, address.getLine1(), address.getLine2(), address.getLine3(), address.getCity(), address.getState(), address.getZip()));
            flipLevel = 0;
        } else if (view.equals(binding.switchingTextview)) {
            closeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater getter, ViewGroup parent, Bundle savedInstanceState) {
        binding = MapDetailBinding.inflate(getter, parent, false);
        headerBinding = binding.switchingBtnBinding;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (card == null) {
            showSnackbar("An Error occurred. Please try again");
            closeFragment();
            return;
        }

        // Debit cards reach this step from the design screen (flipLevel 3125); the others come
        // from the status screen (667). The end levels equal the ship screen's start levels.
        startLevel = card.isDebitCard() ? 3125 : 667;
        endLevel = card.isDebitCard() ? 5625 : 4000;
        animateToStartLevel();

        binding.telBtn.setOnClickListener(this);
        binding.switchingTextview.setOnClickListener(this);

        // This fragment is passed as the CardMetadataCallback; onCardMetadata consumes the result.
        CardMetadataTask metadataTask = new CardMetadataTask(this, card);
        metadataTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);

        // MapView needs onCreate and onStart forwarded before getMapAsync. Passing null gives it
        // no saved state, in line with the fresh map built on each start.
        binding.mapView.onCreate(null);
        binding.mapView.onStart();
        binding.mapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before super, mirroring onResume, which resumes it after super.
        binding.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        binding.mapView.onStop();
        // onDestroy here pairs with the onCreate in onStart, so a restart creates the map again.
        // mapController is dropped because it belonged to the destroyed map.
        binding.mapView.onDestroy();
        mapController = null;
        super.onStop();
    }

    @Override
    public void goBack() {
        cancelReorder();
    }

    @Override
    public void onCardMetadata(CardMetadata metadata) {
        // Results that arrive while isSplitLayout() is false are dropped.
        if (!isSplitLayout()) return;

        address = metadata;
        // The incorrect-address button is wired even when metadata is null; onClick then ignores
        // it, since it reads the address fields.
        binding.graySwitchingBtn.setOnClickListener(this);
        if (metadata == null) {
            logEvent("no address returned for card");
            createAlertDialog(DialogModel.CARD_ADDRESS_ERROR);
            return;
        }

        // Line1 is always shown; the line2 and line3 views are shown only when their text is
        // non-empty.
        binding.firstInfoText.setText(metadata.getLine1());

        // fullAddr joins every non-empty field with spaces for geocoding. briefAddr holds only the
        // last line: city "D", state "S", zip "N" gives "D, S N". Without a city it
        // starts with a space, as " S N".
        String fullAddr = "";
        String briefAddr = "";

        if (!TextUtils.isEmpty(metadata.getLine1())) {
            fullAddr += metadata.getLine1();
        }

        if (!TextUtils.isEmpty(metadata.getLine2())) {
            binding.secondInfoText.setText(metadata.getLine2());
            binding.secondInfoText.setVisibility(View.VISIBLE);
            fullAddr += " " + metadata.getLine2();
        }

        if (!TextUtils.isEmpty(metadata.getLine3())) {
            binding.thirdInfoText.setText(metadata.getLine3());
            binding.thirdInfoText.setVisibility(View.VISIBLE);
            fullAddr += " " + metadata.getLine3();
        }

        if (!TextUtils.isEmpty(metadata.getCity())) {
            fullAddr += " " + metadata.getCity();
            briefAddr = metadata.getCity() + ",";
        }

        if (!TextUtils.isEmpty(metadata.getState())) {
            fullAddr += " " + metadata.getState();
            briefAddr += " " + metadata.getState();
        }

        if (!TextUtils.isEmpty(metadata.getZip())) {
            fullAddr += " " + metadata.getZip();
            briefAddr += " " + metadata.getZip();
        }

        binding.fourthInfoText.setText(briefAddr);

        if (!TextUtils.isEmpty(fullAddr)) {
            // Geocoding uses the view's context, and at most one result is requested.
            Geocoder geocoder = new Geocoder(binding.getRoot().getContext());
            String queryAddress = fullAddr;
            // From API 33 the listener form is used. Its callbacks are moved to the UI thread, and
            // an error is passed on as a null list; with no activity the result is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geocoder.getFromLocationName(queryAddress, 1, new Geocoder.GeocodeListener() {
                    public void onGeocode(List<Address> addressList) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    handleGeocodeResult(addressList);
                                }
                            });
                        }
                    }

                    public void onError(String errorMessage) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    handleGeocodeResult(null);
                                }
                            });
                        }
                    }
                });
            } else {
                // Older APIs use the blocking call, run in the background with the result posted to
                // the UI thread. An IOException leaves the list null, which
                // handleGeocodeResult treats as an unusable address.
                BackgroundTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    // The blocking call runs off the UI thread, and the final copy lets the inner
                    // Runnable capture the result.
                    public void run() {
                        List<Address> addressList = null;
                        try {
                            addressList = geocoder.getFromLocationName(queryAddress, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        final List<Address> result = addressList;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    handleGeocodeResult(result);
                                }
                            });
                        }
                    }
                });
            }
        } else {
            // Without any address text, the map and spinner are hidden and no geocode is
            // attempted.
            binding.mapView.setVisibility(View.GONE);
            binding.progressbar.setVisibility(View.GONE);
            logEvent("card address is empty");
        }
    }

    @Override
    public void onMapReady(GoogleMap controller) {
        if (!isSplitLayout()) return;

        // The map toolbar is disabled before the controller is stored, and a geocode that finished
        // first is drawn now.
        controller.getUiSettings().setMapToolbarEnabled(false);
        mapController = controller;
        showMapMarker();
    }

    private void handleGeocodeResult(List<Address> results) {
        if (!isSplitLayout()) return;

        // A null list covers errors from both geocoding paths and an empty one means no match;
        // either one hides the map and spinner.
        if (results == null || results.isEmpty()) {
            logEvent("unusable address");
            binding.mapView.setVisibility(View.GONE);
            binding.progressbar.setVisibility(View.GONE);
            return;
        }

        // Only the first match is used, and it counts as precise only when it has a street number
        // (sub-thoroughfare).
        Address addr = results.get(0);
        logEvent("lat = " + addr.getLatitude() + " long = " + addr.getLongitude());
        if (TextUtils.isEmpty(addr.getSubThoroughfare())) {
            logEvent("address not precise");
            binding.mapView.setVisibility(View.GONE);
            binding.progressbar.setVisibility(View.GONE);
            return;
        }

        // If the map is not ready yet, showMapMarker does nothing and onMapReady draws the marker
        // later.
        latLng = new LatLng(addr.getLatitude(), addr.getLongitude());
        showMapMarker();
    }

    private void showMapMarker() {
        if (getActivity() == null || latLng == null || mapController == null) return;

        // The marker is built from the point and the first address line; address is set, since
        // latLng is only assigned after metadata arrived. The camera zooms to level 14 on the
        // point.
        final MarkerOptions mark = MarkerFactory.createMarkerOptions(latLng, address.getLine1(), getContext());
        final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 14f);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null marker is skipped; the camera still moves and the map replaces the
                // spinner.
                if (mark != null) {
                    mapController.addMarker(mark);
                }
                mapController.moveCamera(update);
                binding.progressbar.setVisibility(View.GONE);
                binding.mapView.setVisibility(View.VISIBLE);
            }
        });
    }
}
