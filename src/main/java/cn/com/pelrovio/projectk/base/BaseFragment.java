/*
 * Base for the app's fragments that turns visibility changes into lazy loading, keeps the host
 * activity and class name for later use, and wraps POST requests whose JSON replies carry a
 * numeric code. setUserVisibleHint drives onVisible and onInvisible, and a visible hint calls the
 * subclass's lazyLoad. onCreate stores mContext, which the dialog, preference, request and
 * keyboard helpers all need, and onActivityCreated hands the inflated root view to setupViews.
 * getData and getNetData close the progress dialog on any reply, then send code 0 to onComplete
 * and everything else to onError. changeFragment swaps child fragments inside one container by
 * tag.
 */
package cn.com.pelrovio.projectk.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础的fragment类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected String TAG = "MyBaseFragment";
	protected Activity mContext;
	protected boolean isVisible;

	/**
	 * Reads the hint back after super has stored it, so isVisible matches getUserVisibleHint. The
	 * hint can be set before onCreate has run, in which case lazyLoad runs while mContext is still
	 * null.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * The default visible handling is only lazyLoad, so an override that skips super also skips
	 * the load.
	 */
	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}

	/**
	 * fragment变为可见时调用，用于加载数据
	 */
	protected abstract void lazyLoad();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every helper below uses this reference; it is taken only here, in onCreate.
		mContext = getActivity();
		// Replaces the default tag with the concrete subclass name, so a subclass named
		// OrderFragment logs as OrderFragment.
		TAG = this.getClass().getSimpleName();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView returns the view built in onCreateView, so setupViews gets a non-null root only
		// if the subclass inflated one.
		setupViews(getView());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	protected void showProgressDialog() {
		showProgressDialog("");
	}

	/**
	 * Closes any current dialog through hideProgressDialog before showing the new one; the
	 * no-argument form passes an empty message.
	 */
	protected void showProgressDialog(String msg) {
		hideProgressDialog();
		ProgressDialogUtils.showProgress(msg, mContext);
	}

	protected void hideProgressDialog() {
		ProgressDialogUtils.hideProgress();
	}

	/**
	 * name:全局缓存
	 */
	SharedPreferences mSharedPreferences = null;

	/**
	 * Caches the first file opened: later calls do nothing, even with a different name. Needs
	 * onCreate to have set mContext.
	 */
	protected void initSharePreferences(String name) {
		if (mSharedPreferences == null) {
			// Below API 11 the file is private to the app. From API 11 on it uses
			// MODE_MULTI_PROCESS.
			int mode = Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE
					: Context.MODE_MULTI_PROCESS;
			mSharedPreferences = mContext.getSharedPreferences(name, mode);
		}
	}

	/**
	 * 网络请求调用
	 * 
	 * @param callBack
	 *            请求结果回调
	 * @param url
	 *            请求的url地址
	 * @param parameters
	 *            请求参数
	 */
	protected void getData(final CallBack<JSONObject> callBack, String url,
			HashMap<String, Object> parameters) {

		// Only params and url are set; the other options keep their defaults, such as encrypt and
		// decrypt both true.
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = parameters;
		httpHelperBean.url = url;
		HttpHelpers.xutilsPostRequest(mContext, httpHelperBean,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is closed on every reply, whether or not this request opened it.
				ProgressDialogUtils.hideProgress();
				// Anything but a non-null body with HTTP 200, for example a 500, shows the generic
				// service toast and reports onError(null).
				if (null != responseInfo.result && responseInfo.statusCode==200) {
					try {
						String object_str = responseInfo.result;
						LogUtils.messageLog("_____result:", object_str);
						JSONObject jsonObject = new JSONObject(object_str);
						// A reply with no integer code makes getInt throw JSONException, which
						// ends in onError(null). Code 0 is success; code 5, for example, shows the
						// message for "5" and passes an error whose text comes from the same
						// lookup.
						if (jsonObject.getInt("code") != 0) {
							ShowServiceMessage.Show(mContext, ""+ jsonObject.getInt("code"));
							VolleyError error = new VolleyError(ShowServiceMessage.returnErroStr(mContext, ""+ jsonObject.getInt("code")));
							callBack.onError(error);
						} else {
							callBack.onComplete(true, jsonObject);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.onError(null);
					}
				} else {
					Toast.makeText(mContext, R.string.error_service,
							Toast.LENGTH_SHORT).show();
					callBack.onError(null);
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport failures pass null to onError and show a fixed retry message; error
				// and msg are not forwarded.
				ProgressDialogUtils.hideProgress();
				callBack.onError(null);
				Toast.makeText(
						mContext,
						mContext.getString(R.string.network_request_failed_later_try_again),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Same request and checks as getData, but on code 0 the body is also parsed into clz with
	 * Gson, and a Gson failure turns the success into onError(null). The caller receives the
	 * JSONObject, and server-code errors arrive as null rather than as a VolleyError.
	 */
	protected <T> void getNetData(final CallBack<JSONObject> callBack, String url,
			HashMap<String, Object> parameters,final Class<T> clz) {
		
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = parameters;
		httpHelperBean.url = url;
		HttpHelpers.xutilsPostRequest(mContext, httpHelperBean,
				new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				// A bad status returns early, so the parsing below runs only on a 200 body.
				if (null != responseInfo.result && responseInfo.statusCode==200) {
				} else {
					Toast.makeText(mContext, R.string.error_service,
							Toast.LENGTH_SHORT).show();
					callBack.onError(null);
					return ;
				}
				try {
					String object_str = responseInfo.result;
					LogUtils.messageLog("_____result:", object_str);
					JSONObject jsonObject = new JSONObject(object_str);

					if (jsonObject.getInt("code") != 0) {
						ShowServiceMessage.Show(mContext, ""
								+ jsonObject.getInt("code"));
						callBack.onError(null);
					} else {
						try {
							Gson gson = new Gson();
							gson.fromJson(object_str, clz);
							 callBack.onComplete(true, jsonObject);
						} catch (Exception e) {
							e.printStackTrace();
							callBack.onError(null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.onError(null);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.hideProgress();
				callBack.onError(null);
				Toast.makeText(
						mContext,
						getString(R.string.network_request_failed_later_try_again),
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 点击空白处隐藏键盘事件
	 */
	public void onClick(View v) {
		// Any view that registers this fragment as its click listener closes the keyboard, such as
		// a background layout.
		hideKeyboard();
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideKeyboard() {
		// Needs a focused view with a window token; with no focus nothing happens. HIDE_NOT_ALWAYS
		// does not hide a keyboard shown with SHOW_FORCED.
		if (mContext.getCurrentFocus() != null
				&& mContext.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(mContext.getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 初始化view使用
	 * 
	 * @param contentView
	 */
	public void setupViews(View contentView) {
	}

	/**
	 * 转换Fragment
	 * 
	 * @param cID
	 *            布局id
	 * @param targetFragment
	 *            要转换的fragment
	 * @param position
	 *            位置
	 */
	public void changeFragment(int cID, Fragment targetFragment, int position) {
		// All children are hidden, then the one tagged with the position is shown or
		// targetFragment is added under that tag. Example: position 2 looks up tag "2"; if that
		// fragment is a child it is shown again with its state and targetFragment is ignored,
		// otherwise targetFragment is added to cID as "2".
		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		Fragment addFragment = getChildFragmentManager().findFragmentByTag(
				String.valueOf(position));
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		// A null list means no child has been added yet, so the target is added straight away.
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				fragmentTransaction.hide(fragments.get(i));
			}
			if (fragments.contains(addFragment)) {
				fragmentTransaction.show(addFragment);
			} else {
				fragmentTransaction.add(cID, targetFragment,
						String.valueOf(position));
			}

		} else {
			fragmentTransaction.add(cID, targetFragment,
					String.valueOf(position));
		}
		// commit runs later on the main thread and throws IllegalStateException if called after
		// the activity has saved its state.
		fragmentTransaction.commit();

	}

}
