/*
 * Shows a confirm dialog with cancel and confirm buttons around a layout supplied by the caller. A
 * newInstance factory stores the layout id, whether the cancel side is shown, and optional button
 * labels in the arguments bundle, and keeps the click and view-created listeners on the instance.
 * onCreateView inflates the dialog, binds its views, adds the caller's layout into frame_content
 * and then applies the bundle settings. onClick forwards clicks to the caller's listener, and the
 * views are unbound in onDestroyView.
 */
package cn.com.pelrovio.projectk.act.approve.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ApproveConfirmDialog extends DialogFragment implements OnClickListener {
	/**
	 * Receives the clicks forwarded by onClick; it may be null, in which case a click on cancel
	 * still dismisses the dialog.
	 */
	OnClickListener onClickListener;
	@Bind(R.id.btn_cancel)
	Button btnCancel;
	@Bind(R.id.btn_confirm)
	Button btnConfirm;
	@Bind(R.id.divider)
	View mDivider;
	EditText editText;
	@Bind(R.id.frame_content)
	FrameLayout frameLayout;

	OnCreateViewListener onCreateViewListener;
	/**
	 * Defaults to true; onCreateView overwrites it from the show_positive_button argument, where
	 * false hides the cancel button, the divider and the notice views.
	 */
	boolean mShowPositiveButton = true;

	public static final int TEXT = 0;
	public static final int INTEGER = 1;

	public ApproveConfirmDialog() {
	}

	private ApproveConfirmDialog(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private ApproveConfirmDialog(OnClickListener onClickListener, OnCreateViewListener onCreateViewListener) {
		this.onClickListener = onClickListener;
		this.onCreateViewListener = onCreateViewListener;
	}

	public static ApproveConfirmDialog newInstance(int frame, OnClickListener onClickListener) {
		return newInstance(frame, onClickListener, null, true);
	}

	public static ApproveConfirmDialog newInstance(int frame, boolean showPositiveButton, OnClickListener onClickListener) {
		return newInstance(frame, onClickListener, null, showPositiveButton);
	}

	/**
	 * No labels are stored, so both buttons keep the text from the layout.
	 */
	public static ApproveConfirmDialog newInstance(int frame, OnClickListener onClickListener, OnCreateViewListener onCreateViewListener, boolean showPositiveButton) {
		Bundle args = new Bundle();
		ApproveConfirmDialog fragment = new ApproveConfirmDialog(onClickListener, onCreateViewListener);
		fragment.setArguments(args);
		args.putInt("frame_content", frame);
		args.putBoolean("show_positive_button", showPositiveButton);
		return fragment;
	}

	/**
	 * Works like the four-argument factory but also stores button labels; a null label leaves that
	 * button's layout text in place.
	 */
	public static ApproveConfirmDialog newInstance(int frame, OnClickListener onClickListener, OnCreateViewListener onCreateViewListener, boolean showPositiveButton,
			String cancelString, String confirmString) {
		Bundle args = new Bundle();
		ApproveConfirmDialog fragment = new ApproveConfirmDialog(onClickListener, onCreateViewListener);
		fragment.setArguments(args);
		args.putInt("frame_content", frame);
		args.putBoolean("show_positive_button", showPositiveButton);
		args.putString("cancelString", cancelString);
		args.putString("confirmString", confirmString);
		return fragment;
	}

	public static ApproveConfirmDialog newInstance(int frame, OnClickListener onClickListener, OnCreateViewListener onCreateViewListener) {
		return newInstance(frame, onClickListener, onCreateViewListener, true);
	}

	public interface OnCreateViewListener {
		/**
		 * Called after the frame content view has been inflated and added.
		 * 
		 * @param contentView
		 *            the inflated frame content view.
		 */
		void onCreateViewFinish(View contentView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.confirm_dialog_layout, container);
		ButterKnife.bind(this, view);
		// get frame content.
		int frame = getArguments().getInt("frame_content");
		// Inflated with attachToRoot false so it can be added to frameLayout explicitly. The
		// listener then receives this inner view, before the visibility and label settings are
		// applied.
		View frameView = LayoutInflater.from(getActivity()).inflate(frame, container, false);
		frameLayout.addView(frameView);
		if (onCreateViewListener != null) {
			onCreateViewListener.onCreateViewFinish(frameView);
		}
		mShowPositiveButton = getArguments().getBoolean("show_positive_button", true);

		// If the layout lacks either notice view, findViewById returns null and the resulting
		// exception is caught and printed. Because the divider and cancel button are hidden first,
		// they still follow the setting.
		try {
			TextView select_another_approver_notict_tv = (TextView) view.findViewById(R.id.select_another_approver_notict_tv);
			View select_another_approver_notict_layout = view.findViewById(R.id.select_another_approver_notict_layout);
			if (!mShowPositiveButton) {
				mDivider.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				select_another_approver_notict_tv.setVisibility(View.GONE);
				select_another_approver_notict_layout.setVisibility(View.GONE);
			} else {
				select_another_approver_notict_tv.setVisibility(View.VISIBLE);
				select_another_approver_notict_layout.setVisibility(View.VISIBLE);
				select_another_approver_notict_layout.setOnClickListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String cancelString = getArguments().getString("cancelString");
		String confirmString = getArguments().getString("confirmString");
		if (cancelString != null) {
			btnCancel.setText(cancelString);
		}
		if (confirmString != null) {
			btnConfirm.setText(confirmString);
		}
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		return view;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the title area and applies the no_title_dialog style; this has to happen in
		// onCreate, before the dialog is built.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.no_title_dialog);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound fields once the view is gone, so they stay null until the next
		// onCreateView.
		ButterKnife.unbind(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel notifies the listener and then always dismisses. Confirm and the notice layout
		// only notify, so the caller decides whether to close the dialog.
		if (v.getId() == R.id.btn_cancel) {
			if (onClickListener != null)
				onClickListener.onClick(v);
			dismiss();
		} else {
			if (onClickListener != null)
				onClickListener.onClick(v);
		}
	}

	/**
	 * Returns the frame container that holds the caller's layout, not that layout itself; it is
	 * null before onCreateView and after onDestroyView.
	 */
	public View getContentView() {
		return frameLayout;
	}

}
