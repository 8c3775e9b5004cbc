/*
 * Two view fill modes with int codes from getValue: EMPTY_VIEW is -1 and FILL_VIEW is 0.
 */
package app.media.util;

public enum ViewFillMode {

    EMPTY_VIEW(-1),
    FILL_VIEW(0);

    private int value;

    ViewFillMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
