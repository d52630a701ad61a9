/*
 * Bottom sheet that lists email categories for selection. newInstance tags the sheet, stores the
 * listener and adds one CategoryItem per category. With each item it passes the selected
 * category's key, or null when none is selected. CategoryItem exposes each category's description
 * as its title and its key as both item id and card id. Highlighting is on only while the
 * color-switch helper reports it enabled.
 */
package app.sendemail;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import colorswitch.ColorSwitchHelper;
import net.zenlario.android.R;
import net.zenlario.android.selectioncards.bottomsheet.BaseBottomSheetFragment;
import securemail.EmailCategory;
import selection.CategoryItemBase;
import selection.SelectionListener;

public class CategoryListSheet extends BaseBottomSheetFragment<CategoryListSheet.CategoryItem, EmailCategory> {
    /**
     * The list must hold only EmailCategory objects: a null list fails at iterator(), and an empty
     * list gives a sheet with no items.
     */
    public static CategoryListSheet newInstance(SelectionListener listener, List categories, EmailCategory selectedCategory) {
        CategoryListSheet inst = new CategoryListSheet();
        // SendEmailFragment looks the sheet up by this tag before showing another.
        inst.tag = "SendEmailCategoryListFrag";
        inst.listener = listener;
        Iterator iterator = categories.iterator();

        while(iterator.hasNext()) {
            EmailCategory category = (EmailCategory)iterator.next();
            inst.addItem(new CategoryItem(category), selectedCategory == null?null:selectedCategory.getKey());
        }

        return inst;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme_Selection;
    }

    @Override
    protected String getTitleText() {
        return this.getString(R.string.secure_mail_category_hint);
    }

    @Override
    protected boolean isHighlightEnabled() {
        return ColorSwitchHelper.isEnabled();
    }

    /**
     * Wraps an EmailCategory: the title is its description and the item id is its key.
     */
    public static class CategoryItem extends CategoryItemBase {
        public CategoryItem(EmailCategory category) {
            super(category);
        }

        @Override
        public String getTitle(Context context) {
            return ((EmailCategory)this.item).getDescription();
        }

        @Override
        public String getItemId() {
            return ((EmailCategory)this.item).getKey();
        }

        @Override
        public String getCardId() {
            return getItemId();
        }
    }
}
