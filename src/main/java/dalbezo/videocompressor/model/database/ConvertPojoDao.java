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
}
