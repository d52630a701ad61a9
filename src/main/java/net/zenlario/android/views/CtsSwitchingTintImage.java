package net.zenlario.android.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.R;
import app.ui2.AccountType;

/** Changes colors depending on the client*/
public class CtsSwitchingTintImage extends AppCompatImageView {

    /**
     * Shared by all instances and built on first use. It maps a view id to a pair of color
     * resources picked by index 0 or 1.
     */
    private static Map tintMap;

    public CtsSwitchingTintImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTintFromBrand();
    }

    /** Applies the color tint with the default brand palette */
    private void applyDefaultTint(){
        // Used in layout preview, where no bank properties are read. Index 1 is chosen when the
        // AccountType.JB package name is a prefix of this fixed string.
        if("net.zenlario.android.centralbank".startsWith(AccountType.JB.getPackageName())){
            setTintOnDrawable(1);
        } else{
            setTintOnDrawable(0);
        }
    }

    /** Grab palette from the RalleNia and apply it to the view's image drawable */
    private void applyTintFromBrand(){
        if(isInEditMode()){
            applyDefaultTint();
        } else {
            BankProps bankProperties = MobilePropUtils.getBankProps(getContext());
            if(bankProperties != null){
                // Index 1 only for the AccountType.JB id, otherwise 0. With no bank properties,
                // the edit-mode choice is used.
                if(bankProperties.getId() == AccountType.JB.getId()){
                    setTintOnDrawable(1);
                } else{
                    setTintOnDrawable(0);
                }
            } else{
                applyDefaultTint();
            }
        }
    }

    /** For the drawable wrapped by this view, apply colors from the palette depending on which app
     * is being built.
     * @param index Either 0 (the minor palette color) or 1 (the major palette color) */
    private void setTintOnDrawable(int index){

        // Set colors for drawables in their respective resources
        if(tintMap == null) {
            tintMap = new HashMap();
            tintMap.put(R.id.centralbankHeader, new Integer[]{R.color.jbColorMajor, R.color.porterDuffColor});
            tintMap.put(R.id.mtbmailIcon, new Integer[]{R.color.jbRed, R.color.jbBlueHighlight});
            tintMap.put(R.id.phoneIcon,  new Integer[]{R.color.jbOrange, R.color.jbBlue});
            tintMap.put(R.id.phoneMessagesIcon, new Integer[]{R.color.jbOrange, R.color.jbBlue});
            tintMap.put(R.id.phoneProfileIcon, new Integer[]{R.color.jbOrangeHighlight, R.color.jbBlue});
            tintMap.put(R.id.centralbankBackground, new Integer[]{R.color.jbColorMajor, R.color.porterDuffColor});
        }

        // A view whose id is not in the map, or that has no drawable, keeps its colors.
        Integer[] colorArray = (Integer[])tintMap.get(getId());
        if(colorArray != null){
            Drawable d = getDrawable();
            if(d != null){
                // colorArray[index] assumes index is 0 or 1, since every entry holds exactly two
                // colors.
                int color = ContextCompat.getColor(getContext(), colorArray[index]);
                d.setTint(color);
            }
        } 
    }

}
