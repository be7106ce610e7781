/*
 * Lets the user pick a vegetarian or non-vegetarian food preference and then continue into the
 * first walk program. The choice is stored under "food_pref" in SharedPreferenceManager. On
 * create, a stored "veg" or "non-veg" value is restored onto the radio group. Each later change is
 * saved at once, and a non-veg choice also logs an analytics event. Continue trusts only the
 * stored value: it shows an error toast when neither option is saved, and otherwise hands the
 * first walk program and this activity to SelectProgramPresenter.
 */
package com.prirevio.prototyze.ui.programenrollment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.RadioGroup

import com.android.mobiefit.sdk.storage.SharedPreferenceManager
import com.prirevio.prototyze.R
import com.prirevio.prototyze.ui.selectprogram.SelectProgramPresenter
import com.prirevio.prototyze.ui.utils.ButtonWithFont
import com.prirevio.prototyze.ui.utils.CustomToast
import com.prirevio.prototyze.utils.AppAnalyticsHelper
import com.prirevio.prototyze.utils.ProgramUtils

class WalkProgramDetail : AppCompatActivity() {
    /**
     * Assigned only inside the change listener, just before it is saved, so reading it before the
     * user picks an option would throw.
     */
    lateinit var pref: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walk_program_detail)

        // These check calls run before the change listener is attached, so restoring a saved
        // choice neither saves it again nor fires the non-veg analytics event.
        if (SharedPreferenceManager.singleton().getString("food_pref") != null && SharedPreferenceManager.singleton().getString("food_pref") == "veg") {
            findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radio_veg)
        } else if (SharedPreferenceManager.singleton().getString("food_pref") != null && SharedPreferenceManager.singleton().getString("food_pref") == "non-veg") {
            findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radio_nonveg)
        } else {
            // Any other stored string is removed, so continue treats it the same as no choice.
            SharedPreferenceManager.singleton().remove("food_pref")
        }

        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, i: Int) {
                val rb = group.findViewById<View>(i) as AppCompatRadioButton
                if (null != rb && i > -1) {
                    if (rb.id == R.id.radio_veg) {
                        pref = "veg"
                    } else {
                        pref = "non-veg"
                        AppAnalyticsHelper.singleton().actionNonVegDiet()
                    }
                    SharedPreferenceManager.singleton().save("food_pref", pref)
                }
            }
        })

        findViewById<ButtonWithFont>(R.id.button_continue).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The stored preference is checked instead of the radio group, so a restored value
                // and a newly saved value both pass.
                if (SharedPreferenceManager.singleton().getString("food_pref") != "veg" && SharedPreferenceManager.singleton().getString("food_pref") != "non-veg") {
                    CustomToast.make(findViewById<ConstraintLayout>(R.id.root), "ERROR", resources.getString(R.string.food_pref_required))
                    CustomToast.setTitleColor("#ff3366")
                    CustomToast.show()
                } else {
                    // get(0) needs getAllWalkPrograms to return at least one program, because an
                    // empty list throws here.
                    SelectProgramPresenter.singleton().checkAndSelectProgram(ProgramUtils.getAllWalkPrograms().get(0), this@WalkProgramDetail)
                }
            }
        })

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
    }
}
