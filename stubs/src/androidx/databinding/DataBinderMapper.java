// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime), written from the app's mapper.
package androidx.databinding;

import android.view.View;

/**
 * Makes the binding for a layout id; the app's generated-style mapper implements it.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
