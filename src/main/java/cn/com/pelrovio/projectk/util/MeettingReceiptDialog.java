/*
 * Confirmation dialog with an optional text field. onCreate inflates the layout, binds the views
 * and wires both button pairs, and confirming calls ConfirmCallBack.clickdo and then dismisses.
 * The view setters need onCreate to have run first, because the view fields stay null until then.
 * The callback comes from the first constructor or from setConfirmCallBack.
 */
package cn.com.pelrovio.projectk.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

public class MeettingReceiptDialog extends Dialog implements android.view.View.OnClickListener {
	private Button mBtnConfirm, mBtnCancel;
	/**
	 * When true, confirming reports an empty string whatever text was typed.
	 */
	private boolean canSetNull = false;
	public EditText mEditText;
	public TextView mTxtTitle, cancel_tv, sure_tv,txt_context;
	private Context mContext;
	private ConfirmCallBack confirmCallBack;

	public interface ConfirmCallBack {
		public void clickdo(String text);
	}

	public MeettingReceiptDialog(Context context, ConfirmCallBack confirmCallBack) {
		super(context, R.style.ClockingConfirmDialog);
		mContext = context;
		this.confirmCallBack = confirmCallBack;
	}

	public MeettingReceiptDialog(Context context, boolean canSetNull) {
		super(context, R.style.ClockingConfirmDialog);
		this.canSetNull = canSetNull;
		this.mContext = context;
	}

	public void setConfirmCallBack(ConfirmCallBack confirmCallBack) {
		this.confirmCallBack = confirmCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View inflateView = LayoutInflater.from(mContext).inflate(
				R.layout.receipt_dialog_layout, null);
		mBtnConfirm = (Button) inflateView.findViewById(R.id.approval_confirm);
		mBtnCancel = (Button) inflateView.findViewById(R.id.approval_cancel);
		mEditText = (EditText) inflateView.findViewById(R.id.approval_edit);
		mTxtTitle = (TextView) inflateView.findViewById(R.id.approval_txt_title);
		cancel_tv = (TextView) inflateView.findViewById(R.id.cancel_tv);
		sure_tv = (TextView) inflateView.findViewById(R.id.sure_tv);
		txt_context = (TextView) inflateView.findViewById(R.id.txt_context);
		// The content fills the window width and wraps its height.
		setContentView(inflateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		initListener();
	}

	public void setTitle(String title) {
		mTxtTitle.setText(title);
	}

	public void setNoTitle() {
		mTxtTitle.setVisibility(View.GONE);;
	}
	public void setApprovaleditHinte() {
		mEditText.setVisibility(View.GONE);;
	}

	private boolean checkForm() {
		if (mEditText.getText().toString().trim() != null
				&& !mEditText.getText().toString().trim().equals("")) {
			return true;
		} else if (canSetNull) {
			// 可以为空
		} else {
			return false;
		}
		return false;
	}

	public void setEditTextSinleline() {
		mEditText.setSingleLine();
		// The height is 40 scaled by GlobalVar.getPx, and requestLayout then applies the changed
		// layout params.
		mEditText.getLayoutParams().height = (int) (40 * GlobalVar.getPx(getContext()));
		mEditText.setGravity(Gravity.CENTER);
		mEditText.requestLayout();
	}

	public void setEditTextHittext(int hite) {
		mEditText.setHint(hite);
	}

	private void initListener() {
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		cancel_tv.setOnClickListener(this);
		sure_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both confirm controls behave the same way: with canSetNull the callback gets "", with
		// non-empty input it gets the trimmed text, and otherwise it still gets "". The dialog
		// closes in every case.
		case R.id.approval_confirm:
			if (canSetNull) {
				confirmCallBack.clickdo("");
				dismiss();
			} else if (checkForm()) {
				confirmCallBack.clickdo(mEditText.getText().toString().trim());
				dismiss();
			} else {
				confirmCallBack.clickdo("");
				dismiss();
			}
			break;
		// Both cancel controls only dismiss, without calling the callback.
		case R.id.cancel_tv:
			dismiss();
			break;
		case R.id.sure_tv:
			if (canSetNull) {
				confirmCallBack.clickdo("");
				dismiss();
			} else if (checkForm()) {
				confirmCallBack.clickdo(mEditText.getText().toString().trim());
				dismiss();
			} else {
				confirmCallBack.clickdo("");
				dismiss();
			}
			break;
		case R.id.approval_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

}
