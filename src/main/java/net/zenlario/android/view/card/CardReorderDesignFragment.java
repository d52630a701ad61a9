/*
 * Lets the user choose a design for the replacement card. On start a background task loads the
 * card's designs. The result is split into vertical and horizontal designs shown in two lists, an
 * initial selection is picked, and an image task starts for each design. Image results fill in
 * each design's pictures, drop designs whose images failed, and redraw the preview when the
 * selected design arrives. Choosing in either list updates the other list and the preview. The
 * preview flips when the orientation changes and tilts with the rotation-vector sensor between
 * onResume and onPause. The action button opens the verification step with the selected design's
 * image key.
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

import java.util.List;
import java.util.stream.Collectors;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import app.binding.MainScreenBinding;
import app.cards.CardCollectionCallback;
import app.cards.CardCollectionTask;
import app.cards.CardImageCallback;
import app.cards.CardImageData;
import app.cards.CardImageTask;
import app.webfragment.BackListener;
import app.webfragment.RefreshListener;

/**
 * Card reorder screen where the user picks a design for the replacement card
 */
public class CardReorderDesignFragment extends CardReorderBaseFragment implements View.OnClickListener, RefreshListener, CardSelectionListener, CardCollectionCallback, CardImageCallback, BackListener, SensorEventListener {

    private MainScreenBinding binding;

    /**
     * Whether the detail text is shown; each tap on the detail layout flips it.
     */
    private boolean expanded = false;
    private Animation flipInAnimation;
    private Animation flipOutAnimation;
    /**
     * True while the preview shows a vertical design, so showDesign knows which flip animation, if
     * any, to play.
     */
    private boolean flipped = false;
    private ScrollView scrollView;
    private RecyclerView verticalRecycler;
    private CardListAdapter verticalAdapter;
    private RecyclerView horizontalRecycler;
    private CardListAdapter horizontalAdapter;
    private View designView;
    /**
     * Null until a collection result picks one, and reset to null if its image fails to load; the
     * action button does nothing while it is null.
     */
    CardImageData selectedDesign;
    /**
     * Every design from the collection result, including old images left out of both lists. Image
     * results and selections are matched against it by design code.
     */
    private List<CardImageData> designs;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Tilt baseline. It stays null until the first sensor event after onResume, which becomes the
     * zero point.
     */
    private Float basePitch = null;
    private Float baseRoll = null;

    public static CardReorderDesignFragment newInstance(String cardKey) {
        CardReorderDesignFragment fragment = new CardReorderDesignFragment();
        CardReorderBaseFragment.setupArguments(fragment, cardKey);
        fragment.key = "card-reorder.CardReorderDesignFrag";
        return fragment;
    }

    /**
     * Shows the design's front image and flips designView in or out only when the vertical flag
     * differs from the current flipped state, then records the new state.
     */
    private void showDesign(CardImageData cardData) {
        Resources res = binding.getRoot().getResources();

        BitmapDrawable frontImageDrawable = new BitmapDrawable(res, cardData.getFrontImage());
        binding.imageView.setImageDrawable(frontImageDrawable);

        if (!flipped && cardData.isVertical()) {
            designView.startAnimation(flipInAnimation);
        } else if (flipped && !cardData.isVertical()) {
            designView.startAnimation(flipOutAnimation);
        }

        flipped = cardData.isVertical();
        designView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        animateToFlipLevel();
    }

