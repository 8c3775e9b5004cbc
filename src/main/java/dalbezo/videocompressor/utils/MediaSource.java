package dalbezo.videocompressor.utils;

/**
 * Where a MediaObject comes from: the device's media store.
 */
public enum MediaSource {
    LOCAL
}
