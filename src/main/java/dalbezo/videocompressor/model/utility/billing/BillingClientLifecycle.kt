/*
 * One shared instance observes a lifecycle. On start it builds the client once, then either reads
 * owned purchases at once or connects first. Once connected, onBillingSetupFinished asks for the
 * premium SKU's details and then reads purchases. Those results and any later purchase updates
 * reach observers only through the two LiveData. destroy ends the connection but keeps the client,
 * so the next start connects it again.
 */
package dalbezo.videocompressor.model.utility.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * Connects the Play billing client while an activity is started and publishes the premium item's
 * details and the user's purchases.
 */
class BillingClientLifecycle private constructor(private val app: Application) : LifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Keyed by SKU string, so observers look the item up by PREMIUM_SKU; it stays unset until the
     * details query succeeds.
     */
    val skuDetailsLiveData = MutableLiveData<Map<String, SkuDetails>>()
    /**
     * Replaced whole on each purchase read or update; an empty list means no purchase was
     * reported.
     */
    val purchasesLiveData = MutableLiveData<List<Purchase>>()
    private var billingClient: BillingClient? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun create() {
        if (billingClient == null) {
            // The client is built once and kept across starts; enablePendingPurchases is called
            // before build.
            billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build()
        }
        // A ready client only needs a fresh purchase read; otherwise startConnection leads to
        // onBillingSetupFinished, which reads purchases itself.
        if (billingClient!!.isReady) queryPurchases() else billingClient!!.startConnection(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Only a ready connection is ended; billingClient stays set, so a later create finds it
        // not ready and reconnects.
        if (billingClient?.isReady == true) billingClient!!.endConnection()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // After a failed setup nothing is queried and both LiveData keep their last values.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(PREMIUM_SKU))
            .setType(BillingClient.SkuType.INAPP).build()
        billingClient!!.querySkuDetailsAsync(params) { result, skuDetailsList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                // A list [a, b] becomes {a.sku: a, b.sku: b}; an entry with a repeated sku
                // replaces the earlier one.
                skuDetailsLiveData.postValue(skuDetailsList.associateBy { it.sku })
            }
        }
        queryPurchases()
    }

    private fun queryPurchases() {
        val purchasesResult = billingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
        // A null purchases list is published as empty, so this path never posts null.
        purchasesLiveData.postValue(purchasesResult.purchasesList ?: emptyList())
    }

    override fun onBillingServiceDisconnected() {}

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // A cancelled or failed flow, or a null list, publishes nothing and leaves the last
            // purchases in place.
            purchasesLiveData.postValue(purchases)
        }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        // Before create has built a client, SERVICE_DISCONNECTED is returned and no flow is
        // launched.
        return billingClient?.launchBillingFlow(activity, params)?.responseCode
            ?: BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
    }

    companion object {
        const val PREMIUM_SKU = "example.vidcompressor.preitem"

        @Volatile
        private var instance: BillingClientLifecycle? = null

        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock, and an
         * Application passed after the first call is not used.
         */
        fun getInstance(app: Application): BillingClientLifecycle =
            instance ?: synchronized(this) {
                instance ?: BillingClientLifecycle(app).also { instance = it }
            }
    }
}
