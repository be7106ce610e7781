/*
 * Holds a list row view without binding or changing its content.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

class GoProCustDietsViewHolder(view: View?, mContext: Context): RecyclerView.ViewHolder(view)
