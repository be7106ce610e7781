/*
 * Shows a congratulations screen in one of two variants, chosen by the "shortcode" extra of the
 * launching intent. When the extra equals "all", it shows the "all" strings, reveals the three
 * description lines and sets the coach, programs and diet images. Any other value, or no extra,
 * shows the program strings, hides the descriptions and sets the coach, diet and program-ready
 * images. The continue button repeats the same test to choose the next screen, and the back button
 * is disabled.
 */
package com.prirevio.prototyze.ui.selectprogram

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView

import com.prirevio.prototyze.R
import com.prirevio.prototyze.ui.programenrollment.WalkProgramDetail
import com.prirevio.prototyze.ui.utils.ButtonWithFont
import com.prirevio.prototyze.ui.utils.TextViewWithFont

class CongratulationsActivity : AppCompatActivity() {

    private lateinit var mContinueBtn: ButtonWithFont

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_congratulations);

        mContinueBtn = findViewById(R.id.continue_btn)
        // This condition is repeated in the click handler below, so changing one without the other
        // would pair a variant with the wrong next screen. For example, a shortcode of "walk" or a
        // missing extra gives the program variant and leads to WalkProgramDetail.
        if (intent.hasExtra("shortcode") && intent.getStringExtra("shortcode").equals("all")) {
            findViewById<TextViewWithFont>(R.id.tv_congrats_title).text = resources.getString(R.string.congrats_all_title)
            findViewById<TextViewWithFont>(R.id.tv_congrats_header1).text = resources.getString(R.string.congrats_all_header1)
            findViewById<TextViewWithFont>(R.id.tv_congrats_header2).text = resources.getString(R.string.congrats_all_header2)
            findViewById<TextViewWithFont>(R.id.tv_congrats_header3).text = resources.getString(R.string.congrats_all_header3)
            // Visibility is set explicitly in both branches, so the screen does not depend on the
            // layout's default state.
            findViewById<TextViewWithFont>(R.id.tv_congrats_desc1).visibility = View.VISIBLE
            findViewById<TextViewWithFont>(R.id.tv_congrats_desc2).visibility = View.VISIBLE
            findViewById<TextViewWithFont>(R.id.tv_congrats_desc3).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_1).setImageResource(R.drawable.congrats_coach)
            findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.congrats_programs)
            findViewById<ImageView>(R.id.iv_3).setImageResource(R.drawable.congrats_diet)
        } else {
            findViewById<TextViewWithFont>(R.id.tv_congrats_title).text = resources.getString(R.string.congrats_program_title)
            findViewById<TextViewWithFont>(R.id.tv_congrats_header1).text = resources.getString(R.string.congrats_program_header1)
            findViewById<TextViewWithFont>(R.id.tv_congrats_header2).text = resources.getString(R.string.congrats_program_header2)
            findViewById<TextViewWithFont>(R.id.tv_congrats_header3).text = resources.getString(R.string.congrats_program_header3)
            findViewById<TextViewWithFont>(R.id.tv_congrats_desc1).visibility = View.GONE
            findViewById<TextViewWithFont>(R.id.tv_congrats_desc2).visibility = View.GONE
            findViewById<TextViewWithFont>(R.id.tv_congrats_desc3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_1).setImageResource(R.drawable.congrats_coach)
            findViewById<ImageView>(R.id.iv_2).setImageResource(R.drawable.congrats_diet)
            findViewById<ImageView>(R.id.iv_3).setImageResource(R.drawable.congrats_program_ready)
        }

        mContinueBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Here intent is still the activity's launching intent; the local val declared on
                // the next line shadows it only inside this branch.
                if (intent.hasExtra("shortcode") && intent.getStringExtra("shortcode").equals("all")) {
                    val intent = Intent(this@CongratulationsActivity, SelectProgramActivity::class.java)
                    // Position 0 asks SelectProgramActivity to open on its first pager page.
                    intent.putExtra("viewPagerPosition", 0)
                    startActivity(intent)
                } else {
                    startActivity(Intent(this@CongratulationsActivity, WalkProgramDetail::class.java))
                }
            }
        })
    }

    /**
     * The empty body without a call to super means the back button does nothing here, so the user
     * can leave only through continue.
     */
    override fun onBackPressed() {
    }

}
