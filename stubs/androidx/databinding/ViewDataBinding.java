/*
 * Stand-in for androidx's data-binding runtime, which no registry here serves: only getRoot(),
 * the member this project calls. Generated binding classes extend it with a (View root)
 * constructor.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
