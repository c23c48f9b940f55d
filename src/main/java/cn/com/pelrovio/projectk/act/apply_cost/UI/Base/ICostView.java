/*
 * Lets cost screens initialize and show or hide a loading message.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Base;

/**
 * 费用的IFragment接口
 */

public interface ICostView {
    public void init();// 初始化
    public void showLoading(String msg);// 显示等待
    public void hideLoading();// 隐藏等待
}
