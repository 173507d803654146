/*
 * Stand-in for android.arch.lifecycle:livedata-core's LiveData, which Maven Central does not serve.
 * Only what the support libraries call: observers are told of each new value on the main thread.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private final List<Observer<T>> mObservers = new ArrayList<>();
    private T mData;

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        mObservers.add(observer);
    }

    public void removeObserver(Observer<T> observer) {
        mObservers.remove(observer);
    }

    protected void setValue(T value) {
        mData = value;
        for (Observer<T> observer : new ArrayList<>(mObservers)) {
            observer.onChanged(mData);
        }
    }
}
