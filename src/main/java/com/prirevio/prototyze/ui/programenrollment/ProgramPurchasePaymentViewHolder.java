package com.prirevio.prototyze.ui.programenrollment;

import android.content.Context;
import android.view.View;

import com.prirevio.prototyze.ui.gopropurchase.GoProPaymentViewHolder;

/**
 * The older name of the Go Pro payment card, kept for the card list that still uses it. It shows
 * the run version of the card.
 */
public class ProgramPurchasePaymentViewHolder extends GoProPaymentViewHolder {

    public ProgramPurchasePaymentViewHolder(View itemView, Context context) {
        super(itemView, context, "run");
    }
}
