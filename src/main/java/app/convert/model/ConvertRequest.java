/*
 * Carries one ConvertPojo for a conversion request. The constructor rejects null with an
 * exception, and getPojo returns that same object.
 */
package app.convert.model;

import kotlin.jvm.internal.Intrinsics;

import dalbezo.videocompressor.model.pojo.ConvertPojo;

public final class ConvertRequest {

    private ConvertPojo pojo;

    public ConvertRequest(ConvertPojo convertPojo) {
        Intrinsics.checkParameterIsNotNull(convertPojo, "convertPojo");
        this.pojo = convertPojo;
    }

    public final ConvertPojo getPojo() {
        return this.pojo;
    }
}
