/*
 * Runs the payment row for a program purchase. The constructor looks up the views and casts the
 * context to DataListner to get the coupon, short code and host activity. It also passes the
 * stored user name and email to the chat SDK and makes the tail of the money-back text a link that
 * opens MoneyBackDialog. setValues must be called afterwards to fill in the header text, the SKU,
 * the price and the carrier-billing option. onClick then routes taps to coupon apply, payment,
 * chat, carrier billing or skipping to home, reading the sku, shortCode, coupon and operatorName
 * fields that the constructor and setValues filled in.
 */
package com.prirevio.prototyze.ui.gopropurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.manager.PurchaseManager;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.fcm.FcmUtilis;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.programenrollment.ProgramPurchaseTutorialActivity;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.EditTextWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.Utils;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

public class GoProPaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    private View rootview;
    /**
     * Set from the context in setDataChangeListner; the context must implement DataListner or the
     * cast throws.
     */
    private DataListner mDataChangeListener;
    private EditTextWithFont edit_couponcode;
    private ButtonWithFont button_apply;
    private RelativeLayout button_pay;
    private TextViewWithFont txt_carrier;
    /**
     * Starts as the listener's coupon and is overwritten with the field's text each time apply is
     * tapped.
     */
    public String coupon;
    private String shortCode;
    private String operatorName;
    private RelativeLayout root;
    private RelativeLayout relative_chat;
    private RelativeLayout discount_layout;
    private TextViewWithFont txt_skip_training;
    private TelephonyManager telephonyManager;
    /**
     * Not changed anywhere in this class, so getProgramSKU always receives 0 from here.
     */
    private int discount = 0;
    private TextViewWithFont txt_disc_price;
    private ImageView img_carrier;
    /**
     * Kept as-is in development builds; setValues replaces it from the short code otherwise.
     */
    private String sku = "android.test.purchased";
    private TextViewWithFont txt_price, txt_desc,txt_desc1,txt_header;
    private String mType;

    public GoProPaymentViewHolder(View itemView,Context context,String type) {
        super(itemView);

        mContext = context;
        rootview = itemView;
        mType = type;

        initialise();
        // Must run before the listener is read for the short code and coupon a few lines below.
        setDataChangeListner(mContext);
        // Sets the chat visitor as "firstname lastname" with the stored email, before the user can
        // open chat from this row.
        ZopimChat.setVisitorInfo(new VisitorInfo.Builder()
                .name(SharedPreferenceManager.singleton()
                        .getString("firstname") + " " + SharedPreferenceManager.singleton()
                        .getString("lastname"))
                .email(SharedPreferenceManager.singleton()
                        .getString("email"))
                .build());
        // INVISIBLE rather than GONE keeps the layout's space reserved, so the row does not shift
        // if the discount is shown later.
        discount_layout.setVisibility(View.INVISIBLE);
        shortCode = mDataChangeListener.getShortCode();
        coupon = mDataChangeListener.getCoupon();

        txt_desc.setText(mContext.getResources().getString(R.string.payment_money_back));

        SpannableString ss = new SpannableString(mContext.getResources().getString(R.string.payment_money_back));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                new MoneyBackDialog(mContext).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Only characters from offset 31 to the end become clickable, so the payment_money_back
        // string must be at least 31 characters long, or setSpan throws.
        ss.setSpan(clickableSpan, 31, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_desc.setText(ss);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        txt_desc.setMovementMethod(LinkMovementMethod.getInstance());
        txt_desc.setLinkTextColor(Color.parseColor("#57dd7c"));

        relative_chat.setOnClickListener(this);
        button_apply.setOnClickListener(this);
        button_pay.setOnClickListener(this);
        txt_carrier.setOnClickListener(this);
        txt_skip_training.setOnClickListener(this);
    }

    private void initialise() {
        root = (RelativeLayout) rootview.findViewById(R.id.discountLayout);
        relative_chat = (RelativeLayout) rootview.findViewById(R.id.relative_chat);
        edit_couponcode = (EditTextWithFont) rootview.findViewById(R.id.edit_couponcode);
        button_apply = (ButtonWithFont) rootview.findViewById(R.id.button_apply);
        button_pay = (RelativeLayout) rootview.findViewById(R.id.button_pay);
        discount_layout = (RelativeLayout) rootview.findViewById(R.id.discount_layout);
        txt_carrier = (TextViewWithFont) rootview.findViewById(R.id.txt_carrier);
        img_carrier =  (ImageView) rootview.findViewById(R.id.img_carrier);
        txt_skip_training = (TextViewWithFont) rootview.findViewById(R.id.txt_skip_training);
        txt_price = (TextViewWithFont) rootview.findViewById(R.id.txt_price);
        txt_disc_price = (TextViewWithFont) rootview.findViewById(R.id.txt_disc_price);
        txt_desc = (TextViewWithFont) rootview.findViewById(R.id.txt_desc);
        txt_desc1 = (TextViewWithFont) rootview.findViewById(R.id.txt_desc1);
        txt_header = (TextViewWithFont) rootview.findViewById(R.id.txt_header);
    }

    public void setValues(){
        // The comparison is case-sensitive and mType must be non-null; any value other than "walk"
        // gets the run header and description.
        if (mType.equals("walk")) {
            txt_header.setText(mContext.getResources().getString(R.string.payment_walk_header));
            txt_desc1.setText(mContext.getResources().getString(R.string.payment_walk_desc));
        } else {
            txt_header.setText(mContext.getResources().getString(R.string.payment_run_header));
            txt_desc1.setText(mContext.getResources().getString(R.string.payment_run_desc));
        }
        // In development builds the test SKU stays in place; otherwise the SKU comes from the
        // short code and the discount, and the presenter then shows its price in txt_price.
        if (!CommonUtilities.isDevelopment()) {
            sku = PurchaseManager.getInstance().getProgramSKU(shortCode, discount);
        }
        ProductPurchasePresenter.singleton().setPrice(sku, mContext, txt_price);
        edit_couponcode.setText(coupon);
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        operatorName = telephonyManager.getNetworkOperatorName();

        // Carrier billing is offered only for the three operator names, matched
        // case-insensitively, each with its own logo; for any other name, including an empty one,
        // the carrier text and logo are hidden.
        if (!operatorName.equals("") && (operatorName.equalsIgnoreCase("IDEA") || operatorName.equalsIgnoreCase("AIRTEL") || operatorName.equalsIgnoreCase("VODAFONE"))) {
            if (operatorName.equalsIgnoreCase("IDEA")) {
                img_carrier.setImageResource(R.drawable.carrier_logo_b);
            } else if (operatorName.equalsIgnoreCase("AIRTEL")) {
                img_carrier.setImageResource(R.drawable.carrier_logo_a);
            } else if (operatorName.equalsIgnoreCase("VODAFONE")) {
                img_carrier.setImageResource(R.drawable.carrier_logo_c);
            }
        } else {
            txt_carrier.setVisibility(View.GONE);
            img_carrier.setVisibility(View.GONE);
        }
        // The operator name is formatted into the text even when the view has just been hidden.
        txt_carrier.setText(String.format(mContext.getResources().getString(R.string.payment_carrier_format), operatorName));
        // OR-ing in the underline flag keeps the paint flags already set.
        txt_carrier.setPaintFlags(txt_carrier.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txt_skip_training.setText(mContext.getResources().getString(R.string.payment_skip_training));
        txt_skip_training.setPaintFlags(txt_skip_training.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_apply:
                // The coupon field is overwritten even when the input is empty, but the presenter
                // is only called for non-empty text.
                coupon = edit_couponcode.getText().toString();
                if (coupon != null && !coupon.equals("")) {
                    ProductPurchasePresenter.singleton().buttonApply(coupon, shortCode, mDataChangeListener.getActivity(), mContext, root,
                            edit_couponcode, button_apply, discount_layout, txt_price, txt_disc_price);
                }
                break;

            case R.id.button_pay:
                if (CommonUtilities.haveNetworkConnection()) {
                    // Price, coupon and currency are read from the presenter singleton, not from
                    // this holder's coupon field, so the holder's coupon field is not what gets
                    // passed here.
                    ProductPurchasePresenter.singleton().onClickPayment(mDataChangeListener.getActivity(), mContext, shortCode, sku, ProductPurchasePresenter.singleton().price, ProductPurchasePresenter.singleton().coupon,
                            ProductPurchasePresenter.singleton().currency);
                } else {
                    Utils.showNoNetworkDialog(mDataChangeListener.getActivity(), new NetworkDialogClickListener() {
                        @Override
                        public void onNetworkDialogRetry() {

                        }
                    }, null, null);
                }
                break;

            case R.id.relative_chat:
                AppAnalyticsHelper.singleton().actionChat(shortCode);
                Intent intent_chat = new Intent(mContext, ZopimChatActivity.class);
                mContext.startActivity(intent_chat);
                break;

            case R.id.txt_carrier:
                AppAnalyticsHelper.singleton().actionCarrierBill(operatorName);
                // The SKU, short code and operator name go to the tutorial screen; mContext must
                // be an Activity, because the screen is started for a result with request code 2.
                Intent intent = new Intent(mContext, ProgramPurchaseTutorialActivity.class);
                intent.putExtra("sku", sku);
                intent.putExtra("shortcode", shortCode);
                intent.putExtra("operatorName", operatorName);
                ((Activity) mContext).startActivityForResult(intent, 2);
                break;
            case R.id.txt_skip_training:
                // Shows a discount notification and logs the skip before leaving the purchase
                // flow.
                FcmUtilis.showDiscountNotification(mContext);
                AppAnalyticsHelper.singleton().actionBottomSkipTraining(shortCode);
                Intent intent_go_home = new Intent(mContext, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so home becomes the
                // only activity, opened with isJustRun set to true.
                intent_go_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_go_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent_go_home.putExtra("isJustRun", true);
                mContext.startActivity(intent_go_home);
                mDataChangeListener.getActivity().finish();
                break;
        }
    }

    public void setDataChangeListner(Context context) {
        this.mDataChangeListener = (DataListner) context;
    }

    /**
     * Implemented by the hosting context, which supplies the coupon, the short code and the
     * activity used for purchase calls and dialogs.
     */
    public interface DataListner {

        String getCoupon();

        Activity getActivity();

        String getShortCode();
    }
}
