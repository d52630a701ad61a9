/*
 * Helpers for TextViews: one sets HTML-formatted text, and the other collects every TextView under
 * a view by walking the hierarchy.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class TextViews {
    public static final TextViews INSTANCE = new TextViews();

    private TextViews() {}

    public static final void setHtmlText(TextView textView, String content) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(content, "content");
        // Flag 0 selects legacy HTML parsing; this two-argument fromHtml exists only from API 24.
        textView.setText(Html.fromHtml(content, 0));
    }

    /**
     * The walk is depth-first in child order: a TextView root returns a one-item list, a ViewGroup
     * returns its descendants' TextViews in order, and any other view returns an empty list.
     */
    public final List findTextViews(View root) {
        Intrinsics.checkNotNullParameter(root, "root");
        List texts = new ArrayList();
        if (root instanceof TextView) {
            texts.add(root);
            return texts;
        }
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                Intrinsics.checkNotNullExpressionValue(child, "root.getChildAt(i)");
                texts.addAll(findTextViews(child));
            }
            return texts;
        }
        return texts;
    }
}
