package dalbezo.videocompressor.model.database;

import java.util.List;

import dalbezo.videocompressor.model.pojo.ConvertPojo;

/**
 * Data access for ConvertPojo rows. The database hands out a single ConvertPojoDaoImpl per
 * instance.
 */
public interface ConvertPojoDao {
    void insert(ConvertPojo model);

    void delete(ConvertPojo model);

    List<ConvertPojo> getByType(int type);

    List<ConvertPojo> getByCompressType(int type);

    void updateAll(List<ConvertPojo> models);

    List<ConvertPojo> getByStatus(int status);

    ConvertPojo getByKeyId(String key_id);

    void deleteByKeyId(String key_id);

    void deleteAll();

    // The service's queue: the rows whose status equals the argument (0 = waiting).
    default List<ConvertPojo> getTasks(int status) { return getByType(status); }

    // The converting screen's batch: rows below the given status (2 = not yet done).
    default List<ConvertPojo> getConvertListByStatus(int status) { return getByStatus(status); }

    default void deleteTask(String key_id) { deleteByKeyId(key_id); }

    // Rewrites the row whose dataid is the source id.
    void updateTask(ConvertPojo model);
}
