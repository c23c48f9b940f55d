/*
 * Presenter contract for attaching, detaching and initializing a view of type T.
 */
package cn.com.pelrovio.projectk.act.apply_cost.Presenter.Base;

public interface ICostPresenter<T> {

    void attchView(T view);

    void detachView(T view);

    void init();

}
