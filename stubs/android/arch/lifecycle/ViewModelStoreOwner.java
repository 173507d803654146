/*
 * Stand-in for android.arch.lifecycle:viewmodel's ViewModelStoreOwner, which Maven Central does not serve.
 */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
