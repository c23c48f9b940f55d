/*
 * Minimal presenter contract with a single init method, extended by
 * WorkFlowContract.IWorkFlowPresenter.
 */
package cn.com.pelrovio.projectk.act.work_flow.Base.Presenter;

public interface IWorkFlowDetailPresenter {

    void init();
}
