/*
 * Stand-in for the data binding runtime's base class, which no registry here serves: it holds the
 * root view of a binding and nothing more.
 */
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(final View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
