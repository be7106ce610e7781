/*
 * Runs a paid program purchase through a single shared instance whose fields carry state between
 * calls. onClickPayment saves the checkout details and posts an "initiated" transaction event.
 * When that request succeeds, initiateTransaction stores the returned transaction id and starts
 * the purchase through PurchaseManager. onActivityResult turns the billing result into a success
 * event (through AfterPurchaseSetup) or a failure event. A success event that carries a
 * purchase_object key leads to onCompleteTransaction, which marks programs as paid and then opens
 * the congratulations screen or shows a confirmation dialog.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.manager.PurchaseManager;
import com.android.mobiefit.sdk.manager.TransactionManager;
import com.android.mobiefit.sdk.model.GooglePurchase;
import com.android.mobiefit.sdk.model.TransactionEventModel;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.fcm.FcmUtilis;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.selectprogram.CongratulationsActivity;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.ProgramUtils;
import com.prirevio.prototyze.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProductPurchasePresenter {
    /**
     * Created on first use and then reused, so every field below keeps its value from one call to
     * the next and across screens.
     */
    private static ProductPurchasePresenter sSingleton;
    private Activity activity;
    private Context context;
    private String shortCode;
    /**
     * Blocks a second "initiated" event while one is pending; it is cleared when that request
     * fails or when initiateTransaction runs.
     */
    private boolean transactionInitiated = false;
    /**
     * txn_id is written only by initiateTransaction from the server reply; sku, coupon and
     * currency are written by onClickPayment and read again in onActivityResult.
     */
    private String txn_id, sku, coupon, currency;
    /**
     * Stays null until onClickPayment sets it, and onActivityResult reads it for amounts and
     * purchase logging.
     */
    private Double price;
    /**
     * Both the dialog and its buttons are assigned in showAlertDialog and used by the click
     * listener that onCompleteTransaction attaches afterwards.
     */
    private AlertDialog mydialog;
    private TextView positive_click,negative_click;

    /**
     * Synchronized, so two threads asking at the same time still end up with one instance.
     */
    public static synchronized ProductPurchasePresenter singleton(){
        if (sSingleton == null) {
            sSingleton = new ProductPurchasePresenter();
        }
        return sSingleton;
    }

    /**
     * Builds a "success" event and sends it on; txn_id must not be null because equals is called
     * on it, and discProg is passed through unchanged to onCompleteTransaction.
     */
    public void AfterPurchaseSetup(Activity activity, Context context, String shortCode, String coupon,
                                   GooglePurchase purchaseObject, String txn_id, String sku, String discProg){
        this.activity = activity;
        this.context = context;
        this.shortCode = shortCode;
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> metaMap = new HashMap<>();
        params.put("status", "success");
        params.put("txn_id", txn_id);
        String food_preference = null;
        // When the stored food_pref equals the empty string, food_preference stays null; "veg"
        // maps to veg and any other stored value maps to non_veg.
        if (!SharedPreferenceManager.singleton().getString("food_pref").equals("")) {
            food_preference = SharedPreferenceManager.singleton().getString("food_pref");
        }
        GooglePurchase.FoodPreference foodPreference = null;
        if (food_preference != null) {
            if (food_preference.equals("veg")) {
                foodPreference = GooglePurchase.FoodPreference.veg;
            } else {
                foodPreference = GooglePurchase.FoodPreference.non_veg;
            }
        }
        params.put("purchase_object", purchaseObject);
        // Coupon and food preference are written onto the purchase object itself; a null or empty
        // coupon leaves its coupon field untouched.
        if (purchaseObject != null) {
            if (coupon != null && !coupon.equals("")) {
                purchaseObject.coupon = coupon;
            }
            if (foodPreference != null) {
                purchaseObject.foodPreference = foodPreference.name();
            }
        }

        // A "free" transaction adds the fields for a coupon-gateway purchase with amount 0; meta
        // is added only when a food preference is known.
        if (txn_id.equals("free")) {
            if (foodPreference != null) {
                metaMap.put("food_preference", foodPreference.name());
                params.put("meta", metaMap);
            }
            params.put("coupon_code", coupon);
            params.put("is_free", true);
            params.put("product_shortcode", shortCode);
            params.put("product_id", sku);
            params.put("gateway", "coupon");
            params.put("amount", 0);
        }
        // The purchase_object key is always present in params, even when its value is null, so
        // onTransaction treats this as a completion.
        onTransaction(params,discProg);
    }

    /**
     * Request code 2 restarts checkout when the returned key is "Payment done"; request code 1001
     * carries the billing result and becomes a success or failure event.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Map<String, Object> params = new HashMap<>();
        if (requestCode == 2) {
            if (data != null) {
                String key = data.getStringExtra("key");
                if (resultCode == Activity.RESULT_OK) {
                    if (key != null) {
                        if (key.equals("Payment done")) {
                            if(CommonUtilities.haveNetworkConnection()){
                                AppAnalyticsHelper.singleton().actionBuyNow(shortCode);
                                // Reuses the fields saved by the earlier onClickPayment call, so
                                // sku, price, coupon and currency must already be set.
                                onClickPayment(activity, context, shortCode, sku, price, coupon, currency);
                            }
                            else {
                                // The retry handler is empty, so going offline here simply ends
                                // the flow until the user acts again.
                                Utils.showNoNetworkDialog(activity, new NetworkDialogClickListener() {
                                    @Override
                                    public void onNetworkDialogRetry() {

                                    }
                                }, null, null);
                            }

                        }
                    }
                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
                // A missing RESPONSE_CODE extra defaults to 0 and is handled as success.
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                if (responseCode == 0) {
                    GooglePurchase purchaseObject = PurchaseManager.getInstance().getPurchaseObject(requestCode, resultCode, data);
                    // The sku and discProg arguments are null, so onCompleteTransaction takes its
                    // default program list and congratulations-screen branch.
                    singleton().AfterPurchaseSetup(activity,context, shortCode,  coupon, purchaseObject,  txn_id, null, null);
                    if (!CommonUtilities.isDevelopment()) {
                        AppEventsLogger logger = AppEventsLogger.newLogger(context);
                        Locale locale = Locale.getDefault();
                        // Logs the purchase in the default locale's currency, not the stored
                        // currency field, and is skipped in development builds.
                        logger.logPurchase(BigDecimal.valueOf(price),Currency.getInstance(locale));
                    }
                } else {
                    params.put("status", "failure");
                    params.put("txn_id", txn_id);
                    params.put("amount", price);
                    if (coupon != null && !coupon.equals("")) {
                        params.put("coupon_code", coupon);
                    }
                    // The reason text comes from PurchaseManager's description of the billing
                    // response code.
                    params.put("reason", PurchaseManager.getInstance().getDescriptionFromResponseCode(data.getIntExtra("RESPONSE_CODE", 0)));
                    onTransaction(params,null);
                }
            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 1001) {
                params.put("status", "failure");
                params.put("txn_id", txn_id);
                params.put("amount", price);
                if (coupon != null && ! coupon.equals("")) {
                    params.put("coupon_code", coupon);
                }
                params.put("reason", "User Cancelled");
                onTransaction(params,null);
                // Besides the failure event, a cancellation also shows and saves a notification
                // for this shortCode.
                FcmUtilis.showAndSaveCancelNotification(context, shortCode);
            }
        }
    }

    /**
     * Fields are overwritten before the guard is checked, so even a call that sends nothing
     * updates the values used later by onActivityResult.
     */
    public void onClickPayment(Activity activity, Context context, final String shortCode, String sku, Double price, String coupon, String currency) {
        this.activity = activity;
        this.context = context;
        this.shortCode = shortCode;
        this.sku = sku;
        this.price = price;
        this.coupon = coupon;
        this.currency = currency;
        if (!transactionInitiated) {
            if (!CommonUtilities.isDevelopment()) {
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT);
            }
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> metaMap = new HashMap<>();
            params.put("status", "initiated");
            if (coupon != null && !coupon.equals("")) {
                params.put("coupon_code", coupon);
            }
            params.put("product_id", sku);
            params.put("gateway", "google");
            params.put("amount", price);
            params.put("currency", currency);
            // The stored preference is sent as it is, even when it is empty, unlike
            // AfterPurchaseSetup, which leaves meta out in that case.
            metaMap.put("food_preference", SharedPreferenceManager.singleton().getString("food_pref"));
            params.put("meta", metaMap);
            params.put("product_shortcode", shortCode);
            // Set before the asynchronous request, so repeated taps before the reply are ignored.
            transactionInitiated = true;
            onTransaction(params,null);
        }
    }
    /**
     * The reply is routed by the request's contents: "initiated" without a txn_id starts the
     * purchase, "success" with a purchase_object key completes it, and anything else is only
     * logged; every caller in this class sets status.
     */
    public void onTransaction(final Map<String, Object> req, final String discProg) {
        TransactionManager.getInstance().transactionEventV2(req, new GenericCallback<TransactionEventModel>() {
            @Override
            public void onRequestSuccess(TransactionEventModel objectToReturn) {
                if (req.get("status").equals("initiated") && !req.containsKey("txn_id")) {
                    initiateTransaction(objectToReturn);
                } else if (req.get("status").equals("success") && req.containsKey("purchase_object")) {
                    onCompleteTransaction(req,discProg);
                } else {
                    Log.i("ProdPurchasePresenter", "onTransactionComplete " + objectToReturn.toString());
                }
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                if (req.get("status").equals("initiated") && !req.containsKey("txn_id")) {
                    Log.i("ProdPurchasePresenter", "onTransactionInitiated " + errorMessage);
                    // Clearing the guard lets the user start checkout again after a failed
                    // initiation.
                    transactionInitiated = false;
                } else if (req.get("status").equals("success") && req.containsKey("purchase_object")) {
                    // On a failed completion only a toast is shown, and onCompleteTransaction does
                    // not run, so no program is marked paid.
                    Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("ProdPurchasePresenter", "onTransactionComplete " + errorMessage);
                }
            }
        });
    }

    /**
     * The guard is cleared before the purchase is launched; if launching throws, the exception is
     * only printed and checkout can be started again.
     */
    public void initiateTransaction(TransactionEventModel objectToReturn) {
        transactionInitiated = false;
        txn_id = String.valueOf(objectToReturn.txnId);
        try {
            PurchaseManager.getInstance().purchase(shortCode, sku, activity, false);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void onCompleteTransaction(Map<String, Object> req,final String discProg) {
        //update diet plan enabled
        ProgramManager.getInstance().updateDietPlanVisibilityStatus(new GenericCallback<String>() {
            @Override
            public void onRequestSuccess(String objectToReturn) {
                Log.i("ProdPurchasePresenter", "updDietPlanVisiScs");
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                Log.i("ProdPurchasePresenter", "updDietPlanVisiFlr");
            }
        });
        List<String> progCodeList;
        // With no discProg, a fixed list of seven program codes is marked paid.
        if(discProg == null){
            progCodeList = new ArrayList<>();
            progCodeList.add("C25K");
            progCodeList.add("C25K_Pro");
            progCodeList.add("C210K");
            progCodeList.add("C210K_Pro");
            progCodeList.add("C221K");
            progCodeList.add("C221K_Pro");
            progCodeList.add("C242K");
        }
        else if(discProg != null && discProg.contains("[")){
            // For example "[C25K, C210K]" loses its brackets and spaces to become "C25K,C210K",
            // which splits into two codes; it is wrapped in an ArrayList because Arrays.asList
            // gives a fixed-size list.
            String programCode = discProg.replace("[","").replace("]","").replace(" ","");
            progCodeList = new ArrayList<>(Arrays.asList(programCode.split(",")));
        }
        else{
            progCodeList =  new ArrayList<>();
            progCodeList.add(discProg);
        }
        // Receives whichever of the three lists was built above.
        ProgramManager.getInstance().updateUserPaidStatus(progCodeList);
        // The default case leaves the current activity and shows the congratulations screen, with
        // no dialog.
        if(discProg == null){
            context.startActivity(new Intent(context, CongratulationsActivity.class));
            activity.finish();
        }
        else {
            final String title;
            // Uses the same bracket test as above; a single code has its program type code and
            // name formatted into the title.
            if(discProg != null && discProg.contains("[")){
                title = context.getResources().getString(R.string.goPro_purchase_success_msg_for_programlist);
            }
            else{
                title = String.format(context.getResources().getString(R.string.goPro_purchase_success_title_msg),ProgramUtils.getProgramTypeCode(context,discProg)+" "+ProgramUtils.getProgramName(discProg).toString());
            }

            // The message is chosen with the same test: a generic text for a list, otherwise a
            // formatted text naming that one program.
            showAlertDialog(title,discProg != null && discProg.contains("[")
                    ? context.getResources().getString(R.string.goPro_purchase_success_msg_for_multipleprodacts)
                    : String.format(context.getResources().getString(R.string.goPro_purchase_success_msg),ProgramUtils.getProgramTypeCode(context,discProg)+" "+ProgramUtils.getProgramName(discProg).toString()));

        // Must run after showAlertDialog, because that call is what assigns positive_click and
        // mydialog.
        positive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mydialog.dismiss();
                // A list purchase opens program selection with isProgramList set; a single code
                // opens its purchase detail screen with fromGoPro set.
                if (discProg != null && discProg.contains("[")){
                    context.startActivity(new Intent(context, SelectProgramActivity.class).putExtra("isProgramList",true));
                    activity.finish();
                }
                else {
                    context.startActivity(new Intent(context, ProgramPurchaseDetailActivity.class)
                            .putExtra("shortcode",discProg)
                            .putExtra("fromGoPro",true));
                    activity.finish();
                }
            }
        });

        }
    }
    /**
     * The context field must be a GoProActivity instance, otherwise the cast to GoProActivity
     * fails and no dialog is built.
     */
    private void showAlertDialog(String title, String desc) {
        // Alert Dialog
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_choice, null);
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder((GoProActivity)context);
        mBuilder.setView(mView);
        positive_click = (TextView) mView.findViewById(R.id.positive_click);
        negative_click = (TextView) mView.findViewById(R.id.negative_click);
        TextView title_dialog = (TextView) mView.findViewById(R.id.title_dialog);
        TextView desc_dialog = (TextView) mView.findViewById(R.id.desc_dialog);
        title_dialog.setText(title);
        // The description is parsed as HTML, so the string resources can carry markup.
        desc_dialog.setText(Html.fromHtml(desc));
        mydialog = mBuilder.create();
        // With cancel and outside touch turned off, the positive button is the only way to close
        // the dialog.
        mydialog.setCancelable(false);
        mydialog.setCanceledOnTouchOutside(false);
        mydialog.show();

        // INVISIBLE hides the negative button but keeps its space in the layout; the "NO" label is
        // set but never shown.
        negative_click.setVisibility(View.INVISIBLE);
        positive_click.setText("GOT IT");
        negative_click.setText("NO");
    }
}
