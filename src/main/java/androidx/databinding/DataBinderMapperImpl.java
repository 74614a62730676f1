package androidx.databinding;

/**
 * The app's root of the binding mappers: every module with binding layouts adds its mapper here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jr.module_home.DataBinderMapperImpl());
        addMapper(new com.jr.module_mine.DataBinderMapperImpl());
        addMapper(new com.jr.module_ggl.DataBinderMapperImpl());
    }
}
