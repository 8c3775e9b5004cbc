/*
 * Offers getPojo, which throws a NullPointerException rather than returning a ConvertPojo.
 */
package app.convert.model;

import dalbezo.videocompressor.model.pojo.ConvertPojo;

public final class ConvertPojoProvider {

    public final ConvertPojo getPojo() {
        throw null;
    }
}
