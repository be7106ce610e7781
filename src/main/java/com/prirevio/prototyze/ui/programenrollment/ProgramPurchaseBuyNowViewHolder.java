/*
 * Binds the top card of the program purchase screen, which shows the program's name, price, weeks,
 * sessions, intensity, duration and a background image, with a buy-now button and a back arrow.
 * The constructor finds the views, casts the host context into the two listener interfaces, and
 * reads the short code from ProgramPurchaseDetailActivity to fetch the Program with
 * Program.getOne. setValues runs after construction and reads that Program. The clicks are passed
 * up: buy-now logs analytics and asks the host to scroll its list to the end, and back asks the
 * host to go back.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.mobiefit.sdk.model.Program;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.ProgramUtils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ProgramPurchaseBuyNowViewHolder extends RecyclerView.ViewHolder {

    /**
     * Callbacks into the host screen, which owns the list and the back navigation; setListner
     * fills both from the context.
     */
    private ScrollBottomListener mScrollBottomListener;
    private SetBackListener mSetBackListener;
    private TextViewWithFont txt_header, txt_program, txt_title_nutrition, txt_desc, txt_price, txt_week, txt_session, txt_intensity,
            txt_duration;
    private ImageView imgBackgroundImage, iv_back;
    private ButtonWithFont button_buy_now;
    private Program programObj;
    private Context mContext;
    /**
     * Read from the host activity at the end of the constructor; the buy-now handler reads it when
     * tapped, long after it is set.
     */
    private String shortCode;

    public ProgramPurchaseBuyNowViewHolder(View v, Context context) {
        super(v);
        mContext = context;
        txt_header = (TextViewWithFont) v.findViewById(R.id.txt_header);
        txt_program = (TextViewWithFont) v.findViewById(R.id.txt_program);
        txt_title_nutrition = (TextViewWithFont) v.findViewById(R.id.txt_title_nutrition);
        txt_desc = (TextViewWithFont) v.findViewById(R.id.txt_desc);
        txt_price = (TextViewWithFont) v.findViewById(R.id.txt_price);
        txt_week = (TextViewWithFont) v.findViewById(R.id.txt_week);
        txt_session = (TextViewWithFont) v.findViewById(R.id.txt_session);
        txt_intensity = (TextViewWithFont) v.findViewById(R.id.txt_intensity);
        txt_duration = (TextViewWithFont) v.findViewById(R.id.txt_duration);
        button_buy_now = (ButtonWithFont) v.findViewById(R.id.button_buy_now);
        imgBackgroundImage = (ImageView) v.findViewById(R.id.imgBackgroundImage);
        iv_back = (ImageView) v.findViewById(R.id.iv_back);

        // The click handlers below call both listeners without null checks, so they are bound here
        // first.
        setListner(mContext);

        button_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkout-start event goes to the Facebook App Events logger only outside
                // development builds, while the app's own analytics call below runs in every
                // build.
                if(!CommonUtilities.isDevelopment()) {
                    AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
                    logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT);
                }
                AppAnalyticsHelper.singleton().actionTopBuyNow(shortCode);
                // The host owns the RecyclerView, so the holder only asks it to scroll to the last
                // item.
                mScrollBottomListener.scrollBottom();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSetBackListener.onBack();
            }
        });
        // The context must be a ProgramPurchaseDetailActivity, and its shortCode at this moment
        // decides which program this holder shows.
        shortCode = ((ProgramPurchaseDetailActivity) mContext).shortCode;
        // setValues reads this object's fields directly, so a program for this short code must
        // exist by the time setValues runs.
        programObj = Program.getOne(shortCode);
    }

    /**
     * Each count is joined to a localized label with one space, e.g. totalWeeks 12 gives "12 "
     * followed by the week label.
     */
    public void setValues() {
        // The header and program texts come from ProgramUtils using the short code, not from a
        // field of programObj.
        ProgramUtils.getProgramName(mContext, programObj.shortcode, txt_header, txt_program);
        txt_title_nutrition.setText(programObj.meta.nutritionPlan);
        txt_desc.setText(programObj.meta.programHeader);
        txt_price.setText(programObj.meta.programVisiblePrice);
        txt_week.setText(programObj.totalWeeks.toString() + " " + mContext.getResources().getString(R.string.mobiefit_reporthistory_week));
        txt_session.setText(programObj.sessionsTotal.toString() + " " + mContext.getResources().getString(R.string.mobiefit_sessioncalendar_title));

        txt_intensity.setText(programObj.meta.programIntensity);
        txt_duration.setText(programObj.meta.avgSessionDuration);
        // set image
        Picasso.with(mContext)
                .load(programObj.meta.programDetailsImageUrl)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(imgBackgroundImage, new com.squareup.picasso.Callback() {
                    // The first load uses NetworkPolicy.OFFLINE, so it can succeed only from
                    // Picasso's cache, and nothing more is done on success.
                    @Override
                    public void onSuccess() {

                    }

                    // A cache miss lands here, and the second request uses the default network
                    // policy for the same ImageView.
                    @Override
                    public void onError() {
                        //Try again online if cache failed
                        Picasso.with(mContext)
                                .load(programObj.meta.programDetailsImageUrl)
                                .into(imgBackgroundImage, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        // If the network load also fails, the image view is left
                                        // as it was and only a verbose log line is written.
                                        Log.v("Picasso", "Could not fetch image");
                                    }
                                });
                    }
                });
    }

    /**
     * A context that does not implement both interfaces fails here with a ClassCastException.
     */
    public void setListner(Context context) {
        mScrollBottomListener = (ScrollBottomListener) context;
        mSetBackListener = (SetBackListener) context;
    }

    /**
     * Implemented by the host to scroll its list to the end when buy-now is tapped.
     */
    public interface ScrollBottomListener {
        public void scrollBottom();
    }

    /**
     * Implemented by the host to run its back handling when the back arrow is tapped.
     */
    public interface SetBackListener {
        public void onBack();
    }

}
