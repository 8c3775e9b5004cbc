/*
 * Offers getLabel, which throws a NullPointerException rather than returning a string.
 */
package app.convert.model;

public final class LabelProvider {

    public final String getLabel() {
        throw null;
    }
}
