package app.media.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import dalbezo.videocompressor.R
import dalbezo.videocompressor.model.pojo.ConvertPojo
import java.io.File

/** The rate-the-app prompt, and the size/bitrate line of a running job. */
object RateDialogHelper {

    /** Rate now opens the store page and stops further prompts; Later only closes it. */
    @JvmStatic
    fun showRateDialog(activity: AppCompatActivity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.rate_dialog, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<View>(R.id.button_rate)!!.setOnClickListener {
            AppPrefs.setRated(activity, true)
            dialog.dismiss()
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)))
            }
        }
        view.findViewById<View>(R.id.button_later)!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * The output written so far and its bitrate: the file's size over the processed time that
     * MediaUtils.updateConvertProgress keeps in sizeBytes (ms).
     */
    @JvmStatic
    fun showSizeAndBitrate(activity: AppCompatActivity, pojo: ConvertPojo, textView: TextView) {
        val bytes = File(pojo.outputPath ?: return).length()
        val kbps = if (pojo.sizeBytes > 0) bytes * 8 / pojo.sizeBytes else 0
        textView.text = MediaUtils.formatBytes(bytes) + "  " + kbps + " kb/s"
    }
}
