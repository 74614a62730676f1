/* Stand-in for androidx.databinding:databinding-runtime (not served): a list that tells its
 * callbacks when items are added or removed. */
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private final ArrayList<OnListChangedCallback> callbacks = new ArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.remove(callback);
    }

    /**
     * Every change sends onChanged, where the library sends the inserted or removed range; set and
     * remove(Object), which the library reports, send nothing here.
     */
    @SuppressWarnings("unchecked")
    private void changed() {
        for (OnListChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onChanged(this);
        }
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        changed();
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        changed();
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        boolean added = super.addAll(items);
        changed();
        return added;
    }

    @Override
    public T remove(int index) {
        T item = super.remove(index);
        changed();
        return item;
    }

    @Override
    public void clear() {
        super.clear();
        changed();
    }
}
