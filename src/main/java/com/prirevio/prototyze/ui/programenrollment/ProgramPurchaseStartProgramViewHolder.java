/*
 * Binds the start-program card, whose button either starts the program or asks for a diet choice
 * first. It takes the dietary RadioGroup from the host through GetRadioListener at construction,
 * so the dietary holder must already have handed it over. On a click it checks the stored
 * food_pref: a veg or non-veg value passes the short code to SelectProgramPresenter, and any other
 * value tints the radio buttons and shows an error toast.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramPresenter;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.CustomToast;

public class ProgramPurchaseStartProgramViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ButtonWithFont btn_start_program;
    RadioGroup rg;
    AppCompatRadioButton rb1, rb2;
    private Context mContext;
    private GetRadioListener mRadioListener;
    ColorStateList colorStateList1;
    private String mProgramShortCode;
    private ConstraintLayout root;

    public ProgramPurchaseStartProgramViewHolder(View v, Context context, String programShortCode) {
        super(v);
        mContext = context;
        mProgramShortCode = programShortCode;
        root = v.findViewById(R.id.root);
        btn_start_program = (ButtonWithFont) v.findViewById(R.id.button_start_program);
        mRadioListener = (GetRadioListener) mContext;
        // The group is read once here, so a group set on the host later is not seen by this
        // holder.
        rg = mRadioListener.getRadio();
    }

    public void setValues() {
        // The listener is attached in setValues rather than the constructor, so the button does
        // nothing until the holder is bound.
        btn_start_program.setOnClickListener(this);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {
        // The stored preference decides, not the group's checked state; the dietary holder writes
        // that value on each selection.
        if (SharedPreferenceManager.singleton().getString("food_pref").equals("veg") || SharedPreferenceManager.singleton().getString("food_pref").equals("non-veg")) {
            // go ahead
            SelectProgramPresenter.singleton().checkAndSelectProgram(mProgramShortCode, mContext);
        } else {
            // The unchecked colour differs from the dietary holder's tint, so unchecked buttons
            // are marked as the missing choice while the checked colour stays the same.
            colorStateList1 = new ColorStateList(new int[][]{
                    new int[]{-android.R.attr.state_checked}, //unchecked
                    new int[]{android.R.attr.state_checked} //checked
            }, new int[]{Color.parseColor("#dd3d2a"), Color.parseColor("#58DD7C")} //color array for above states
            );
            rb1 = rg.findViewById(R.id.radio_veg);
            rb1.setSupportButtonTintList(colorStateList1);
            rb1.invalidate();
            rb2 = rg.findViewById(R.id.radio_nonveg);
            rb2.setSupportButtonTintList(colorStateList1);
            rb2.invalidate();
            // The toast is made, given its title colour and then shown, in that order, on the
            // card's root layout.
            CustomToast.make(root, "ERROR", mContext.getResources().getString(R.string.mobiefit_common_food_pref));
            CustomToast.setTitleColor("#ff3366");
            CustomToast.show();
        }
    }

    public interface GetRadioListener {
        public RadioGroup getRadio();
    }
}
