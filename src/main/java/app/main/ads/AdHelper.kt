package app.main.ads

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import dalbezo.videocompressor.model.pojo.ConvertAction
import dalbezo.videocompressor.view.ui.activity.BaseActivity

/**
 * Loads the interstitial shown before the converting screen, for users who are not premium. The
 * pending action runs when the ad closes, or at once when no ad is loaded.
 */
class AdHelper private constructor() {
    private var interstitial: InterstitialAd? = null
    private var pendingAction: ConvertAction? = null

    fun attach(activity: Activity) {
        interstitial = InterstitialAd(activity).apply {
            setAdUnitId(INTERSTITIAL_UNIT)
            setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    pendingAction?.onNavigate()
                    pendingAction = null
                    loadAd(AdRequest.Builder().build())
                }
            })
            loadAd(AdRequest.Builder().build())
        }
    }

    fun showAd(action: ConvertAction, activity: BaseActivity) {
        if (interstitial?.isLoaded == true) {
            pendingAction = action
        } else {
            action.onNavigate()
        }
    }

    fun show() {
        if (interstitial?.isLoaded == true) interstitial!!.show()
    }

    companion object {
        private const val INTERSTITIAL_UNIT = "interstitial_convert"
        private val instance = AdHelper()

        @JvmStatic
        fun getInstance(): AdHelper = instance
    }
}
