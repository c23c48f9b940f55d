/*
 * Base for the app's activities. It provides a shared title bar, a progress dialog, keyboard
 * hiding, one broadcast receiver, a dropdown popup with a rotating arrow, fragment switching and
 * JSON POST requests. setContentView drives setup in a fixed order: it registers the activity with
 * ActivityManager, binds ButterKnife views and then calls the subclass's setupViews; onDestroy
 * undoes the registration and the receiver. The network helpers hide the progress dialog on every
 * outcome and turn the response's "code" field into onComplete or onError on the caller's
 * CallBack. The popup, its adapter and the arrow animator share state, so rotateArrow must run
 * before the popup is dismissed, and getPopupWindow before an item is checked.
 */
package cn.com.pelrovio.projectk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import android.animation.ObjectAnimator;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类
 *
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Placeholder until onCreate replaces it with the concrete subclass's simple name.
     */
    protected String TAG = "alex";

    protected ImageView mLeftBtn; // 标题左边按钮
    protected ImageView mImageArrow;
    protected ImageView mRightBtn; // 标题右边按钮
    protected RelativeLayout mTitleLayout;
    protected TextView titileTextView;
    protected TextView mRightTextBtn;
    protected Context mContext;
    public BroadcastReceiver mBroadCastReceiver;
    /**
     * Guards registerReceiver so at most one receiver is registered per activity, and so onDestroy
     * only unregisters what was actually registered.
     */
    private boolean mIsRegisterReceiver = false;
    protected RelativeLayout mLeftLayout;
    protected RelativeLayout mRightLayout;
    protected final int RESULT_EXIT_CODE = 111;
    protected final int REQUEST_PAY_CODE = 112;
    /**
     * Opened lazily by initSharePreferences and null until then.
     */
    protected SharedPreferences mSharedPreferences = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Order matters here. The layout must be inflated before ButterKnife.bind can find the
        // annotated views, and setupViews runs last so subclasses can use those bound views. Each
        // call also passes this activity to ActivityManager.saveActivity.
        super.setContentView(layoutResID);
        ActivityManager.getInstant().saveActivity(this);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * setup views
     */
    public abstract void setupViews();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    protected void showProgressDialog(String msg) {
        ProgressBar_util.startProgressDialog(mContext, msg);
    }

    protected void showProgressDialog() {
        showProgressDialog("");
    }

    protected void hideProgressDialog() {
        ProgressBar_util.stopProgressDialog();
    }



    /**
     * Looks up the title bar views in the current layout, so it must follow setContentView with a
     * layout that contains them. A zero image id or an empty title keeps what the layout already
     * shows, and isshow switches the arrow between visible and gone. Both side areas and the arrow
     * send clicks to this activity's onClick.
     */
    protected void setTitleContent(int left_src_id, int right_src_id,
                                   String title,boolean isshow) {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mLeftBtn = (ImageView) findViewById(R.id.left_btn);
        mRightBtn = (ImageView) findViewById(R.id.right_btn);
        titileTextView = (TextView) findViewById(R.id.title);
        mImageArrow=(ImageView)findViewById(R.id.head_arrow);
        mImageArrow.setOnClickListener(this);
        mLeftLayout = (RelativeLayout) findViewById(R.id.leftlayout);
        mLeftLayout.setOnClickListener(this);
        mRightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
        mRightLayout.setOnClickListener(this);

        if (left_src_id != 0) {
            mLeftBtn.setImageResource(left_src_id);
        }

        if (right_src_id != 0) {
            mRightBtn.setImageResource(right_src_id);
        }

        if (!TextUtils.isEmpty(title)) {
            titileTextView.setText(title);
        }
        if(isshow){
            mImageArrow.setVisibility(View.VISIBLE);
        }else {
            mImageArrow.setVisibility(View.GONE);
        }

        if (mLeftBtn != null) {
            setDefaultLeftClick();
        }
    }

    /**
     * Pressing the left image first hides the soft keyboard for its window, then finishes the
     * activity.
     */
    public void setDefaultLeftClick() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mLeftBtn.getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Text variant of the title bar. A non-empty right text is shown in black; otherwise the right
     * text view keeps the visibility set in the layout. Unlike setTitleContent, it attaches no
     * click handler to the left image or the arrow.
     */
    protected void setRightTextTitleContent(int left_src_id,
                                            String right_src_id, String title,boolean isShow) {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mLeftBtn = (ImageView) findViewById(R.id.left_btn);
        mRightTextBtn = (TextView) findViewById(R.id.right_text_btn);


        mImageArrow = (ImageView) findViewById(R.id.head_arrow);
        titileTextView = (TextView) findViewById(R.id.title);
        mLeftLayout = (RelativeLayout) findViewById(R.id.leftlayout);
        mLeftLayout.setOnClickListener(this);
        mRightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
        mRightLayout.setOnClickListener(this);
        if (left_src_id != 0) {
            mLeftBtn.setImageResource(left_src_id);
        }

        if (!TextUtils.isEmpty(right_src_id)) {
            mRightTextBtn.setText(right_src_id);
            mRightTextBtn.setVisibility(View.VISIBLE);
            mRightTextBtn.setTextColor(getResources().getColor(R.color.black));

        }
        if (!TextUtils.isEmpty(title)) {
            titileTextView.setText(title);
        }
        if(isShow){
            mImageArrow.setVisibility(View.VISIBLE);
        }else {
            mImageArrow.setVisibility(View.GONE);
        }

    }

    protected void setTitleBg(int srcID) {
        if (mTitleLayout != null) {
            mTitleLayout.setBackgroundResource(srcID);
        }
    }

    protected void setTitleText(String title) {
        if (titileTextView != null && !TextUtils.isEmpty(title)) {
            titileTextView.setText(title);
        }
    }

    /**
     * Relies on mRightBtn having been found by setTitleContent; a zero id changes nothing.
     */
    protected void setmRightBtn(int srcID) {
        if (srcID != 0) {
            mRightBtn.setImageResource(srcID);
        }
    }

    /**
     * The argument is a color value, not a resource id, since it goes straight to setTextColor. It
     * is applied to the title and the right text wherever they exist.
     */
    protected void setTitleTextColor(int srcID) {
        if (titileTextView != null) {
            titileTextView.setTextColor(srcID);
        }

        if (mRightTextBtn != null) {
            mRightTextBtn.setTextColor(srcID);
        }
    }

    protected void writeSharedPreferences() {

    }

    protected void readSharePreferences() {

    }

    /**
     * Only the first call opens a preferences file; later calls with another name keep the first
     * one.
     */
    protected void initSharePreferences(String name) {
        if (mSharedPreferences == null) {
            int mode = Context.MODE_MULTI_PROCESS;
            // MODE_MULTI_PROCESS exists from API 11, so older devices use private mode instead.
            if (Build.VERSION.SDK_INT < 11) {
                mode = Context.MODE_PRIVATE;
            }
            mSharedPreferences = mContext.getSharedPreferences(name, mode);
        }

    }

    /**
     * Builds an HttpHelperBean from url and parameters and posts it. A response counts only if it
     * has a body and status 200. A JSON "code" of 0 calls onComplete(true, json). Any other code
     * shows that code's server message and passes it to onError. Unparsable JSON gives a fixed
     * error message, and a bad response shows a toast and calls onError(null). A transport failure
     * shows a toast and passes the retry message.
     */
    protected void getData(final CallBack<JSONObject> callBack, String url,
                           HashMap<String, Object> parameters) {
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = parameters;
        httpHelperBean.url = url;

        HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                hideProgressDialog();
                if (responseInfo != null && responseInfo.result != null && responseInfo.statusCode == 200) {
                    try {
                        String object_str = responseInfo.result;
                        LogUtils.messageLog("_____result:", object_str);
                        JSONObject jsonObject = new JSONObject(object_str);
                        if(jsonObject.getInt("code")!=0){
                            //让具体是哪个错误码产生的错误
                            ShowServiceMessage.Show(mContext,jsonObject.getInt("code")+"");
                            String erroStr = ShowServiceMessage.returnErroStr(mContext, jsonObject.getInt("code") + "");
                            VolleyError erro=new VolleyError(erroStr);
                            callBack.onError(erro);
                        }else {
                            callBack.onComplete(true, jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        VolleyError erro=new VolleyError("数据返回错误");
                        callBack.onError(erro);
                    }
                } else {
                    Toast.makeText(mContext, R.string.error_service, Toast.LENGTH_SHORT).show();
                    callBack.onError(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                hideProgressDialog();
                VolleyError erro=new VolleyError(getString(R.string.network_request_failed_later_try_again));
                callBack.onError(erro);
                Toast.makeText(mContext,
                        getString(R.string.network_request_failed_later_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same handling as getData for a prepared bean, except a response is parsed when it has a body
     * or status 200, not only when both hold.
     */
    protected void getNetData(final CallBack<JSONObject> callBack, HttpHelperBean httpHelperBean) {
        HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                hideProgressDialog();
                if (responseInfo != null && (responseInfo.result != null || responseInfo.statusCode == 200)) {
                    try {
                        String object_str = responseInfo.result;
                        LogUtils.messageLog("_____result:", object_str);
                        JSONObject jsonObject = new JSONObject(object_str);
                        if(jsonObject.getInt("code")!=0){
                            //让具体是哪个错误码产生的错误
                            ShowServiceMessage.Show(mContext,jsonObject.getInt("code")+"");
                            String erroStr = ShowServiceMessage.returnErroStr(mContext, jsonObject.getInt("code") + "");
                            VolleyError erro=new VolleyError(erroStr);
                            callBack.onError(erro);
                        }else {
                            callBack.onComplete(true, jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        VolleyError erro=new VolleyError("数据返回错误");
                        callBack.onError(erro);
                    }
                } else {
                    Toast.makeText(mContext, R.string.error_service, Toast.LENGTH_SHORT).show();
                    callBack.onError(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                hideProgressDialog();
                VolleyError erro=new VolleyError(getString(R.string.network_request_failed_later_try_again));
                callBack.onError(erro);
                Toast.makeText(mContext,
                        getString(R.string.network_request_failed_later_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Default click handling for the title bar areas and the arrow only hides the keyboard.
     */
    @Override
    public void onClick(View v) {
        hideKeyboard();
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // Checks the focused view and its window token first, since hiding the keyboard needs a
        // token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Registers the first non-null receiver with the filter and ignores every later call. A null
     * receiver leaves the flag unset, so a later call can still register one.
     */
    protected void registerReceiver(IntentFilter intentFilter,
                                    BroadcastReceiver brocastReceiver) {
        if (!mIsRegisterReceiver) {
            mBroadCastReceiver = brocastReceiver;
            if (null != mBroadCastReceiver) {
                mContext.registerReceiver(mBroadCastReceiver, intentFilter);
                mIsRegisterReceiver = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from ActivityManager, and unregisters the receiver only if
        // registerReceiver succeeded.
        super.onDestroy();
        ActivityManager.getInstant().removeActivity(this);
        if (mIsRegisterReceiver) {
            if (null != mBroadCastReceiver) {
                mContext.unregisterReceiver(mBroadCastReceiver);
            }
        }
    }

    private PopupWindow mPopupWindow;
    private int mIndex;
    private PopupAdapter mPopupAdapter;

    /**
     * Builds a 145 dp wide list popup from titles, keeping its adapter in mPopupAdapter for
     * setPopCheckItem. It is focusable so item taps reach clickListener. Dismissing it reverses
     * mRotateAnimator, so rotateArrow must have run first.
     */
    public PopupWindow getPopupWindow(String[] titles, AdapterView.OnItemClickListener clickListener) {
        int POPUP_WIDTH = DisplayUtil.dip2px(this,145);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_top_listview, null);
        ListView listview = (ListView) contentView.findViewById(R.id.listview);
        mPopupAdapter = new PopupAdapter(titles);
        listview.setAdapter(mPopupAdapter);
        listview.setOnItemClickListener(clickListener);
        listview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(POPUP_WIDTH);
        // Height is (measured list height + 1) × item count; for example, a measured height of 60
        // px with 3 titles gives 61 × 3 = 183 px.
        popupWindow.setHeight((listview.getMeasuredHeight() + 1) * listview.getCount());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);// 设置窗口获取焦点，否则无法响应菜单项的点击
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);// 设置动画
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // reverse plays the arrow's -180 degree turn back to 0.
                mRotateAnimator.reverse();
            }
        });
        return popupWindow;
    }

    protected void rotateArrow()
    {
        // Turns the arrow from 0 to -180 degrees over 300 ms; each call replaces the previous
        // animator with a new one.
        mRotateAnimator = ObjectAnimator.ofFloat(mImageArrow, "rotation", new float[] { 0.0F, -180.0F });
        mRotateAnimator.setDuration(300);
        mRotateAnimator.start();
    }

    private ObjectAnimator mRotateAnimator;

    /**
     * Lists titles by inflating a fresh pop_item view per position without reusing convertView,
     * and colors the row at mIndex green. mIndex starts at 0, so the first title is highlighted
     * until setPopCheckItem changes it. getItem always returns null, so only positions and ids
     * identify rows.
     */
    class PopupAdapter extends BaseAdapter {
        String[] titles;

        PopupAdapter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.pop_item, null);
            TextView tv = (TextView) view.findViewById(R.id.txt_primary);
            tv.setText(titles[position]);
            if (mIndex == position) {
                tv.setTextColor(0xFF7BA749);
            }
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Needs getPopupWindow to have created mPopupAdapter. notifyDataSetChanged redraws the list so
     * the new position is highlighted.
     */
    protected void setPopCheckItem(int postion) {
        mIndex = postion;
        mPopupAdapter.notifyDataSetChanged();
    }


	/*fragment的逻辑切换*/
	public void changeFragment( int id , Fragment fragment , int position) {
		// Fragments are tagged by their position as a string, e.g. 2 becomes "2". Every fragment
		// the manager holds is hidden. If one tagged with this position is among them, it is shown
		// and the passed fragment goes unused; otherwise the passed fragment is added into
		// container id with that tag.
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		Fragment needaddfragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
		List<Fragment> fraglist = getSupportFragmentManager().getFragments();

		if(fraglist!=null){
			for (int i = 0; i < fraglist.size(); i++) {
				trans.hide(fraglist.get(i));
			}
			if (fraglist.contains(needaddfragment)) {
				trans.show(needaddfragment);
			} else {
				trans.add(id, fragment,String.valueOf(position));
			}
		}else{
			trans.add(id, fragment,String.valueOf(position));
		}

		// commit schedules the transaction to run later; it is not applied synchronously.
		trans.commit();

	}

}
