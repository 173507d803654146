/*
 * Stand-in for android.arch.lifecycle:viewmodel's ViewModel, which Maven Central does not serve.
 */
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
