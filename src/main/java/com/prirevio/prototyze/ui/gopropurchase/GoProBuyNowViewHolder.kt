/*
 * Binds one list row: a money-back line whose tail is a tappable link that opens MoneyBackDialog,
 * and a back arrow that calls onBack on the hosting context. The context must implement
 * SetBackListener, because the cast in init fails otherwise.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView

import com.prirevio.prototyze.R
import com.prirevio.prototyze.ui.utils.TextViewWithFont

/**
 * The view is declared nullable, but it is dereferenced with !!, so a null view throws at
 * construction.
 */
class GoProBuyNowViewHolder(view: View?, mContext: Context): RecyclerView.ViewHolder(view) {

    private val tv_moneyBack: TextViewWithFont = view!!.findViewById(R.id.tv_moneyBack)
    private val iv_back: ImageView = view!!.findViewById(R.id.iv_back)
    var mSetBackListener: SetBackListener
        private set

    interface SetBackListener {

        fun onBack()
    }

    init {

        // This plain text is replaced by the spannable version further down.
        tv_moneyBack.text = mContext.resources.getString(R.string.go_pro_money_back)

        mSetBackListener=mContext as SetBackListener

        // Text from index 25 on opens the money back dialog
        val string = SpannableString(mContext.resources.getString(R.string.go_pro_money_back))
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val moneyDialog = MoneyBackDialog(mContext)
                moneyDialog.show()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        // setSpan throws if the resource string is shorter than 25 characters.
        string.setSpan(clickableSpan, 25, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_moneyBack.text = string
        // Without LinkMovementMethod, taps on the span would not reach ClickableSpan.onClick.
        tv_moneyBack.movementMethod = LinkMovementMethod.getInstance()
        tv_moneyBack.setLinkTextColor(Color.parseColor("#57dd7c"))

        iv_back.setOnClickListener (object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Delegates to the host, which in GoProActivity runs its back handling.
                mSetBackListener.onBack()
            }
        })
    }

}
