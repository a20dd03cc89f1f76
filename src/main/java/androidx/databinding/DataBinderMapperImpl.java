package androidx.databinding;

/**
 * The entry point DataBindingUtil instantiates; it maps this app's layouts.
 */
public class DataBinderMapperImpl extends com.quasavan.yjc.DataBinderMapperImpl {
}
