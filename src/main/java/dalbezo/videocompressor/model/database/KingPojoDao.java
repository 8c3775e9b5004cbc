package dalbezo.videocompressor.model.database;

import dalbezo.videocompressor.model.pojo.KingPojo;

/**
 * getKing returns null when no row has the requested flag.
 */
public interface KingPojoDao {

    void insert(KingPojo pojo);

    KingPojo getKing(boolean isKing);

    void deleteAll();

    // Names the callers use for getKing and deleteAll.
    default KingPojo findKing(boolean isKing) { return getKing(isKing); }

    default void clearKing() { deleteAll(); }
}