    /**
     * Designs are matched by design code. A failed load removes the design from its list and
     * clears the selection if it pointed there. A successful load copies the images into the
     * matching design, refreshes its list item and redraws it when selected.
     */
    @Override
    public void onCardImageResult(CardImageData cardData, boolean failed) {
        if (binding == null) {
            return;
        }
        if (failed) {
            if (cardData.isVertical()) {
                verticalAdapter.removeItem(cardData);
            } else {
                horizontalAdapter.removeItem(cardData);
            }

            if (selectedDesign != null && cardData.getDesignCode().equals(selectedDesign.getDesignCode())) {
                selectedDesign = null;
            }
        } else {
            // The loop does not stop at the first match, so every design sharing the code gets the
            // images.
            for (CardImageData design : designs) {
                if (design.getDesignCode().equals(cardData.getDesignCode())) {
                    design.setFrontImage(cardData.getFrontImage());
                    design.setBackImage(cardData.getBackImage());

                    if (cardData.isVertical()) {
                        verticalAdapter.updateItem(cardData);
                    } else {
                        horizontalAdapter.updateItem(cardData);
                    }

                    if (selectedDesign != null && design.getDesignCode().equals(selectedDesign.getDesignCode())) {
                        // flipped is set to the new orientation before showDesign runs, so
                        // showDesign sees no change and redraws the image without a flip
                        // animation.
                        flipped = cardData.isVertical();
                        showDesign(cardData);
                    }
                }
            }
        }
    }

    @Override
    public void onDesignImageResult(String cardId, boolean failed) {
    }

