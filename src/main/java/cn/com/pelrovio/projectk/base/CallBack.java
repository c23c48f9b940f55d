/*
 * Request result callback; the shown callers pass onError a VolleyError or null.
 */
package cn.com.pelrovio.projectk.base;


public interface CallBack<T> {
	void onComplete(boolean isSuccess, T t);
    void onError(VolleyError error);
}
