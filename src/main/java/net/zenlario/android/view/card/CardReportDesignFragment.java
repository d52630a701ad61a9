/*
 * Lets the user choose a replacement design for the card. onStart starts a CardCollectionTask, and
 * onCardCollection splits the returned designs by their vertical flag into two adapters, picks a
 * starting selection and starts one CardImageTask per design. Those images come back through
 * onCardImageResult. onSelected and onCardImageResult both update the preview through showDesign,
 * and the action button passes the chosen design's image key to CardReportVerifyFragment. Between
 * onResume and onPause, rotation vector events tilt the preview relative to the first reading
 * after resume.
 */
package net.zenlario.android.view.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.CardCollectionCallback;
import app.cards.CardCollectionTask;
import app.cards.CardImageCallback;
import app.cards.CardImageData;
import app.cards.CardImageTask;
import app.binding.MainScreenBinding;
import app.webfragment.BackListener;
import app.webfragment.RefreshListener;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Lets the user pick a design from two lists, vertical designs and the rest. It tilts the
 * preview with the rotation vector sensor while resumed.
 */
public class CardReportDesignFragment extends CardReportBaseFragment implements View.OnClickListener, RefreshListener, CardSelectionListener,
        CardCollectionCallback, CardImageCallback, BackListener, SensorEventListener {

    private RecyclerView horizontalList;
    private RecyclerView verticalList;
    private MainScreenBinding binding;
    /**
     * Whether secondaryText is open; onClick flips it after each toggle of detailLayout.
     */
    private boolean expanded = false;
    private CardListAdapter horizontalAdapter;
    private CardListAdapter verticalAdapter;
    private View designView;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Vertical flag of the design last shown. It starts false, so a first non-vertical design
     * plays no animation.
     */
    private boolean wasLost = false;
    /**
     * Every design from the last collection, old images included; onSelected and onCardImageResult
     * search this list, not the adapters.
     */
    private List designs;
    private CardImageData selectedDesign;
    private ScrollView scrollView;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    /**
     * Reference reading in degrees; null until the first sensor event after onResume.
     */
    private Float baseY = null;
    private Float baseX = null;

    public CardReportDesignFragment() {

    }

    public static CardReportDesignFragment newInstance(String type, String key) {
        CardReportDesignFragment fragment = new CardReportDesignFragment();
        putArguments(fragment, type, key);
        fragment.key = "card-report.CardReportDesignFrag";
        return fragment;
    }

    /**
     * wasLost records the vertical flag last shown. The show or hide animation plays only when
     * that state changes, and is then updated to match.
     */
    private void showDesign(CardImageData design) {

        Resources resources = binding.getRoot().getResources();

        // The preview is rebuilt from the design's current front image, so a later call after new
        // images arrive shows them.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, design.getFrontImage());
        binding.imageView.setImageDrawable(bitmapDrawable);

        if (!wasLost && design.isVertical()) {
            designView.startAnimation(showAnimation);

        } else if (wasLost && !design.isVertical()) {

            designView.startAnimation(hideAnimation);

        }
        wasLost = design.isVertical();
        // Visibility is set on each call, so the preview appears with the first design shown.
        this.designView.setVisibility(View.VISIBLE);

    }

    @Override
    public void refresh() {
        // Animates the panel from currentOffset, which the action button sets before opening the
        // verify screen.
        animateCallPanelOut();
    }

    @Override
    public void onCardImageResult(CardImageData cardImageData, boolean craete) {

        // The view may be gone by the time the task answers; the result is then dropped.
        if (binding == null) {
            return;
        }

        // On removal, the item leaves the list matching its vertical flag, and the selection is
        // cleared if it was that design.
        if (craete) {

            if (cardImageData.isVertical()) {
                verticalAdapter.removeItem(cardImageData);
            } else {
                horizontalAdapter.removeItem(cardImageData);
            }
            if (selectedDesign != null &&
                    cardImageData.getDesignCode().equals(selectedDesign.getDesignCode())) {
                selectedDesign = null;
            }

        } else {

            // No break here: every design with this design code gets the new images.
            for (CardImageData designImage : (List<CardImageData>) this.designs) {

                if (designImage.getDesignCode().equals(cardImageData.getDesignCode())) {

                    designImage.setFrontImage(cardImageData.getFrontImage());
                    designImage.setBackImage(cardImageData.getBackImage());

                    if (cardImageData.isVertical()) {
                        // The adapter gets the incoming object, while the stored design only has
                        // its two images copied.
                        verticalAdapter.updateItem(cardImageData);
                    } else {
                        horizontalAdapter.updateItem(cardImageData);
                    }

                    if (selectedDesign != null &&
                            designImage.getDesignCode().equals(selectedDesign.getDesignCode())) {
                        // wasLost is set to the new vertical flag first, so showDesign only swaps
                        // the image and plays no animation.
                        wasLost = cardImageData.isVertical();
                        showDesign(cardImageData);
                    }

                }
            }
        }

    }

    @Override
    public void onDesignImageResult(String design, boolean success) {
        //Not implemented
    }

    @Override
    public void onSelected(CardListAdapter.Orientation orientation, String selection) {

        if (CardListAdapter.Orientation.VERTICAL == orientation) {
            // A selection in one list passes the same design code to the other list's adapter, so
            // both adapters are told of one selection.
            horizontalAdapter.selectItem(selection);
        } else if (CardListAdapter.Orientation.HORIZONTAL == orientation) {
            verticalAdapter.selectItem(selection);
        }

        // The first design whose design code matches becomes the selection.
        for (CardImageData designImage : (List<CardImageData>) this.designs) {

            if (designImage.getDesignCode().equals(selection)) {
                // A code that matches no stored design leaves the selection and preview unchanged.
                selectedDesign = designImage;
                showDesign(selectedDesign);
                break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //not implemented
    }

    @Override
    public void onClick(View view) {

        if (view.equals(binding.detailLayout)) {

            if (expanded) {

                binding.badgeImage.setRotation(0f);
                binding.secondaryText.setVisibility(View.GONE);

            } else {

                binding.badgeImage.setRotation(180f);
                binding.secondaryText.setVisibility(View.VISIBLE);
                // The scroll is posted so it runs after layout, when the text just made visible
                // has its new bottom.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, binding.secondaryText.getBottom());
                    }
                });
            }
            this.expanded = !this.expanded;
        } else if (view.equals(binding.switchingText)) {
            // The switching text calls closeFragment directly, without the cancel dialog that back
            // shows.
            closeFragment();
        } else if (view.equals(binding.actionButton)) {

            // Nothing happens until a design is selected, so the verify screen is only opened with
            // an image key.
            if (this.selectedDesign != null) {
                openFragment(CardReportVerifyFragment.newInstance(this.lostOrStolen, this.cardKey, this.selectedDesign.getImageKey()));
                // Evaluates to 5625, kept for the next animateCallPanelOut.
                currentOffset = 10125 - 4500;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainScreenBinding.inflate(inflater, container, false);
        // The rotation vector sensor is looked up once per view; onResume registers for it and
        // onPause unregisters.
        this.sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        this.orientationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        binding.actionButton.setOnClickListener(this);
        binding.detailLayout.setOnClickListener(this);
        binding.switchingText.setOnClickListener(this);
        // Evaluate to 625 and 3125, set before onViewCreated calls animateCallPanelIn.
        this.openOffset = 2500 - 1875;
        this.closedOffset = 5000 - 1875;

        // Hands the footer panel to the base class, whose onStart shows or hides its rows by card
        // type.
        this.callPanelBinding = binding.footerBinding;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration here pairs with the unregister in onPause, so events arrive only while
        // resumed.
        this.sensorManager.registerListener(this, this.orientationSensor, SensorManager.SENSOR_DELAY_UI);

        // Clearing the reference makes the first reading after resume the new neutral position.
        baseY = null;
        baseX = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {

            float x = (float) Math.toDegrees(event.values[0]);
            float y = (float) Math.toDegrees(event.values[1]);

            // The first reading is only stored; tilting starts with the second.
            if (baseX == null || baseY == null) {
                baseX = x;
                baseY = y;
            } else {

                float diffX = (baseX - x);
                float diffY = (baseY - y);

                // Horizontal tilt is scaled by 0.3 within 10 in either direction: a diffX of 8
                // gives a Y rotation of 2.4. At 10 or more the view keeps its last rotation.
                if (Math.abs(diffX) < 10f) {
                    designView.setRotationY(diffX * 0.3f);
                }

                // Vertical tilt is applied only strictly between -10 and 5, scaled by 0.3 when
                // positive and 0.5 otherwise: diffY 4 gives 1.2, diffY -6 gives -3.
                if (diffY < 5f && diffY > -10f) {
                    float coef = 0.3f;
                    if (!(diffY > 0)) {
                        coef = 0.5f;
                    }
                    designView.setRotationX(diffY * coef);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart loads card first. Without a card there is nothing to list, so the
        // screen closes.
        if (this.card != null) {

            // The task's answer arrives in onCardCollection.
            new CardCollectionTask(this, card).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);

        } else {
            showSnackbar("An unexpected error has occurred. Please try again.");
            closeFragment();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The offsets and callPanelBinding are already set by onCreateView, which runs first.
        animateCallPanelIn();

        horizontalList = binding.listView;
        horizontalList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        verticalList = binding.gridView;
        // Both lists scroll horizontally. The vertical adapter holds the vertical designs, not a
        // vertical layout.
        verticalList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        designView = binding.cardView;

        // Loaded here because showDesign plays them when the vertical flag changes.
        this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.card_design_show);
        this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.card_design_hide);

        this.scrollView = binding.scrollView;
    }

    @Override
    public void goBack() {
        // Back asks for confirmation through the shared cancel dialog.
        showCancelDialog();
    }

    @Override
    public void onCardCollection(List images) {

        if (binding == null) {
            return;
        }

        // Outside split layout the collection result is not used.
        if (isSplitLayout()) {

            if (images != null) {
                // The full list is kept for lookups; the filters below drop old images only from
                // the two lists.
                this.designs = images;
                this.binding.loadingBar.setVisibility(View.GONE);

                // Old images go into neither list.
                List<CardImageData> myUnofficialDesigns = (List<CardImageData>) images.stream()
                        .filter(item -> ((CardImageData) item).isVertical() && !((CardImageData) item).isOldImage()).collect(Collectors.toList());

                List<CardImageData> availableDesigns = (List<CardImageData>) images.stream()
                        .filter(item -> !((CardImageData) item).isVertical() && !((CardImageData) item).isOldImage()).collect(Collectors.toList());

                // Each caption and list is made visible only when its group has items; an empty
                // group keeps the visibility the layout gave it.
                if (!myUnofficialDesigns.isEmpty()) {
                    this.binding.captionText.setVisibility(View.VISIBLE);
                    this.binding.gridView.setVisibility(View.VISIBLE);
                }

                if (!availableDesigns.isEmpty()) {
                    this.binding.nameText.setVisibility(View.VISIBLE);
                    this.binding.listView.setVisibility(View.VISIBLE);
                }

                this.horizontalAdapter = new CardListAdapter(availableDesigns, CardListAdapter.Orientation.HORIZONTAL, this);
                horizontalList.setAdapter(horizontalAdapter);

                this.verticalAdapter = new CardListAdapter(myUnofficialDesigns, CardListAdapter.Orientation.VERTICAL, this);
                verticalList.setAdapter(verticalAdapter);

                // 10 dp converted to pixels; at a display density of 2.0 this is 20.
                int largePadding = ((Number) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics())).intValue();
                SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(this.binding.titleText.getLeft(), largePadding);
                // Added only when the list has no decoration yet, so another collection result
                // does not stack spacing.
                if (horizontalList.getItemDecorationCount() == 0) {
                    horizontalList.addItemDecoration(spacingItemDecoration);
                }
                if (verticalList.getItemDecorationCount() == 0) {
                    verticalList.addItemDecoration(spacingItemDecoration);
                }

                CardImageData recommendedImage = null;

                // An item whose image key equals the card's image key becomes the selection;
                // the last match wins. Each item's image is fetched separately and arrives in
                // onCardImageResult.
                for (CardImageData cardImageData : (List<CardImageData>) images) {

                    if (cardImageData.isRecommended()) {
                        recommendedImage = cardImageData;
                    }
                    if (this.card != null && this.card.getImageKey().equals(cardImageData.getImageKey())) {
                        selectedDesign = cardImageData;
                    }
                    // One image task per design, old images included.
                    new CardImageTask(this, cardImageData, CardImageTask.CardImageAction.GET_DESIGN_IMAGE).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);

                }

                // With no image-key match, the last recommended item is the fallback. If neither
                // exists, nothing is selected.
                if (selectedDesign == null) {
                    selectedDesign = recommendedImage;
                }

                // Only the adapters are told here; the preview appears when the selected design's
                // image arrives in onCardImageResult, which calls showDesign.
                if (selectedDesign != null) {
                    this.horizontalAdapter.selectItem(selectedDesign.getDesignCode());
                    this.verticalAdapter.selectItem(selectedDesign.getDesignCode());
                }

            } else {
                showSnackbar("An Error occurred. Please try again");
                // A null collection ends the screen with a snackbar.
                closeFragment();
            }
        }
    }
}
