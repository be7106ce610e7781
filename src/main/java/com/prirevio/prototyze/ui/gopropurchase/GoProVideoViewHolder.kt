/*
 * Shows a YouTube thumbnail and play button in a RecyclerView row and opens the video in
 * YoutubePlayerActivity when either is tapped. setValues must be called after construction. It
 * starts the thumbnail view's asynchronous initialization with this holder as listener and wires
 * both click targets. On success the loader is kept and told to load the fixed video. On failure,
 * a recoverable error shows the library's dialog and any other error shows a toast.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.prirevio.prototyze.R
import com.prirevio.prototyze.content.utillities.NetworkUtils
import com.prirevio.prototyze.utils.NetworkDialogClickListener
import com.prirevio.prototyze.utils.Utils
import com.prirevio.prototyze.utils.YoutubePlayerActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView

class GoProVideoViewHolder internal constructor(itemView: View?, private val mContext: Context) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, NetworkDialogClickListener,
        YouTubeThumbnailView.OnInitializedListener {

    private var mErrorDialog: Dialog? = null
    /**
     * Set from the layout in init, then replaced by the view handed back in
     * onInitializationSuccess.
     */
    private var mYouTubeThumbnailView: YouTubeThumbnailView?
    private lateinit var mYouTubeThumbnailLoader: YouTubeThumbnailLoader
    private val mPlayButton = itemView!!.findViewById<View>(R.id.img_go_pro_walk_play_button) as ImageView

    init {
        mYouTubeThumbnailView = itemView?.findViewById<View>(R.id.youtube_thumbnail_go_pro_walk) as YouTubeThumbnailView
    }

    fun setValues() {
        // Each call starts a fresh initialization, and the result arrives later through the
        // listener methods below.
        mYouTubeThumbnailView!!.initialize(YOUTUBE_API_KEY, this)
        mYouTubeThumbnailView!!.setOnClickListener(this)
        mPlayButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {

            R.id.youtube_thumbnail_go_pro_walk, R.id.img_go_pro_walk_play_button -> {
                // Taps while offline show the no-network dialog instead of launching the player;
                // this needs mContext to be an Activity.
                if (NetworkUtils.isConnectedToNetwork(mContext)) {
                    val intent = Intent(mContext, YoutubePlayerActivity::class.java)
                    // The video id travels to the player activity under the "video_id" extra key.
                    intent.putExtra("video_id", VIDEO_SHORTCODE)
                    mContext.startActivity(intent)
                } else {
                    Utils.showNoNetworkDialog(mContext as Activity, this, null, null)
                }
            }
        }
    }

    override fun onNetworkDialogRetry() {

    }

    /**
     * The loader field is lateinit and is only assigned here, so it must not be read before a
     * successful initialization.
     */
    override fun onInitializationSuccess(youTubeThumbnailView: YouTubeThumbnailView, youTubeThumbnailLoader: YouTubeThumbnailLoader) {
        mYouTubeThumbnailView = youTubeThumbnailView
        mYouTubeThumbnailLoader = youTubeThumbnailLoader
        try {
            // Any exception from setVideo is printed and swallowed, leaving the thumbnail empty
            // instead of crashing the list.
            mYouTubeThumbnailLoader.setVideo(VIDEO_SHORTCODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onInitializationFailure(youTubeThumbnailView: YouTubeThumbnailView, youTubeInitializationResult: YouTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError) {
            // If the recovery dialog is already visible, a repeated failure returns early rather
            // than stacking a second dialog.
            if (mErrorDialog != null && mErrorDialog!!.isShowing) {
                return
            }
            // The dialog is created with RECOVERY_DIALOG_REQUEST as its request code and needs an
            // Activity context.
            mErrorDialog = youTubeInitializationResult.getErrorDialog(mContext as Activity, RECOVERY_DIALOG_REQUEST)
            mErrorDialog!!.show()
        } else {
            // For errors the user cannot recover from, the result's text is inserted into the
            // player_error_format string and shown as a long toast.
            val errorMessage = String.format(mContext.getString(R.string.player_error_format),
                    youTubeInitializationResult.toString())
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private val RECOVERY_DIALOG_REQUEST = 1
        private val VIDEO_SHORTCODE = "XEr4wmmgMQQ"
        private val YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY"
    }

}
