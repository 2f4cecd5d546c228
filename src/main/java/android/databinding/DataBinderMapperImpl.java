package android.databinding;

/**
 * The mapper that DataBindingUtil loads (written by the data binding processor in a Gradle build):
 * it merges the app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.sydario.DataBinderMapperImpl());
    }
}
