/*
 * Common view contract: initialization, showing and hiding a loading indicator, and receiving a
 * presenter of type T.
 */
package cn.com.pelrovio.projectk.act.work_flow.Base.View;

public interface BaseWorkFlowView<T> {
    void init();

    void showLoading(String msg);

    void hideLoading();

    void setPresenter(T presenter);

}
