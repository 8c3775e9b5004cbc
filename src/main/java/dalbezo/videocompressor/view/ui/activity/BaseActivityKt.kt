package dalbezo.videocompressor.view.ui.activity

/** The callers' other name for BaseActivity: one class. */
typealias BaseActivityKt = BaseActivity
