/*
 * Shows an upgrade purchase screen. onCreate reads a coupon and a promo flag from the intent,
 * animates the buy bar and wires the apply and pay buttons, then starts PurchaseManager. Only a
 * successful init builds the list and loads prices. Coupon checks and payment go to the
 * ProductPurchasePresenter singleton, and payment reads that presenter's sku, price, coupon and
 * currency back. The activity is also the back and data listener for its view holders. It gives
 * them a short code taken from the isWalk extra and the current coupon, and it releases
 * PurchaseManager in onDestroy.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator

import com.android.mobiefit.sdk.callback.GenericCallback
import com.android.mobiefit.sdk.manager.PurchaseManager
import com.prirevio.prototyze.R
import com.prirevio.prototyze.ui.home.HomeActivity
import com.prirevio.prototyze.utils.CommonUtilities
import com.prirevio.prototyze.utils.NetworkDialogClickListener
import com.prirevio.prototyze.utils.Utils
import kotlinx.android.synthetic.main.activity_go_pro.*

class GoProActivity : AppCompatActivity(), View.OnClickListener, GoProBuyNowViewHolder.SetBackListener, GoProPaymentViewHolder.DataListner {

    // Only one of the two adapters is ever created, chosen by the isWalk extra in setAdapter.
    private var mRunAdapter: GoProRunRecyclerViewAdapter? = null
    private var mWalkAdapter: GoProWalkRecyclerViewAdapter? = null
    lateinit var animation: Animation
    // Holds an empty string when no coupon extra was passed. The apply button and every scroll
    // state change overwrite it with the text field's contents.
    lateinit var couponCode: String
    lateinit var root: ConstraintLayout
    private var isFromPromo: Boolean = false
    // This is Play Billing's reserved test product ID. It stays in use in development builds, and
    // setValues replaces it otherwise.
    private var sku: String = "android.test.purchased"

    companion object {
        private var ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469
        private const val TAG = "GoProActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro)
        // A missing extra becomes "", so later comparisons with "" can skip applying a coupon
        // automatically.
        couponCode = if (intent.getStringExtra("couponcode") == null) "" else intent.getStringExtra("couponcode")
        isFromPromo = intent.getBooleanExtra("isFromPromo",false)
        animation = AnimationUtils.loadAnimation(this, R.anim.simple_grow)
        relative_buy.startAnimation(animation)
        root = findViewById(R.id.activity_root)
        discount_layout.visibility = View.INVISIBLE
        button_apply.setOnClickListener(this)
        button_pay.setOnClickListener(this)

        // setAdapter and setValues run only from the success callback, so the list and price stay
        // unset until init succeeds.
        initializePurchaseManager()

    }

    // When the screen is reached from a promo, back opens HomeActivity instead of popping this
    // screen.
    override fun onBackPressed() {
        if (isFromPromo) {
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            super.onBackPressed()
        }
    }

    fun setAdapter() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        go_pro_recycler.layoutManager = layoutManager

        if (intent.hasExtra("isWalk") && intent.getBooleanExtra("isWalk", false)) {
            mWalkAdapter = GoProWalkRecyclerViewAdapter(this)
            go_pro_recycler.adapter = mWalkAdapter
        } else {
            mRunAdapter = GoProRunRecyclerViewAdapter(this)
            go_pro_recycler.adapter = mRunAdapter
        }

        // Slide the buy bar out while scrolling down and back in while scrolling up
        var scrollDist = 0
        // Both variables are captured by the listener and live as long as it does.
        var isVisible = true
        go_pro_recycler.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The threshold is checked before this call's dy is added. For example, dy=10 four
                // times gives 10, 20, 30, and the fourth call hides the bar and resets the
                // distance.
                if (isVisible && scrollDist > 25) {
                    // Moving down by its own height slides the bar fully off the bottom edge.
                    relative_buy.animate().translationY((relative_buy.height + 0).toFloat())
                            .setInterpolator(AccelerateInterpolator(2.toFloat())).start()
                    scrollDist = 0
                    isVisible = false
                } else if (!isVisible && scrollDist < -25) {
                    relative_buy.animate().translationY(0.toFloat())
                            .setInterpolator(DecelerateInterpolator(2.toFloat())).start()
                    scrollDist = 0
                    isVisible = true
                }
                // Only movement that would flip the current state is added, so small reversals
                // never cancel progress toward the threshold.
                if (isVisible && dy > 0 || !isVisible && dy < 0) {
                    scrollDist += dy
                }
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                couponCode = edit_couponcode.text.toString()
                // The bar is removed once the last item is on screen. For example, 3 visible items
                // starting at position 5 of 8 gives 3+5 >= 8, so it is hidden. A first position of
                // -1 (no items) keeps it visible.
                if (visibleItemCount + pastVisibleItems >= totalItemCount && pastVisibleItems >= 0) {
                    relative_buy.visibility = View.GONE
                } else {
                    relative_buy.visibility = View.VISIBLE
                }
            }
        })

    }

    fun initializePurchaseManager() {
        PurchaseManager.getInstance().init(this, object : GenericCallback<Any> {
            override fun onRequestSuccess(objectToReturn: Any) {
                setAdapter()
                setValues()
            }
            override fun onRequestFailure(error: Throwable, errorMessage: String) {}
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so the presenter's purchase flow receives them.
        ProductPurchasePresenter.singleton().onActivityResult(requestCode, resultCode, data);
    }


    // Drives both the SKU lookup and coupon validation: "walk_all" for walk programs, "all"
    // otherwise.
    override fun getShortCode(): String {
        if (intent.hasExtra("isWalk") && intent.getBooleanExtra("isWalk", false)) {
            return "walk_all"
        }
        return "all"
    }


    override fun getCoupon(): String {
        return couponCode
    }

    override fun getActivity(): Activity {
        return this
    }

    // Routes the view holder's back arrow through onBackPressed so the promo redirect still
    // applies.
    override fun onBack() {
        onBackPressed()
    }

    fun setValues() {

        if (!CommonUtilities.isDevelopment())
            // Takes the first SKU (index 0) that PurchaseManager reports for the program short
            // code.
            sku = PurchaseManager.getInstance().getProgramSKU(getShortCode(), 0)

        ProductPurchasePresenter.singleton().setPrice(sku, this, txt_price)
        // Applies a coupon passed in the intent as soon as prices load.
        if (couponCode != "") {
            ProductPurchasePresenter.singleton().buttonApply(getCoupon(), getShortCode(), this, this, root,
                    edit_couponcode, button_apply, discount_layout, txt_price, txt_disc_price)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_apply -> {
                couponCode = edit_couponcode.text.toString()
                if (couponCode != "") {
                    ProductPurchasePresenter.singleton().buttonApply(getCoupon(), getShortCode(), this, this, root,
                            edit_couponcode, button_apply, discount_layout, txt_price, txt_disc_price)
                }
            }
            R.id.button_pay -> {
                // Payment starts only with a network connection. Otherwise a dialog is shown whose
                // retry does nothing.
                if (CommonUtilities.haveNetworkConnection()) {

                    ProductPurchasePresenter.singleton().onClickPayment(this, this,
                            getShortCode(), ProductPurchasePresenter.singleton().sku, ProductPurchasePresenter.singleton().price,
                            ProductPurchasePresenter.singleton().coupon, ProductPurchasePresenter.singleton().currency)
                } else {
                    Utils.showNoNetworkDialog(this, object : NetworkDialogClickListener {
                        override fun onNetworkDialogRetry() {}
                    }, null, null)
                }
            }
        }
    }

    override fun onDestroy() {
        // Releases the manager before the activity is torn down.
        PurchaseManager.getInstance().destroy(this);
        super.onDestroy()

    }

}
