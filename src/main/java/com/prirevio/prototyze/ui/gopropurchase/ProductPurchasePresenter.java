/*
 * Runs the in-app purchase flow for a product: it checks coupons, shows the price, reports each
 * transaction step to a backend and, once a purchase succeeds, marks programs as paid and moves to
 * a result screen. One shared instance keeps the activity, context, product shortcode, SKU, price,
 * currency, coupon, discount and transaction id. Each public entry point overwrites some of these,
 * and later callbacks read them. Data moves in this order: buttonApply and setPrice fill in the
 * coupon and price, onClickPayment sends an "initiated" event, and its reply lets
 * initiateTransaction store the backend transaction id and start the purchase. onActivityResult
 * then turns the purchase result into a success or failure event. A full-discount coupon skips the
 * purchase and sends a free success event through AfterPurchaseSetup.
 */
package com.prirevio.prototyze.ui.gopropurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.manager.PurchaseManager;
import com.android.mobiefit.sdk.manager.TransactionManager;
import com.android.mobiefit.sdk.model.Coupon;
import com.android.mobiefit.sdk.model.GooglePurchase;
import com.android.mobiefit.sdk.model.TransactionEventModel;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.programenrollment.ProgramPurchaseDetailActivity;
import com.prirevio.prototyze.ui.selectprogram.CongratulationsActivity;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.CustomToast;
import com.prirevio.prototyze.ui.utils.EditTextWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.ProgramUtils;
import com.prirevio.prototyze.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Callers reach one shared instance through singleton(), so the fields below carry state from one
 * call to the next, even across screens; each entry point replaces activity and context with its
 * own.
 */
public class ProductPurchasePresenter
{
    /**
     * Request code for the payment screen's result. If the result is OK and carries a "Payment
     * done" extra, onClickPayment runs again with the stored fields.
     */
    private static final int PAYMENT_REQ_CODE = 2;
    /**
     * Request code for the purchase result. A result with this code becomes a success or failure
     * transaction event.
     */
    private static final int RC_REQUEST = 1001;
    private static ProductPurchasePresenter sSingleton;
    /**
     * Set to true when an "initiated" event is sent and set back to false when the backend
     * answers, on success in initiateTransaction and on failure in onTransaction. Repeated taps
     * while the request is pending therefore send no second event.
     */
    private boolean transactionInitiated = false;
    private Activity activity;
    private Context context;
    /**
     * txn_id is the backend id taken from the "initiated" reply and reused in later success and
     * failure events. price_amount_micro is what the last setPrice read; applyCoupon treats null
     * as no price found for the SKU.
     */
    private String txn_id, price_amount_micro, shortCode;
    /**
     * The sku starts as a fixed test product id. setPrice and onClickPayment replace it, and in
     * non-development builds so does the SKU that getProgramSKU picks for a discount.
     */
    public String sku = "android.test.purchased", currency, coupon;
    /**
     * Price in whole currency units, worked out in setPrice as micros divided by 1,000,000. It is
     * sent as the event amount and logged as the purchase value.
     */
    public Double price ;
    private TextViewWithFont txt_price,txt_disc_price;
    private TextView positive_click, negative_click;
    /**
     * Percent discount from the last coupon that was checked. A value of 100 sends the flow to the
     * free path instead of a purchase.
     */
    public int discount = 0;
    private ViewGroup mRoot;
    private EditTextWithFont edit_couponcode;
    private ButtonWithFont button_apply;
    private RelativeLayout discount_layout;
    /**
     * The popups use the run link when shortCode is "all" and the walk link for any other
     * shortCode.
     */
    private String runLink = "https://fitness.example/training/run.html";
    private String walkLink = "https://fitness.example/training/walk.html";

    /**
     * The dialog most recently shown by showAlertDialog. The positive-button listeners close it
     * through this field.
     */
    private AlertDialog mydialog;

    /**
     * Synchronized, so two threads calling this at the same time for the first time still get one
     * instance.
     */
    public static synchronized ProductPurchasePresenter singleton()
    {
        if (sSingleton == null)
            sSingleton = new ProductPurchasePresenter();

        return sSingleton;
    }


