/* Stand-in for androidx.databinding:databinding-runtime (not served): the base type of a layout's
 * binding. A binding holds its layout's root and views; setVariable hands a variable to it and
 * executePendingBindings writes the variables into the views. */
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View mRoot;
    protected LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(View root) {
        mRoot = root;
        if (root != null) {
            root.setTag(R_BINDING, this);
        }
    }

    static final int R_BINDING = 0x7f7fffff;

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public void executePendingBindings() {
    }

    /** Stops listening to the variables' changes. */
    public void unbind() {
    }
}
