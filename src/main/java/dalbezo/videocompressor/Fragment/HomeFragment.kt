/*
 * Shows the home screen, whose collapsing toolbar takes 30% of the screen height and whose three
 * buttons each open the browse destination with a tab index. The index goes into the shared
 * HomeActivity.selectedTab before navigating. While the fragment is started it is registered with
 * the default EventBus. A ToggleState event that is enabled, arriving while the stored tab is 1,
 * repeats that navigation.
 */
package dalbezo.videocompressor.Fragment

import androidx.navigation.Navigation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dalbezo.videocompressor.R
import app.convert.model.ToggleState
import app.media.util.AppLogger
import dalbezo.videocompressor.databinding.FragmentHomeBinding
import dalbezo.videocompressor.view.ui.activity.HomeActivity

class HomeFragment : BaseFragment() {

    private var binding: FragmentHomeBinding? = null

    companion object {
        /**
         * Readable from other classes but only assignable inside HomeFragment; SettingFragment
         * reads it to decide whether to hide its rate button.
         */
        var isActive: Boolean = false
            private set
    }

    /**
     * Relies on binding already being assigned, which initBinding does just before calling this.
     */
    fun setupViews() {
        // Multiplying before dividing keeps integer precision: with screenHeight 1999 this gives
        // 59970 / 100 = 599, whereas 1999 / 100 * 30 would give 570.
        binding!!.collapsetoolbar.layoutParams.height = (screenHeight * 30) / 100
        binding!!.collapsetoolbar.requestLayout()

        binding!!.trimButton.setOnClickListener {
            navigateToBrowse(1)
        }

        binding!!.convertButton.setOnClickListener {
            navigateToBrowse(2)
        }

        binding!!.convertMovButton.setOnClickListener {
            navigateToBrowse(3)
        }
    }

    /**
     * The tab is written to the shared static before navigate is called, so the value is already
     * in place when the browse destination opens.
     */
    fun navigateToBrowse(tabIndex: Int) {
        HomeActivity.selectedTab = tabIndex
        val navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        navController.navigate(R.id.toBrowseActivity)
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_home

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        try {
            // EventBus throws if the same subscriber is registered twice, so the check keeps a
            // repeated onStart from failing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initBinding() {
        binding = dataBinding as FragmentHomeBinding
        setupViews()
    }

    /**
     * Delivered on the main thread because the handler navigates. Only an enabled event with tab 1
     * stored causes navigation; any other tab value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(eventPremimPurchase: ToggleState) {
        AppLogger.logDebug("eventPremimPurchase", "VideoList")
        if (eventPremimPurchase.isEnabled) {
            try {
                if (HomeActivity.selectedTab == 1) {
                    navigateToBrowse(HomeActivity.selectedTab)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
