/*
 * Callback reporting a seek change as an index, position and value.
 */
package app.ui.trimmer.listener;

public interface OnSeekChangeListener {
    void onSeekChanged(int index, int position, float value);
}
