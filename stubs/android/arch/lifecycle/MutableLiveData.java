/*
 * Stand-in for android.arch.lifecycle:livedata-core's MutableLiveData, which Maven Central does not serve.
 */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    /**
     * Only setValue is made public here; the real class also makes postValue public.
     */
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
