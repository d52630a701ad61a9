/*
 * Row of page-indicator dots driven by a ViewPager's page-change callbacks. setup picks the dot
 * backgrounds and starting item. After the first layout pass it hides extra children and records
 * each dot's left and right edges. While the pager scrolls, the selected dot stretches toward its
 * neighbour by one edge. When a page is selected, the new dot animates from the previous dot's
 * edge to its own and the backgrounds are reset. Only 2 to 10 dots are supported; outside that
 * range the view is hidden and disabled, so the callbacks return early.
 */
package net.zenlario.android.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

public class CtsPageProgressDotsLayout extends LinearLayoutCompat implements ViewPager.OnPageChangeListener {

  private int activeDotRes;
  private int inactiveDotRes;
  private int dotCount;
  private int[] leftEdges;
  private int[] rightEdges;
  private int currentPosition = 0;
  private int previousPosition = 0;
  private boolean turnedOff = false;
  private boolean laidOut = false;

  public CtsPageProgressDotsLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    initArrays();
  }

  private void initArrays() {
    // Ten slots match the upper limit that setup and setNumberOfDots enforce.
    leftEdges = new int[10];
    Arrays.fill(leftEdges, 0);
    rightEdges = new int[10];
    Arrays.fill(rightEdges, 0);
  }

  /**
   * Reads edges from the laid-out children, so it only gives real values after layout; the first
   * dotCount children are taken as the dots.
   */
  private void captureDotBounds() {
    for (int i = 0; i < dotCount; i++) {
      leftEdges[i] = getChildAt(i).getLeft();
      rightEdges[i] = getChildAt(i).getRight();
    }
  }

  private void animateDot(int position, int previousPosition) {
    if (dotCount == 0){
      return;
    }
    // A repeat of the last recorded transition is ignored.
    if ( (previousPosition == this.previousPosition && position == currentPosition)){
      return;
    }
    this.previousPosition = previousPosition;
    currentPosition = position;

    // Moving forward, the new dot first spans from the previous dot's left edge and its left edge
    // then slides home in 100 ms. For example, with lefts 0 and 30, going from dot 0 to dot 1, dot
    // 1's left starts at 0 and animates to 30.
    if (position > previousPosition) {
      getChildAt(position).setLeft(leftEdges[previousPosition]);
      ObjectAnimator anim = ObjectAnimator.ofInt(getChildAt(position), "left",
          leftEdges[position]);
      anim.setDuration(100);
      anim.start();
    } else {
      // Moving back mirrors this on the right edge, starting from the previous dot's right edge.
      getChildAt(position).setRight(rightEdges[previousPosition]);
      ObjectAnimator anim = ObjectAnimator.ofInt(getChildAt(position), "right",
          rightEdges[position]);
      anim.setDuration(100);
      anim.start();
    }

    setBackgrounds(position);

    // Snaps the previous dot back to its recorded bounds, undoing any stretch left from scrolling.
    getChildAt(previousPosition).setLeft(leftEdges[previousPosition]);
    getChildAt(previousPosition).setRight(rightEdges[previousPosition]);
  }

  private void animateScroll(int position, float positionOffset, int selectedPage) {
    if (positionOffset == 0) {
      return;
    }

    View selectedView = getChildAt(selectedPage);
    // When position is at or past the selected page, the swipe heads to the next page and the
    // right edge moves; otherwise it heads to the page before and the left edge moves.
    boolean newOffsetGreater = position >= selectedPage;
    if (newOffsetGreater) {
      int rightEdge = rightEdgeFor(selectedPage, position, positionOffset);
      selectedView.setRight(rightEdge);
    } else {
      int leftEdge = leftEdgeFor(selectedPage, position, positionOffset);
      selectedView.setLeft(leftEdge);
    }
  }

  /**
   * When position is selectedPage - 1, this reduces to leftEdges[position] +
   * (leftEdges[selectedPage] - leftEdges[position]) * offset. For example, lefts 0 and 30 with
   * offset 0.25 give 7. selectedPage must be at least 1.
   */
  private int leftEdgeFor(int selectedPage, int position, float positionOffset) {
    int selLeft = leftEdges[selectedPage];
    int nextLeft = leftEdges[position + 1];
    int curLeft = leftEdges[selectedPage - 1];
    float offLeft = (nextLeft - leftEdges[position]) * positionOffset;
    return (int) ((offLeft + curLeft) - (selLeft - nextLeft));
  }

  /**
   * The selected edge cancels out, leaving rightEdges[position] + (rightEdges[position + 1] -
   * rightEdges[position]) * offset. For example, rights 20 and 50 with offset 0.5 give 35.
   * position + 1 must be a recorded dot.
   */
  private int rightEdgeFor(int selectedPage, int position, float positionOffset) {
    int currRight = rightEdges[position];
    int selectedRight = rightEdges[selectedPage];
    int nextRight = rightEdges[position + 1];
    return (int) (selectedRight + ((nextRight - currRight) * positionOffset) + (currRight -
        selectedRight));
  }

  private void setBackgrounds(int position) {
    int i;
    for (i = 0; i < getChildCount(); i++) {
      if (i == position) {
        getChildAt(i).setBackgroundResource(activeDotRes);
      } else {
        getChildAt(i).setBackgroundResource(inactiveDotRes);
      }
    }
  }
  /**
   * Last selected page; it is the previous position for animateDot and the dot that animateScroll
   * stretches.
   */
  private int selectedPage = 0;

  @Override
  public void onPageSelected(int position) {
    // Disabled means an unsupported dot count; selectedPage is then not updated either.
    if (!isEnabled()){
      return;
    }
    animateDot(position, selectedPage);
    selectedPage = position;
  }

  public void setup(final int activeDotRes, final int inactiveDotRes, final int numberOfDots, final int currentItem) {
    this.dotCount = numberOfDots;

    // An unsupported count returns before any resources or layout listener are set.
    if (numberOfDots < 2 || numberOfDots > 10) {
      setVisibility(View.INVISIBLE);
      setEnabled(false);
      return;
    }

    setEnabled(true);
    this.activeDotRes = activeDotRes;
    this.inactiveDotRes = inactiveDotRes;

    setBackgrounds(currentItem);

    currentPosition = currentItem;
    selectedPage = currentItem;
    // Bounds can only be read after layout. laidOut makes the body run on the first layout pass
    // only.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (laidOut) {
          return;
        }
        laidOut = true;

        setNumberOfDots(numberOfDots);
        captureDotBounds();
      }
    });
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (!isEnabled()) {
      return;
    }
    animateScroll(position, positionOffset, selectedPage);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  /**
   * Only a change of value acts. setNumberOfDots keeps the view invisible while this flag is on.
   */
  public void setIsTurnedOff(boolean isTurnedOff) {
    if (isTurnedOff != turnedOff) {
      turnedOff = isTurnedOff;
      if (turnedOff) {
        setVisibility(INVISIBLE);
      } else {
        setVisibility(VISIBLE);
      }
    }
  }

  public void setNumberOfDots(int numberOfDots) {
    this.dotCount = numberOfDots;

    if (numberOfDots < 2 || numberOfDots > 10) {
      setVisibility(View.INVISIBLE);
      setEnabled(false);
      return;
    }

    setEnabled(true);
    if (!turnedOff) {
      setVisibility(VISIBLE);
    }

    int i;
    // Children beyond the requested count are hidden with GONE; for example, 4 dots in a layout of
    // 6 children hides the last two.
    for (i = numberOfDots; i < getChildCount(); i++) {
      getChildAt(i).setVisibility(View.GONE);
    }
  }
}
