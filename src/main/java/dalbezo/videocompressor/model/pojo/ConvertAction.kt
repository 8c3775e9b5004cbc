package dalbezo.videocompressor.model.pojo

/** What runs once the interstitial before the converting screen is done. */
abstract class ConvertAction {
    abstract fun onNavigate()
}
