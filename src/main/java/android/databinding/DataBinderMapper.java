package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * The mapper that the data-binding 1.x compiler would generate: DataBindingUtil builds it with
 * its no-arg constructor and ViewDataBinding reads TARGET_MIN_SDK. It hands every call on to the
 * app's own mapper, com.dalrania.android.DataBinderMapperImpl, which overrides all of them.
 */
public class DataBinderMapper {

    public static final int TARGET_MIN_SDK = 21;

    private DataBinderMapper delegate;

    public DataBinderMapper() {
    }

    private DataBinderMapper delegate() {
        if (delegate == null) {
            delegate = new com.dalrania.android.DataBinderMapperImpl();
        }
        return delegate;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return delegate().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return delegate().getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return delegate().getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return delegate().convertBrIdToString(id);
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
