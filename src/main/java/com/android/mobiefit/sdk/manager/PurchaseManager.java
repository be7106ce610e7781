/*
 * Wraps the Play Store in-app billing service and the Mobiefit backend to sell, check and record
 * app subscriptions and program purchases. init binds the billing service, and the binder it
 * receives is stored in mService, which purchase, consume, price and ownership queries all use;
 * most of them return false or do nothing while it is null. A purchase starts in purchase or
 * subscribe, and its result comes back through the activity's result, which getPurchaseObject
 * parses and recordAppSubscription sends to the server. Paid state and expiry are cached in shared
 * preferences under the Constants keys, written by the record, local-check and server-check paths.
 */
package com.android.mobiefit.sdk.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.PurchaseMethodDAO;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.model.Coupon;
import com.android.mobiefit.sdk.model.GooglePurchase;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager {

    /**
     * Created on the first getInstance call and shared by every later caller, so the bound service
     * and callback are process-wide.
     */
    private static PurchaseManager instance;
    private String TAG = "Purchase";
    /**
     * Billing service binder, null until onServiceConnected runs and again after a disconnect;
     * most billing calls check it first.
     */
    IInAppBillingService mService;
    /**
     * Callback given to the latest init call, told once the billing service connects or
     * disconnects.
     */
    private GenericCallback callbackGlobal;

    /**
     * Shared preference keys: PAID holds a boolean, VALID_TILL holds an expiry date as a UTC
     * string.
     */
    public static class Constants {
        public static final String PAID = "app_purchase_paid";
        public static final String VALID_TILL = "app_purchase_valid_till";
    }

    private PurchaseManager(){}
    public static PurchaseManager getInstance(){
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * Connection callbacks for the billing bind; callers should wait for the success callback from
     * init before starting purchases or ownership checks.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            callbackGlobal.onRequestFailure(new Exception(""), "");
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            callbackGlobal.onRequestSuccess("");
        }
    };

    /**
     * Binds to the billing service exported by the Play Store package; BIND_AUTO_CREATE starts the
     * service if needed, and the result arrives asynchronously through mServiceConn.
     */
    public void init(Activity activity, GenericCallback callback) {
        this.callbackGlobal = callback;
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only while a service is held, so a call after a disconnect or before connection does
     * nothing.
     */
    public void destroy(Activity activity) {
        if (mService != null && mServiceConn != null) {
            activity.unbindService(mServiceConn);
        }
    }

    /**
     * Network call runs on the io scheduler and the result, a Coupon parsed from the response's
     * data object, is delivered on the SDK main thread; errors go through CallbackHelper.
     */
    public void validateCoupon(String couponCode, GenericCallback callback) {
        MobiefitService.instance().validateCoupon(couponCode)
                .map(json -> handleCouponResponse(json))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(cpn -> callback.onRequestSuccess(cpn), e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Returns true only when the billing API (version 3) returned code 0 and the buy flow was
     * launched; the result then arrives in the activity's onActivityResult with request code 1001.
     */
    public boolean purchase(String developerPayload, String productId, Activity activity, boolean isSubscription)
            throws RemoteException, IntentSender.SendIntentException {

        // inapp for one-time products, subs for subscriptions, as the billing API expects.
        String skuType = "inapp";
        Log.d(TAG,"Start Purchase");

        if (isSubscription){
            skuType = "subs";
        }

        if(mService != null && activity != null) {
            Bundle buyIntentBundle = mService.getBuyIntent(3, activity.getPackageName(),
                    productId, skuType, developerPayload);

            Bundle bundle = buyIntentBundle;

            // Logs every entry of the returned bundle for debugging.
            for (String key: bundle.keySet()){
                Log.d("Purchase", key + " :: " + bundle.get(key));
            }

            // A bundle without RESPONSE_CODE counts as 0, meaning success.
            int purchaseCode = buyIntentBundle.getInt("RESPONSE_CODE", 0);
            // Code 7 means the item is already owned; the caller must consume it first, as
            // consumeAndPurchaseProgram does, before buying again.
            if (purchaseCode == 7){
                Log.d(TAG, "Item is already purchased, consume and try again");
                return false;
            } else if (purchaseCode != 0) {
                Log.d(TAG, getDescriptionFromResponseCode(purchaseCode));
                return false;
            } else {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Request code 1001 must match the check in getPurchaseObject; the three zeros are
                // the fill-in intent flags, flag mask and extra flags.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),  Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                return true;
            }
        }

        return false;
    }

    /**
     * Subscription purchase whose developer payload is the app shortcode from the SDK contract.
     */
    public boolean subscribe(String skuId, Activity activity) throws RemoteException, IntentSender.SendIntentException {
        return purchase(MobiefitSDKContract.instance().appShortcode, skuId, activity, true);
    }

    /**
     * Meant to be called from onActivityResult; returns null for any other request code, a nonzero
     * billing response code or a result other than RESULT_OK, otherwise the purchase JSON mapped
     * to GooglePurchase with its signature attached.
     */
    public GooglePurchase getPurchaseObject(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001){
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            if (responseCode != 0) {
                return null;
            }
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == Activity.RESULT_OK) {
                Gson gson = new Gson();
                GooglePurchase purchase = gson.fromJson(purchaseData, GooglePurchase.class);
                purchase.signature = dataSignature;
                return purchase;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Maps billing response codes 0 to 8 to readable text; any other value gives UNKNOWN_FAILURE.
     */
    public String getDescriptionFromResponseCode(int responseCode) {
        switch (responseCode) {
            case 0:
                return BILLING_RESPONSE_RESULT_OK;
            case 1:
                return BILLING_RESPONSE_RESULT_USER_CANCELED;
            case 2:
                return BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE;
            case 3:
                return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
            case 4:
                return BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE;
            case 5:
                return BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
            case 6:
                return BILLING_RESPONSE_RESULT_ERROR;
            case 7:
                return BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
            case 8:
                return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
        }
        return UNKNOWN_FAILURE;
    }

    /**
     * Sends the purchase, with the coupon code if any, to the server, and separately marks the
     * user paid locally right after subscribing, without waiting for the server reply.
     */
    public void recordAppSubscription(GooglePurchase googlePurchase, Coupon coupon,
                                      int durationSelected, GenericCallback callback) {
        googlePurchase.coupon = coupon != null ? coupon.code : null;
        MobiefitService.instance().recordAppSubscription(googlePurchase)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(response -> callback.onRequestSuccess(response), e -> CallbackHelper.handleError(e, callback));
        SharedPreferenceManager.singleton().save(Constants.PAID, true);
        // A coupon's validity wins over the chosen duration; with neither, VALID_TILL keeps its
        // previous value.
        if(coupon != null){
            // Example: validityDays 30 gives an expiry 30 days from now.
            Date dateOfExpiry = DateTimeUtility.addDays(new Date(), coupon.validityDays.intValue());
            SharedPreferenceManager.singleton().save(Constants.VALID_TILL, DateTimeUtility.getUTCString(dateOfExpiry));
        } else if(durationSelected > 0){
            // Example: durationSelected 3 moves the current local time forward by three calendar
            // months.
            Calendar bCal = Calendar.getInstance();
            bCal.add(Calendar.MONTH, durationSelected);
            SharedPreferenceManager.singleton().save(Constants.VALID_TILL, DateTimeUtility.getUTCString(bCal.getTime()));
        }
    }

    /**
     * Builds package.0.Duration.utm.couponId, e.g. package com.example.app, Duration 3, utm web,
     * couponId 5 gives com.example.app.0.3.web.5; couponId 100 or more gives null.
     */
    public String getAppSKU(int Duration, int couponId, String utm) {
        String sku = null;
        if(couponId < 100) {
            sku = MobiefitSDKContract.instance().ctx.getPackageName()
                    + ".0." + Duration + "." + utm + "." + couponId;
        }
        return sku;
    }

    /**
     * Builds package.programcode.couponId with the program code lowercased, e.g. program ABC and
     * coupon 2 give com.example.app.abc.2; couponId 100 or more gives null.
     */
    public String getProgramSKU(String programCode, int couponId) {
        String sku = null;
        // Throws a NullPointerException if programCode is null.
        programCode = programCode.toLowerCase();
        if(couponId < 100) {
            sku = MobiefitSDKContract.instance().ctx.getPackageName()
                    + "." + programCode +
                    "." + couponId;
        }
        return sku;
    }

    /**
     * Returns price, price_currency_code and price_amount_micros for the product, or an empty map
     * if the query fails or the product is not in the details list; requires a connected service,
     * since mService is used without a null check.
     */
    public Map<String, String> getPriceFromSKU(String productId, boolean isSubscription) throws RemoteException, JSONException {
        ArrayList<String> skuList = new ArrayList<String> ();
        Map<String,String> map = new HashMap<>();
        skuList.add(productId);
        Bundle querySkus = new Bundle();

        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        String skuType = isSubscription ? "subs" : "inapp";

        // Debug builds query the SKUs of the release package
        String packageName = MobiefitSDKContract.instance().ctx.getPackageName();
        // Example: com.example.app.debug becomes com.example.app.
        if(packageName.contains("debug")){
            packageName = packageName.replace(".debug", "");
        }

        Bundle skuDetails = mService.getSkuDetails(3,
                packageName, skuType, querySkus);

        if (skuDetails.getInt("RESPONSE_CODE") == 0) {
            ArrayList<String> skuIds = skuDetails.getStringArrayList("DETAILS_LIST");
            // Each entry is a JSON string for one SKU; only the entry whose productId equals the
            // requested id fills the map.
            for (String responseLine : skuIds) {
                JSONObject object = new JSONObject(responseLine);
                if (object.getString("productId").equals(productId)) {
                    map.put("price", object.getString("price"));
                    map.put("price_currency_code", object.getString("price_currency_code"));
                    map.put("price_amount_micros", object.getString("price_amount_micros"));
                }
            }
        }
        return map;
    }

    /**
     * Asks the billing service for owned subscriptions whose product id starts with the package
     * name and overwrites PAID with the answer, so a disconnected service stores false.
     */
    public boolean isAppSubscriptionAlive_Local(Activity fromActivity) throws RemoteException {
        if((isPresentInPlayStore(MobiefitSDKContract.instance().ctx.getPackageName(), fromActivity, true))){
            SharedPreferenceManager.singleton().save(Constants.PAID, true);
            return true;
        } else {
            SharedPreferenceManager.singleton().save(Constants.PAID, false);
            return false;
        }
    }

    /**
     * Parses data.is_active and data.valid_till on the io thread, saves PAID as the active flag
     * and VALID_TILL only when active, then delivers the boolean on the main thread.
     */
    public void isAppSubscriptionAlive_Server(GenericCallback callback) {
        MobiefitService.instance().checkIfAppSubscriptionAlive()
                .map(jsonElement -> {
                    // Reads the data object, so a response without a data field fails here and
                    // reaches the error callback.
                    JsonObject jsonObject = jsonElement.getAsJsonObject()!=null ? jsonElement.getAsJsonObject().get("data").getAsJsonObject() : null;
                    boolean isActive = GSONUtility.getBooleanSafe(jsonObject, "is_active");
                    String validTill = GSONUtility.getStringSafe(jsonObject, "valid_till");
                    SharedPreferenceManager.singleton().save(Constants.PAID, isActive);
                    if(isActive) {
                        SharedPreferenceManager.singleton().save(Constants.VALID_TILL, validTill);
                    }
                    return isActive;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(isAlive -> callback.onRequestSuccess(isAlive), e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Checks, in order, special legacy product prefixes, then the shortcode-based program product,
     * then the local program table; the first match returns true.
     */
    public boolean isProgramPurchased_Local(String programCode, Activity fromActivity)
            throws RemoteException {
        String programCodeLwrCse = programCode.toLowerCase();
        // This program code alone also counts as bought when any of these four legacy product
        // prefixes is owned.
        if("C210K".equalsIgnoreCase(programCode)){
            if(isPresentInPlayStore("10kdiscount", fromActivity, false)
                    || isPresentInPlayStore("com.prototyze.firstrun.tenk", fromActivity, false)
                    || isPresentInPlayStore("com.prirevio.prototyze.10k", fromActivity, false)
                    || isPresentInPlayStore("10kdiscount49", fromActivity, false)) {
                return true;
            }
        }
        // Example: shortcode app and program ABC look for owned products starting with app.abc.
        if(isPresentInPlayStore(MobiefitSDKContract.instance().appShortcode + "." + programCodeLwrCse,
                    fromActivity, false)) {
            return true;
        }
        if(isProgramPurchased(programCode)){
            return true;
        }
        return false;
    }

    /**
     * Returns true when any owned product of the given type has a product id starting with
     * productIdentifier, so app.abc also matches app.abc.1; false when the service is not
     * connected or no purchase list comes back.
     */
    private boolean isPresentInPlayStore(String productIdentifier, Activity fromActivity, boolean isSubscription) throws RemoteException {
        String skuType = "inapp";

        if (isSubscription){
            skuType = "subs";
        }

        if (mService == null)
        {
            return false;
        }

        // Passing null as the continuation token asks for the first page of owned purchases only.
        Bundle ownedItems = mService.getPurchases(3, fromActivity.getPackageName(), skuType, null);

        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

        if(purchaseDataList != null) {
            for (int idx = 0; idx < purchaseDataList.size(); idx++) {
                String purchaseData = purchaseDataList.get(idx);
                String tag = "ConsumePurchase";
                Log.d(tag,purchaseData);
                Gson gson = new Gson();

                GooglePurchase googlePurchase = gson.fromJson(purchaseData, GooglePurchase.class);
                String productId = googlePurchase.productId;

                if (productId.startsWith(productIdentifier)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when PAID is set and VALID_TILL parses to a date later than now; a missing or
     * unparsable date gives false.
     */
    private boolean isAppPurchasePresentInSharedPreference() {
        boolean userPaid = SharedPreferenceManager.singleton().getBoolean(Constants.PAID);
        if(userPaid){
            Date dateOfExpiry = DateTimeUtility.stringToDateSafe(SharedPreferenceManager.singleton().getString(Constants.VALID_TILL));
            if(dateOfExpiry != null && dateOfExpiry.compareTo(new Date()) > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the configured payment method and converts it with PurchaseMethodDAO before
     * delivering it on the main thread.
     */
    public void getPaymentViaType(GenericCallback callback) {
        MobiefitService.instance().getPaymentViaType()
                .map(jsonElement -> PurchaseMethodDAO.getPaymentType(jsonElement))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(type -> callback.onRequestSuccess(type), e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Reads the user_paid column for the program shortcode from the local database; a missing row
     * or column reads as false through getBooleanSafe.
     */
    private boolean isProgramPurchased(String programCode) {
        ContentValues values = SelectHelper.getContentValue("select user_paid from program where shortcode = ?", new String[]{programCode});
        return ContentValuesUtility.getBooleanSafe(values, "user_paid");
    }

    /**
     * Reads an integer discount from the response's data object.
     */
    private int handleCouponResponse_DEPRECATED(JsonElement json) {
        JsonObject obj = json.getAsJsonObject().get("data").getAsJsonObject();
        return GSONUtility.getIntegerSafe(obj, "discount");
    }

    /**
     * Maps the response's data object directly onto Coupon with Gson, so field names must match
     * the server JSON.
     */
    private Coupon handleCouponResponse(JsonElement json) {
        JsonElement obj = json.getAsJsonObject().get("data");
        Coupon coupon = new Gson().fromJson(obj, Coupon.class);
        return coupon;
    }

    /**
     * Sends the email stored in shared preferences to the unsubscribe endpoint and reports the
     * response on the main thread.
     */
    public void unsubscribeUser(GenericCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", SharedPreferenceManager.singleton().getString("email"));
        MobiefitService.instance().unsubscribe(params).subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(response -> callback.onRequestSuccess(response), e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Scans owned in-app purchases and stops at the first one whose product id equals productId,
     * consumes its token off the main thread, then starts a fresh purchase of the same product on
     * the main thread.
     */
    public void consumeAndPurchaseProgram(String developerPayload, String productId, Activity activity) throws RemoteException, IntentSender.SendIntentException {
        Log.d(TAG,"Start consume and Purchase");
        // Requires a connected service and a non-null purchase list, since neither is checked
        // here.
        ArrayList<String> purchaseDataList = mService.getPurchases(3,activity.getPackageName(),"inapp",null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            GooglePurchase googlePurchase = null;
        for (int i = 0; i < purchaseDataList.size(); ++i) {
            String purchaseData = purchaseDataList.get(i);
            String tag = "ConsumePurchase";
            Log.d(tag,purchaseData);
            Gson gson = new Gson();
            googlePurchase = gson.fromJson(purchaseData, GooglePurchase.class);
             if (productId.equals(googlePurchase.productId)) {
                break;
            }
        }

        // Copied into a final local so the lambda can capture it.
        final GooglePurchase finalGooglePurchase = googlePurchase;
        Single.fromCallable(() -> {
            return mService.consumePurchase(3, activity.getPackageName(), finalGooglePurchase.purchaseToken);
        })
            .subscribeOn(Schedulers.io())
            .observeOn(MobiefitSDKContract.instance().mainThread)
            .subscribe(response -> {
                // The purchase call's return value is ignored, and consume or purchase errors are
                // only logged, so the caller is not told whether the new buy flow started.
                purchase(developerPayload, productId, activity, false);
            }, e -> Log.e(TAG, e.getMessage(), e));
    }

    /**
     * Readable messages returned by getDescriptionFromResponseCode, one per billing response code.
     */
    public static String BILLING_RESPONSE_RESULT_OK = "Success";
    public static String BILLING_RESPONSE_RESULT_USER_CANCELED = "User pressed back or canceled a dialog";
    public static String BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = "Network connection is down";
    public static String BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = "Billing API version is not supported for the type requested";
    public static String BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = "Requested product is not available for purchase";
    public static String BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = "Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest";
    public static String BILLING_RESPONSE_RESULT_ERROR = "Fatal error during the API action";
    public static String BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = "Failure to purchase since item is already owned";
    public static String BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = "Failure to consume since item is not owned";
    public static String UNKNOWN_FAILURE = "Unknown Failure";
}
