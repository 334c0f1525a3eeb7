package com.fennenex.presenter;

/**
 * What every screen does with its presenter: attach the view, start it, and detach on
 * destruction.
 */
public interface BasePresenter {
    void setView(BaseView view);

    void initialize();

    void onDestroyView();
}
