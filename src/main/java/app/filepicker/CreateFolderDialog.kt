/*
 * A dialog fragment whose alert holds one single-line text field. OK passes the field's trimmed
 * text to the listener set through setFolderNameListener, and Cancel calls that listener's
 * onCancelled.
 */
package app.filepicker

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import dalbezo.videocompressor.R

/** Asks for the name of a new folder: a name field, OK hands the name on, cancel says so. */
class CreateFolderDialog : DialogFragment() {
    /**
     * Stays null until setFolderNameListener is called. Without a listener, either button only
     * closes the dialog.
     */
    private var folderNameListener: FolderNameListener? = null

    interface FolderNameListener {
        fun onOkClicked(name: String?)
        fun onCancelled()
    }

    fun setFolderNameListener(listener: FolderNameListener) {
        folderNameListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val nameField = EditText(requireContext())
        nameField.id = android.R.id.edit
        nameField.setSingleLine()
        nameField.setHint(R.string.labl_new_folder)
        // OK trims the typed text, so input of only spaces arrives as an empty string, not as
        // null.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.labl_new_folder)
            .setView(nameField)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                folderNameListener?.onOkClicked(nameField.text.toString().trim())
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> folderNameListener?.onCancelled() }
            .create()
    }
}