    /**
     * Builds a "success" event and passes it to onTransaction. On the paid path the purchase
     * object gets the coupon and food preference attached. When txn_id is "free", extra fields
     * mark a coupon-only purchase with amount 0. discProg_shortcode is passed on unchanged to
     * choose which programs are marked paid. txn_id must not be null.
     */
    public void AfterPurchaseSetup(Activity activity, Context context, String shortCode,String coup_code, GooglePurchase sku, String txn_id, String SKU, final String discProg_shortcode)
    {
        this.activity = activity;
        this.context = context;
        this.shortCode = shortCode;
        Map<String, Object> req = new HashMap<>();
        Map<String, Object> meta = new HashMap<>();
        req.put("status", "success");
        req.put("txn_id", txn_id);
        // An empty stored preference becomes null, so no preference is attached. Any non-empty
        // value other than "veg" becomes non_veg.
        String foodPrefStr = SharedPreferenceManager.singleton().getString("food_pref").equals("")
                ? null
                : SharedPreferenceManager.singleton().getString("food_pref");
        GooglePurchase.FoodPreference userPref = null;
        if (foodPrefStr != null) {
            userPref = foodPrefStr.equals("veg") ?
                    GooglePurchase.FoodPreference.veg:GooglePurchase.FoodPreference.non_veg;
        }
        // The key is added even when sku is null. onTransaction tests only containsKey, so the
        // success handling still reaches onCompleteTransaction.
        req.put("purchase_object", sku);
        if (sku != null) {
            if (coup_code != null && !coup_code.equals("")) {
                sku.coupon = coup_code;
            }
            if (userPref != null)
                sku.foodPreference = userPref.name();
        }
        // Free path: the meta map is attached only when a food preference is known, and product_id
        // carries the SKU passed in by bypassPurchaseManager.
        if (txn_id.equals("free")) {
            if (userPref != null) {
                meta.put("food_preference", userPref.name());
                req.put("meta", meta);
            }
            req.put("coupon_code", coup_code);
            req.put("is_free", true);
            req.put("product_shortcode", shortCode);
            req.put("product_id", SKU);
            req.put("gateway", "coupon");
            req.put("amount", 0);
        }
        onTransaction(req,discProg_shortcode,shortCode);
    }
    /**
     * The hosting activity must pass its results on to this method; it ignores request codes other
     * than the two above.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Map<String, Object> req = new HashMap<>();
        if (requestCode == PAYMENT_REQ_CODE) {
            if (data != null) {
                String pay_result = data.getStringExtra("key");
                // Acts only when all three hold: the result is RESULT_OK, the extra is present and
                // it equals "Payment done". Checkout then reuses shortCode, sku, price, coupon and
                // currency stored by an earlier call.
                if (resultCode == Activity.RESULT_OK && pay_result != null && pay_result.equals("Payment done")) {
                    if (CommonUtilities.haveNetworkConnection()) {
                        AppAnalyticsHelper.singleton().actionBuyNow(shortCode);
                        this.onClickPayment(activity, context, shortCode, sku, price, coupon, currency);
                    } else {
                        // The retry callback is empty, so the dialog only tells the user and
                        // starts nothing.
                        Utils.showNoNetworkDialog(activity, new NetworkDialogClickListener() {
                            @Override
                            public void onNetworkDialogRetry() {
                            }
                        },null,null);
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == RC_REQUEST) {
            // A missing RESPONSE_CODE extra defaults to 0 and so counts as a successful purchase.
            if (data.getIntExtra("RESPONSE_CODE", 0) == 0)
            {
                // The purchase object is sent with the txn_id stored by initiateTransaction.
                // Product id and discount programs are null, so onCompleteTransaction marks the
                // whole run or walk family paid.
                GooglePurchase sku = PurchaseManager.getInstance().getPurchaseObject(requestCode, resultCode, data);
                singleton().AfterPurchaseSetup(activity, context, shortCode,coupon, sku,  txn_id,null,null);
                if (!CommonUtilities.isDevelopment())
                {
                    AppEventsLogger logger = AppEventsLogger.newLogger(context);
                    Locale locale = Locale.getDefault();
                    // The value is logged in the currency of the device's default locale, not in
                    // the stored currency field.
                    logger.logPurchase(BigDecimal.valueOf(price),Currency.getInstance(locale));
                }
            }
            else
            {
                // The failure event has no purchase_object, so onTransaction only logs the
                // backend's answer for it. The reason text comes from the billing response code.
                req.put("status", "failure");
                req.put("txn_id", txn_id);
                req.put("amount", price);
                if (coupon!=null && !coupon.equals(""))
                    req.put("coupon_code", coupon);
                req.put("reason",  PurchaseManager.getInstance().getDescriptionFromResponseCode(data.getIntExtra("RESPONSE_CODE", 0)));
                onTransaction(req,null,shortCode);
            }
        }
        else if (resultCode == Activity.RESULT_CANCELED && requestCode == RC_REQUEST) {
            // A cancelled purchase is reported with the fixed reason "User Cancelled" and handled
            // the same way as other failures: logged only.
            req.put("status", "failure");
            req.put("txn_id", txn_id);
            req.put("amount", price);
            if (coupon!=null && !coupon.equals("")) {
                req.put("coupon_code", coupon);
            }
            req.put("reason", "User Cancelled");
            onTransaction(req, null, shortCode);

        }
    }

    /**
     * Stores every argument so that initiateTransaction and onActivityResult can reuse them later.
     * It then sends an "initiated" event with gateway "google", but only when no earlier
     * initiation is still waiting for a reply.
     */
    public void onClickPayment(final Activity activity, Context context, String shortCode, String SKU, Double price, String coupon, String currency) {
        this.activity = activity;
        this.context = context;
        this.shortCode = shortCode;
        this.sku = SKU;
        this.price = price;
        this.coupon = coupon;
        this.currency = currency;

        if (!transactionInitiated) {
            if (!CommonUtilities.isDevelopment()) {
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT);
            }

            final Map<String, Object> req = new HashMap<>();
            Map<String, Object> meta = new HashMap<>();
            req.put("status", "initiated");
            if (coupon!=null && !coupon.equals(""))
                req.put("coupon_code", coupon);
            req.put("product_id", SKU);
            req.put("gateway", "google");
            req.put("amount", price);
            req.put("currency", currency);
            // The stored preference is sent as it is, even when empty. AfterPurchaseSetup, by
            // contrast, leaves out an empty preference.
            meta.put("food_preference", SharedPreferenceManager.singleton().getString("food_pref"));
            req.put("meta", meta);
            req.put("product_shortcode", shortCode);
            // Set before the request goes out, so a second tap made before the callback arrives
            // does nothing.
            transactionInitiated = true;
            onTransaction(req,null,shortCode);
        }
    }

    /**
     * Sends the map to the backend, and the callback works out which kind of request it was from
     * the map itself. An "initiated" map without txn_id starts the purchase; a "success" map with
     * purchase_object finishes the flow; anything else, such as a "failure" map, is only logged.
     * Every map built in this class sets status.
     */
    public void onTransaction(final Map<String, Object> req, final String discProg, final  String prodShortcode) {
        TransactionManager.getInstance().transactionEventV2(req,new GenericCallback<TransactionEventModel>() {
            @Override
            public void onRequestSuccess(TransactionEventModel data) {
                if (req.get("status").equals("initiated") && !req.containsKey("txn_id")) {
                    initiateTransaction(data);
                }
                else if (req.get("status").equals("success") && req.containsKey("purchase_object")) {
                    onCompleteTransaction(discProg,prodShortcode);
                }
                else
                    Log.i("ProdPurchasePresenter", "onTransactionComplete " + data.toString());
            }

            @Override
            public void onRequestFailure(Throwable t, String msg) {
                // A failed initiation clears the flag so that the next payment tap can try again.
                if (req.get("status").equals("initiated") && !req.containsKey("txn_id")) {
                    Log.i("ProdPurchasePresenter", "onTransactionInitiated " + msg);
                    transactionInitiated = false;
                }
                else if (req.get("status").equals("success") && req.containsKey("purchase_object")) {
                    // If the success report fails, only a toast is shown: no programs are marked
                    // paid and the screen does not change.
                    Toast.makeText(context,"error",Toast.LENGTH_SHORT).show();

                }
                else
                    Log.i("ProdPurchasePresenter", "onTransactionComplete " + msg);

            }
        });
    }

    /**
     * Clears the pending flag and keeps the backend's txn id as a string for later events. It then
     * starts the purchase through PurchaseManager for the stored shortCode and sku, with the
     * stored activity. Exceptions are only printed, and txn_id stays set.
     */
    public void initiateTransaction(TransactionEventModel data) {
        transactionInitiated = false;
        txn_id = String.valueOf(data.txnId);
        try {
            PurchaseManager.getInstance().purchase(shortCode,sku,activity,false);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out which programs to mark as paid. A null discProg means the whole family: run
     * programs for "all" and walk programs otherwise. A bracketed string is split into a list; any
     * other value is a single program. For example, "[a, b]" becomes "a,b" and then the list [a,
     * b].
     */
    public void onCompleteTransaction(String discProg , String prodShortcode)
    {
        List<String> programslst = null ;
        if (discProg == null) {
            if (prodShortcode.equals("all")) {
                programslst = ProgramUtils.getAllRunPrograms();
            } else {
                programslst = ProgramUtils.getAllWalkPrograms();
            }
        }
        else
        {
            if (discProg!=null && discProg.contains("[")) {
                // Spaces are removed along with the brackets, so the ", " separators made by
                // List.toString split into clean entries.
                String removedbrac_str = discProg.replace("[", "").replace("]","").replace(" ","");
                String[] items = removedbrac_str.split(",");
                programslst = new ArrayList<String>(Arrays.asList(items));
            }
            else
            {
                programslst = new ArrayList<String>();
                programslst.add(discProg);
            }
        }

        // Programs are marked paid before any screen changes, on every path through this method.
        ProgramManager.getInstance().updateUserPaidStatus(programslst);
        // Only an "all" product that has discount programs shows the coupon dialog. Every other
        // case, including a walk product with discount programs, opens the congratulations screen
        // and closes this one.
        if (prodShortcode.equals("all"))
        {
            if (discProg == null)
            {
                context.startActivity(new Intent(context, CongratulationsActivity.class)
                        .putExtra("shortcode", prodShortcode));
                activity.finish();
            }
            else
            {
                specialCouponSuccessDialog(discProg);
            }
        }
        else
        {
            context.startActivity(new Intent(context, CongratulationsActivity.class)
                    .putExtra("shortcode", prodShortcode));
            activity.finish();
        }
    }

    /**
     * Fills in the title and description. A bracketed list uses generic strings; a single program
     * puts its type code and name into the format strings. The dialog's button then opens program
     * selection for a list, or the purchase detail screen for the single program with fromGoPro
     * set.
     */
    private void specialCouponSuccessDialog(final String discProg)
    {
        String title =  discProg!=null && discProg.contains("[") ? context.getResources().getString(R.string.goPro_purchase_success_msg_for_programlist) : String.format(context.getResources().getString(R.string.goPro_purchase_success_title_msg), ProgramUtils.getProgramTypeCode(context,discProg) + " " + ProgramUtils.getProgramName(discProg).toString());

        String desc = discProg!=null && discProg.contains("[") ? context.getResources().getString(R.string.goPro_purchase_success_msg_for_multipleprodacts) : String.format(context.getResources().getString(R.string.goPro_purchase_success_msg), ProgramUtils.getProgramTypeCode(context,discProg) + " " + ProgramUtils.getProgramName(discProg).toString());
        showAlertDialog(title,desc);
        // The listener is attached after showAlertDialog because that call inflates a new view and
        // points positive_click at its button.
        positive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mydialog.dismiss();
                if (discProg!=null && discProg.contains("[")) {
                    context.startActivity(new Intent(context, SelectProgramActivity.class));
                    activity.finish();
                }
                else {
                    context.startActivity(new Intent(context, ProgramPurchaseDetailActivity.class).putExtra("shortcode", discProg).putExtra("fromGoPro", true));
                    activity.finish();
                }
            }
        });
    }

    /**
     * Shown when a coupon's programs are not run programs. Pressing the button closes the dialog
     * and the activity.
     */
    private void invalidCouponForRunDialog()
    {
        showAlertDialog(context.getResources().getString(R.string.invalid_coupon_run_title),context.getResources().getString(R.string.invalid_coupon_run_desc));
        positive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mydialog.dismiss();
                activity.finish();
            }
        });
    }

    /**
     * The walk-product version of the run dialog above. Its button also finishes the activity.
     */
    private void invalidCouponForWalkDialog()
    {
        showAlertDialog(context.getResources().getString(R.string.invalid_coupon_walk_title),context.getResources().getString(R.string.invalid_coupon_walk_desc));
        positive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mydialog.dismiss();
                activity.finish();
            }
        });
    }

    /**
     * Inflates a dialog that cannot be cancelled and stores its two buttons in fields, so the
     * caller attaches the positive listener afterwards. The context must be a GoProActivity,
     * because the builder casts it. The description is read as HTML.
     */
    private void showAlertDialog(String title, String desc)
    {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);

        // create alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((GoProActivity)context);
        alertDialogBuilder.setView(promptsView);
        positive_click = (TextView) promptsView.findViewById(R.id.positive_click);
        negative_click = (TextView) promptsView.findViewById(R.id.negative_click);
        TextView title_text = (TextView)promptsView. findViewById(R.id.title_dialog);
        TextView desc_text = (TextView)promptsView. findViewById(R.id.desc_dialog);

        title_text.setText(title);
        desc_text.setText(Html.fromHtml(desc));
        mydialog = alertDialogBuilder.create();
        mydialog.setCancelable(false);
        mydialog.setCanceledOnTouchOutside(false);
        mydialog.show();
        // INVISIBLE keeps the hidden button's space in the layout, so the single visible button
        // stays where it is.
        negative_click.setVisibility(View.INVISIBLE);
        positive_click.setText("GOT IT");
        negative_click.setText("NO");

    }

    /**
     * Stores the views and values the coupon callbacks and applyCoupon will use. With no network
     * connection it shows a dialog. Otherwise it hides the keyboard and checks the coupon with the
     * backend; a success leads to an invalid-product dialog, a web-only popup, a free purchase or
     * a discounted price.
     */
    public void buttonApply(final String coup_code, String shortCode, Activity activity, Context context, final ViewGroup root, EditTextWithFont edit_couponcode, ButtonWithFont button_apply,
                            RelativeLayout discount_layout, TextViewWithFont txt_orginal_price, TextViewWithFont txt_discount_price)
    {
        this.context = context;
        this.shortCode = shortCode;
        this.activity = activity;
        this.txt_price = txt_orginal_price;
        this.mRoot = root;
        this.coupon = coup_code;
        this.edit_couponcode = edit_couponcode;
        this.button_apply = button_apply;
        this.discount_layout = discount_layout;
        this.txt_disc_price = txt_discount_price;

        if (CommonUtilities.haveNetworkConnection()) {
            AppAnalyticsHelper.singleton().actionApplyCoupon(this.shortCode);
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            PurchaseManager.getInstance().validateCoupon(coupon, new GenericCallback<Coupon>() {
                @Override
                public void onRequestSuccess(Coupon data) {
                    // Input is locked before the scope checks. The web-only path and a failed
                    // price lookup in applyCoupon unlock it again; the invalid-product dialogs
                    // close the activity instead.
                    ProductPurchasePresenter.this.edit_couponcode.setHint(ProductPurchasePresenter.this.context.getResources().getString(R.string.coupon_applied_hint));
                    ProductPurchasePresenter.this.edit_couponcode.setEnabled(false);
                    ProductPurchasePresenter.this.button_apply.setClickable(false);
                    AppAnalyticsHelper.singleton().actionSuccessfulCoupon(ProductPurchasePresenter.this.shortCode);
                    discount = data.discount;
                    // A non-null crossPlatform turns on the program-scope checks. Without it,
                    // whetherToBypass decides between free and discounted.
                    if (data.meta!=null && data.meta.crossPlatform!=null)
                    {
                        if (data.meta.programShortcodes!=null)
                        {
                            // For a coupon covering several programs, it is rejected only if none
                            // of them belongs to the product's family. For example, a coupon for
                            // [x, y] with an "all" product and neither in the run list shows the
                            // run dialog. Entries here are compared without trimming, while the
                            // single-program case trims.
                            if (data.meta.programShortcodes.size() > 1) {
                                List<String> shortCode_list = new ArrayList<>();
                                for (int i = 0; i < data.meta.programShortcodes.size(); i++) {
                                    shortCode_list.add(data.meta.programShortcodes.get(i).shortcode);
                                }
                                if (ProductPurchasePresenter.this.shortCode.equals("all")) {
                                    if (Collections.disjoint(shortCode_list, ProgramUtils.getAllRunPrograms())) {
                                        invalidCouponForRunDialog();
                                        return;
                                    }
                                } else {
                                    if (Collections.disjoint(shortCode_list, ProgramUtils.getAllWalkPrograms())){
                                        invalidCouponForWalkDialog();
                                        return;
                                    }
                                }
                            } else {
                                if (ProductPurchasePresenter.this.shortCode.equals("all")) {
                                    if (!ProgramUtils.getAllRunPrograms().contains(data.meta.programShortcodes.get(0).shortcode.trim())) {
                                        invalidCouponForRunDialog();
                                        return;
                                    }
                                } else {
                                    if (!ProgramUtils.getAllWalkPrograms().contains(data.meta.programShortcodes.get(0).shortcode.trim())) {
                                        invalidCouponForWalkDialog();
                                        return;
                                    }
                                }

                            }
                        }

                        // A web-only coupon cannot be used here: a popup shows the web link and
                        // the coupon input is opened again.
                        if (data.meta.crossPlatform.equals("web_only"))
                        {
                            String link = ProductPurchasePresenter.this.shortCode.equals("all") ? runLink : walkLink;
                            showPopup(ProductPurchasePresenter.this.context.getResources().getString(R.string.web_coupon_link_prefix) , link,ProductPurchasePresenter.this.context);
                            ProductPurchasePresenter.this.edit_couponcode.setHint(ProductPurchasePresenter.this.context.getResources().getString(R.string.payment_coupon_hint));
                            ProductPurchasePresenter.this.edit_couponcode.setEnabled(true);
                            ProductPurchasePresenter.this.button_apply.setClickable(true);
                        }
                        else if (discount == 100)
                        {
                            if (data.meta.programShortcodes!=null) {
                                if (data.meta.programShortcodes.size()>1) {
                                    List<String> shortCode_list = new ArrayList<>();
                                    for (int i = 0; i < data.meta.programShortcodes.size(); i++) {
                                        shortCode_list.add(data.meta.programShortcodes.get(i).shortcode);
                                    }
                                    bypassPurchaseManager(shortCode_list.toString());
                                }
                                else
                                    bypassPurchaseManager(data.meta.programShortcodes.get(0).shortcode.trim());
                            }
                            else
                                bypassPurchaseManager(null);
                        }
                        else
                        {
                            applyCoupon();
                        }

                    }
                    else
                        whetherToBypass();
                }

                @Override
                public void onRequestFailure(Throwable t, String msg) {
                    // Rejection resets the UI and the stored coupon, and clears the activity's
                    // coupon code if it is a GoProActivity. Exceptions from the toast are
                    // swallowed.
                    ProductPurchasePresenter.this.discount_layout.setVisibility(View.INVISIBLE);
                    coupon = null;
                    ProductPurchasePresenter.this.edit_couponcode.setText("");
                    ProductPurchasePresenter.this.edit_couponcode.setHint(ProductPurchasePresenter.this.context.getResources().getString(R.string.payment_coupon_hint));
                    ProductPurchasePresenter.this.edit_couponcode.setEnabled(true);
                    ProductPurchasePresenter.this.button_apply.setClickable(true);
                    if (ProductPurchasePresenter.this.activity instanceof GoProActivity) {
                        GoProActivity activity = (GoProActivity) ProductPurchasePresenter.this.activity;
                        activity.couponCode = "";
                    }
                    try{
                        CustomToast.make(mRoot,"ERROR",msg);
                        CustomToast.setTitleColor("#ff3366");
                        CustomToast.show();
                    } catch (Exception e){}
                }
            });
        }
        else
            Utils.showNoNetworkDialog(this.activity, new NetworkDialogClickListener() {
                @Override
                public void onNetworkDialogRetry() {}
            },null,null);
    }

    /**
     * Any discount other than 100, including 0, goes to applyCoupon.
     */
    private void whetherToBypass()
    {
        if (discount == 100) {
            bypassPurchaseManager(null);
        } else {
            applyCoupon();
        }
    }

    /**
     * In non-development builds it picks the SKU for the discount, then setPrice reloads currency
     * and micros for that SKU. If both are present, the discount is shown. If not, it goes back to
     * the SKU for zero discount, prices it again, shows the web link and reopens the coupon input.
     * Development builds keep the current sku. A checkout event is logged either way.
     */
    private void applyCoupon()
    {
        if (!CommonUtilities.isDevelopment()) {
            sku = PurchaseManager.getInstance().getProgramSKU(shortCode, discount);
        }
        setPrice(sku, context,txt_price);

        // A null value here means the price lookup found nothing for the discounted SKU.
        if (currency != null && price_amount_micro != null ) {
            discount_layout.setVisibility(View.VISIBLE);
           txt_disc_price.setText(discount + "%");
            try {
                CustomToast.make(mRoot, "Success", discount + "% Discount added");
                CustomToast.setTitleColor("#58dd7c");
                CustomToast.show();
            } catch (Exception e) {}
        } else {
            edit_couponcode.setText("");
            if (!CommonUtilities.isDevelopment()) {
                sku = PurchaseManager.getInstance().getProgramSKU(shortCode, 0);
            }
            setPrice(sku, context, txt_price);
            String link = shortCode.equals("all") ? runLink : walkLink;
            showPopup(context.getResources().getString(R.string.web_coupon_link_prefix) , link,context);
            edit_couponcode.setText("");
            edit_couponcode.setHint(context.getResources().getString(R.string.payment_coupon_hint));
            edit_couponcode.setEnabled(true);
            button_apply.setClickable(true);
            discount_layout.setVisibility(View.INVISIBLE);

        }
        if (!CommonUtilities.isDevelopment()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT);
        }
    }


    /**
     * Pretends a purchase happened, using an empty purchase object and the txn id "free". The
     * current sku is sent as product_id, and programsList decides which programs are marked paid.
     */
    public void bypassPurchaseManager(String programsList)
    {
        GooglePurchase sku = new GooglePurchase();
        singleton().AfterPurchaseSetup(activity, context, shortCode, coupon, sku, "free", this.sku, programsList);
    }


    /**
     * Reads the price details for the SKU and updates currency, micros and price. The monthly
     * figure shown is price divided by 12, cut down to a whole number: 2,400,000,000 micros gives
     * 2400.0, which shows as 200. A RemoteException or JSONException is only printed, so the
     * fields keep whatever was set before the exception.
     */
    public void setPrice(String SKU, Context context, TextViewWithFont txt_orginal_price)
    {
        this.context = context;
        this.txt_price = txt_orginal_price;
        sku = SKU;
        try {
            currency = (String) PurchaseManager.getInstance().getPriceFromSKU(SKU, false).get("price_currency_code");
            price_amount_micro = (String) PurchaseManager.getInstance().getPriceFromSKU(SKU, false).get("price_amount_micros");
            // Missing micros become 0, so price becomes 0.0 and the text shows 0 a month.
            Double price_micros = price_amount_micro == null ? 0 : Double.parseDouble(price_amount_micro);
            price =  price_micros / 1000000;
            String price_str = PurchaseManager.getInstance().getPriceFromSKU(SKU, false).get("price") != null ? (String) PurchaseManager.getInstance().getPriceFromSKU(SKU, false).get("price") : "0";
            txt_price.setText(String.format(this.context.getResources().getString(R.string.payment_price_per_month), (int)(price / 12)));
            } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog whose description is the title text followed by the link. The dialog's title
     * view uses a fixed string resource instead of the title argument. The only button closes the
     * dialog.
     */
    public void showPopup(String title, final String link, final Context context)
    {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);

        // create alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        TextView positive_click = (TextView) promptsView.findViewById(R.id.positive_click);
        TextView negative_click = (TextView) promptsView.findViewById(R.id.negative_click);
        TextView title_text = (TextView) promptsView.findViewById(R.id.title_dialog);
        TextView desc_text = (TextView) promptsView.findViewById(R.id.desc_dialog);
        title_text.setText(context.getResources().getString(R.string.web_coupon_title));
        SpannableString ss = new SpannableString(title+link);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The clickable part runs from the fixed index 21 to the end of the combined text,
        // whatever the length of title.
        ss.setSpan(clickableSpan, 21, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc_text.setText(ss);
        // The TextView only passes taps to its ClickableSpan when LinkMovementMethod is set.
        desc_text.setMovementMethod(LinkMovementMethod.getInstance());
        desc_text.setLinkTextColor(context.getResources().getColor(R.color.purchase_link));
        // GONE removes the negative button from the layout, unlike the INVISIBLE used in
        // showAlertDialog.
        negative_click.setVisibility(View.GONE);
        positive_click.setText(com.dmplayer.R.string.cancel);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // The buttons here are local variables, so this popup leaves the positive_click and
        // mydialog fields used by showAlertDialog alone.
        positive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
}
