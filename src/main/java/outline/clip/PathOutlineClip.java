/*
 * Clips a view to the path outline held in OutlineClip's outlinePath. The constructor installs a
 * provider that copies that path into the view's outline whenever the path is not empty. applyClip
 * turns outline clipping off and redraws the view when shouldClip() is true, and turns it on and
 * recomputes the outline otherwise.
 */
package outline.clip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class PathOutlineClip extends OutlineClip {

  PathOutlineClip(View view) {
    super();
    applyPathOutlineProvider(view);
  }

  private void applyPathOutlineProvider(View view) {
    view.setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        // An empty path leaves the outline unset, so no path is applied.
        if (!outlinePath.isEmpty()) {
          outline.setPath(outlinePath);
        }
      }
    });
  }

  @Override
  void applyClip(View view) {
    view.setClipToOutline(!shouldClip());
    if (shouldClip()) {
      view.invalidate();
    } else {
      view.invalidateOutline();
    }
  }

  @Override
  boolean shouldClip() {
    return clipEnabled;
  }
}
