/*
 * A bare holder that only wraps its row view; the context is not kept.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

class GoProSchedule(itemView: View?, mContext: Context) : RecyclerView.ViewHolder(itemView)
