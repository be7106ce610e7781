/*
 * Binds the dietary preference card, a veg or non-veg RadioGroup backed by the stored food_pref
 * value, plus a bulleted list of nutrition highlights. The constructor restores the stored choice,
 * hands the RadioGroup to the host through SetRadioListener, and saves each new choice back to
 * food_pref. The start-program holder checks that stored value before it lets the user start. Both
 * radio buttons get a tint list for the checked and unchecked states, applied again after every
 * change.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.android.mobiefit.sdk.model.Program;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;

public class ProgramPurchaseDietaryPrefViewHolder extends RecyclerView.ViewHolder {
    private RadioGroup radioGroup;
    private TextViewWithFont txt_desc;
    private AppCompatRadioButton rb_veg, rb_non_veg;
    private Context mContext;
    private SetRadioListener mRadioListener;
    private ColorStateList colorStateList;
    private Program programObj;
    private String shortCode, pref;

    @SuppressLint("RestrictedApi")
    public ProgramPurchaseDietaryPrefViewHolder(View v, Context context) {
        super(v);
        mContext = context;
        txt_desc = (TextViewWithFont) v.findViewById(R.id.txt_desc);
        radioGroup = (RadioGroup) v.findViewById(R.id.radio_nutrition);
        // Only the exact stored values "veg" and "non-veg" restore a selection, and any other
        // value is removed from storage.
        if (SharedPreferenceManager.singleton().getString("food_pref").equals("veg")) {
            radioGroup.check(R.id.radio_veg);
        } else if (SharedPreferenceManager.singleton().getString("food_pref").equals("non-veg")) {
            radioGroup.check(R.id.radio_nonveg);
        } else {
            // no option selected
            SharedPreferenceManager.singleton().remove("food_pref");
        }
        // The context must implement SetRadioListener, and the group is handed over below before
        // the change listener is attached.
        mRadioListener = (SetRadioListener) mContext;

        // The tint list is built only on Lollipop and later, so on older versions colorStateList
        // stays null and setColorState applies that null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colorStateList = new ColorStateList(new int[][]{
                    new int[]{-android.R.attr.state_checked}, //unchecked
                    new int[]{android.R.attr.state_checked} //checked
            }, new int[]{Color.parseColor("#999999"), Color.parseColor("#58DD7C")} //color array for above states
            );
        }
        mRadioListener.setRadio(radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppCompatRadioButton rb = group.findViewById(checkedId);
                // A checked id of -1 comes from clearing the group, and then no preference is
                // saved, though the tint is still refreshed.
                if (rb != null && checkedId > -1) {
                    if (rb.getId() == R.id.radio_veg) {
                        pref = "veg";
                    } else {
                        pref = "non-veg";
                        AppAnalyticsHelper.singleton().actionNonVegDiet();
                    }
                    SharedPreferenceManager.singleton().save("food_pref", pref);
                }
                setColorState();
            }
        });
        // The tint is applied once at construction so the buttons are styled before the first
        // change.
        setColorState();
        // setValues is the only reader of programObj, which is looked up from the host activity's
        // short code.
        shortCode = ((ProgramPurchaseDetailActivity) mContext).shortCode;
        programObj = Program.getOne(shortCode);
    }

    public void setValues() {
        // The highlights split on "|", and up to the first four parts are shown as bullets. For
        // example, "a|b|c|d" gives four bullets, and any extra parts are dropped.
        String arr[] = programObj.meta.nutritionPlainHighlights.split("\\|");

        StringBuilder desc = new StringBuilder();
        for (int i = 0; i < arr.length && i < 4; i++) {
            if (i > 0) desc.append("\n");
            desc.append(" \u2022 ").append(arr[i]);
        }
        txt_desc.setText(desc.toString());
    }

    @SuppressLint("RestrictedApi")
    public void setColorState() {
        // Looks both buttons up in the group on each call, stores them in the fields, and redraws
        // them with the current tint list.
        rb_veg = radioGroup.findViewById(R.id.radio_veg);
        rb_veg.setSupportButtonTintList(colorStateList);
        rb_veg.invalidate();
        rb_non_veg = radioGroup.findViewById(R.id.radio_nonveg);
        rb_non_veg.setSupportButtonTintList(colorStateList);
        rb_non_veg.invalidate();
    }

    public interface SetRadioListener {
        public void setRadio(RadioGroup rg);
    }
}
