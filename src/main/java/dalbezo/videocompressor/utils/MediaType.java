package dalbezo.videocompressor.utils;

/**
 * Kind of media read by MediaCursorUtils; its ordinal is the type a MediaObject stores.
 */
public enum MediaType {
    VIDEO
}
