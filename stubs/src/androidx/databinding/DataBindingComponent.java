// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime), written from the app's binding classes.
package androidx.databinding;

/**
 * Holder of binding adapters; the app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
