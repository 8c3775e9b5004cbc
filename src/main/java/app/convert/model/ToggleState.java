/*
 * Carries one boolean that is fixed at construction and read back through isEnabled.
 */
package app.convert.model;

public final class ToggleState {

    private boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
