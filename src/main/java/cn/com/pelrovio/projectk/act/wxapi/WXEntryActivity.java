/*
 * Receives WeChat SDK callbacks and shows a response's result code to the user as a long toast;
 * incoming requests are ignored.
 */
package cn.com.pelrovio.projectk.act.wxapi;

import android.app.Activity;
import android.widget.Toast;

import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {		
		LogUtils.erroLog("BaseResp",""+resp.errCode);
		int result = 0;

		// Success, user cancel and auth denied each get their own message; every other code shows
		// the unknown-error string.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();	
	}
}
