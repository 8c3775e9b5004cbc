package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. It merges the app's mapper for its data-binding
 * layouts and the one for the older screens' layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new app.databinding.DataBinderMapperImpl());
    addMapper(new dalbezo.videocompressor.DataBinderMapperImpl());
  }
}
