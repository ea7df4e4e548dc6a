package androidx.databinding;

/**
 * Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the databinding
 * compiler generates in the application module: it joins the modules' own mappers (each brings
 * the ones it depends on). They are looked up by name so a program that lacks a module still runs.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String[] MODULE_MAPPERS = {
            "com.welvivik.mvvm.DataBinderMapperImpl",
            "com.welvivik.nav.DataBinderMapperImpl",
            "com.welvivik.hybrid.DataBinderMapperImpl",
    };

    DataBinderMapperImpl() {
        for (String name : MODULE_MAPPERS) {
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // module not in this program
            }
        }
    }
}