    @Override
    public void onSelected(CardListAdapter.Orientation type, String designCode) {
        // The code chosen in one list is passed to the other list's selectItem. The preview then
        // shows the matching design from the full list; an unknown code leaves the selection
        // unchanged.
        if (CardListAdapter.Orientation.VERTICAL == type) {
            horizontalAdapter.selectItem(designCode);
        } else if (CardListAdapter.Orientation.HORIZONTAL == type) {
            verticalAdapter.selectItem(designCode);
        }

        for (CardImageData design : designs) {
            if (design.getDesignCode().equals(designCode)) {
                selectedDesign = design;
                showDesign(design);
                break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.detailLayout)) {
            if (expanded) {
                // hide
                binding.badgeImage.setRotation(0);
                binding.secondaryText.setVisibility(View.GONE);
            } else {
                // expand
                binding.badgeImage.setRotation(180);
                binding.secondaryText.setVisibility(View.VISIBLE);

                // The scroll is posted so it runs after layout has been updated for the newly
                // visible text, when getBottom reflects its real position.
                Handler h = new Handler();
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, binding.secondaryText.getBottom());
                    }
                });
            }
            expanded = !expanded;
        } else if (view.equals(binding.switchingText)) {
            closeFragment();
        } else if (view.equals(binding.actionButton)) {
            if (selectedDesign != null) {
                // flipLevel becomes 5625 after the verify step opens, so the next refresh animates
                // the header from 5625 down to endLevel 3125.
                openFragment(CardReorderVerifyFragment.newInstance(cardKey, selectedDesign.getImageKey()));
                flipLevel = 5625;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainScreenBinding.inflate(inflater, container, false);

        // Acquire a reference to the SensorManager and the default sensor
        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a rotation vector sensor.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        binding.actionButton.setOnClickListener(this);
        binding.detailLayout.setOnClickListener(this);
        binding.switchingText.setOnClickListener(this);

        // The header animates from 625 up to 3125. The gap of 2500 is over 1000, so it runs for
        // 700 ms.
        startLevel = 625;
        endLevel = 3125;
        headerBinding = binding.footerBinding;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        // Stop listening to sensor updates
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        // Listen to sensor updates
        super.onResume();
        // Resetting the baseline means tilt is measured from the device's position at the first
        // event after each resume.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);

        // Reset the baseline.
        basePitch = null;
        baseRoll = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            float roll = (float) Math.toDegrees(event.values[0]);
            float pitch = (float) Math.toDegrees(event.values[1]);

            if (baseRoll == null || basePitch == null) {
                baseRoll = roll;
                basePitch = pitch;
            } else {
                // The differences from the baseline are scaled before rotating the preview. A roll
                // difference of 8 gives a Y rotation of 2.4. A pitch difference of 4 gives an X
                // rotation of 1.2, and one of -8 gives -4.0. Outside the allowed ranges an axis
                // keeps its last rotation.
                float dp = basePitch - pitch;
                float dr = baseRoll - roll;

                //  Allow rotation up to 10 degrees in either direction
                if (Math.abs(dr) < 10) {
                    designView.setRotationY(dr * 0.3f);
                }

                //  Allow rotation up to 5 degrees forward, 10 degrees backward
                if (dp < 5 && dp > -10) {
                    designView.setRotationX(dp > 0 ? dp * 0.3f : dp * 0.5f);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (card != null) {
            animateToStartLevel();
            CardCollectionTask collectionTask = new CardCollectionTask(this, card);
            // A new collection task runs on every start, so the lists are rebuilt each time the
            // screen comes back.
            collectionTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        } else {
            showSnackbar("An error has occurred. Please try again");
            closeFragment();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        horizontalRecycler = binding.listView;
        // Both lists scroll sideways; vertical and horizontal describe the designs' orientation,
        // not the scroll direction.
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        verticalRecycler = binding.gridView;
        verticalRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        designView = binding.cardView;

        flipInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flip_in);
        flipOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flip_out);

        scrollView = binding.scrollView;
    }

    @Override
    public void goBack() {
        cancelReorder();
    }

    @Override
    public void onCardCollection(List<CardImageData> cards) {
        if (!isSplitLayout() || binding == null) {
            return;
        }

        // A null list means loading failed, so the screen reports an error and closes.
        if (cards == null) {
            showSnackbar("An Error occurred. Please try again");
            closeFragment();
            return;
        }
        designs = cards;
        binding.loadingBar.setVisibility(View.GONE);

        // Old images are left out of both lists, but they stay in designs and still get an image
        // task below.
        List<CardImageData> verticalDesigns = cards.stream().filter(d -> d.isVertical() && !d.isOldImage()).collect(Collectors.toList());
        List<CardImageData> horizontalDesigns = cards.stream().filter(d -> !d.isVertical() && !d.isOldImage()).collect(Collectors.toList());
        if (!verticalDesigns.isEmpty()) {
            binding.captionText.setVisibility(View.VISIBLE);
            binding.gridView.setVisibility(View.VISIBLE);
        }
        if (!horizontalDesigns.isEmpty()) {
            binding.nameText.setVisibility(View.VISIBLE);
            binding.listView.setVisibility(View.VISIBLE);
        }

        CardImageData defaultSelection = null;

        horizontalAdapter = new CardListAdapter(horizontalDesigns, CardListAdapter.Orientation.HORIZONTAL, this);
        horizontalRecycler.setAdapter(horizontalAdapter);
        verticalAdapter = new CardListAdapter(verticalDesigns, CardListAdapter.Orientation.VERTICAL, this);
        verticalRecycler.setAdapter(verticalAdapter);

        // 10 dp converted to pixels for the current screen; at a density of 2.0 this is 20 px. The
        // start offset lines the lists up with the title's left edge.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int start = binding.titleText.getLeft();

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(start, spacing);
        // Each list gets a decoration only once, so a later collection result, such as after the
        // next onStart, does not stack spacing.
        if (horizontalRecycler.getItemDecorationCount() == 0) {
            horizontalRecycler.addItemDecoration(itemDecoration);
        }
        if (verticalRecycler.getItemDecorationCount() == 0) {
            verticalRecycler.addItemDecoration(itemDecoration);
        }

        // The last recommended design becomes the fallback. A design whose image key matches the
        // card's image key takes priority over it.
        for (CardImageData design : cards) {
            if (design.isRecommended()) {
                defaultSelection = design;
            }
            if (card != null && card.getImageKey().equals(design.getImageKey())) {
                selectedDesign = design;
            }
            CardImageTask imageTask = new CardImageTask(this, design, CardImageTask.CardImageAction.GET_DESIGN_IMAGE);
            imageTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }

        if (selectedDesign == null) {
            selectedDesign = defaultSelection;
        }
        if (selectedDesign != null) {
            // Both lists are asked to select because a design is either vertical or not, so it
            // sits in at most one of them.
            horizontalAdapter.selectItem(selectedDesign.getDesignCode());
            verticalAdapter.selectItem(selectedDesign.getDesignCode());
        }
    }

}
