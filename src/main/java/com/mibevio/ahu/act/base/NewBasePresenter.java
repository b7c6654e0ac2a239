/*
 * Keeps the view it is given and returns it to subclasses through getView.
 */
package com.mibevio.ahu.act.base;

public class NewBasePresenter<V extends NewBaseIView> {
    private V view;

    public NewBasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
