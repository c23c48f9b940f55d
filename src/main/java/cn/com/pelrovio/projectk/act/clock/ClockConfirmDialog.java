/*
 * Reusable confirmation dialog whose outer layout and inner content layout are both chosen by the
 * caller as resource ids. newInstance stores the ids and a show-cancel flag in the argument
 * Bundle, while the click and content-ready listeners go straight into fields. onCreateView
 * inflates the outer layout, binds its views, puts the inner content into the frame, wires both
 * buttons to onClick, then hands the content view to the creation listener.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ClockConfirmDialog extends DialogFragment implements View.OnClickListener {
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;

    public static final int INTEGER = 1;
    public static final int TEXT = 0;

    private int TEXT_TYPE = TEXT;
    boolean mShowPositiveButton = true;
    @Bind(R.id.divider)
    View mDivider;

    public ClockConfirmDialog() {

    }

    /**
     * The listeners live only in fields, not in the arguments, so an instance built by the public
     * no-argument constructor has none and its button taps do nothing.
     */
    private ClockConfirmDialog(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private ClockConfirmDialog(View.OnClickListener onClickListener, OnCreateViewListener onCreateViewListener) {
        this.onClickListener = onClickListener;
        this.onCreateViewListener = onCreateViewListener;
    }

    TextWatcher watcher;

    public static ClockConfirmDialog newInstance(int layout, int frameResId, android.view.View.OnClickListener onClickListener) {
        return newInstance(layout, frameResId, onClickListener, null, true);
    }


    public static ClockConfirmDialog newInstance(int layout, int frameResId, boolean isShowPostiveButton, android.view.View.OnClickListener onClickListener) {
        return newInstance(layout, frameResId, onClickListener, null, isShowPostiveButton);
    }

    /**
     * The Bundle is filled after setArguments; the values still arrive because the fragment keeps
     * this same Bundle object.
     */
    public static ClockConfirmDialog newInstance(int layout, int frameResId, android.view.View.OnClickListener onClickListener, OnCreateViewListener onCreateViewListener, boolean isShowPostiveButton) {
        Bundle args = new Bundle();
        ClockConfirmDialog fragment = new ClockConfirmDialog(onClickListener, onCreateViewListener);
        fragment.setArguments(args);
        args.putInt("layout", layout);
        args.putInt("frame_content", frameResId);
        args.putBoolean("show_positive_button", isShowPostiveButton);
        return fragment;
    }

    public static ClockConfirmDialog newInstance(int layout, int frameResId, android.view.View.OnClickListener onClickListener, OnCreateViewListener onCreateViewListener) {
        return newInstance(layout, frameResId, onClickListener, onCreateViewListener, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getArguments().getInt("layout");
        View v = inflater.inflate(layout, container);
        ButterKnife.bind(this, v);
        // A false flag hides both the divider and the cancel button, leaving only confirm; the
        // default of true keeps both when the flag is absent.
        mShowPositiveButton = getArguments().getBoolean("show_positive_button", true);
        if (!mShowPositiveButton) {
            mDivider.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }
        int frameResId = getArguments().getInt("frame_content");
        // Inflated without attaching so it can be added to the bound frame explicitly; frameLayout
        // is set by the ButterKnife.bind call above.
        View contentView = LayoutInflater.from(getActivity()).inflate(frameResId, container, false);
        frameLayout.addView(contentView);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Runs only after the content is in the frame and the buttons are wired, so the listener
        // can find and fill views inside contentView.
        if (onCreateViewListener != null) {
            onCreateViewListener.onCreateViewFinish(contentView);
        }
        return v;
    }

    @Bind(R.id.frame_content)
    FrameLayout frameLayout;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.no_title_dialog);
    }


    OnCreateViewListener onCreateViewListener;
    View.OnClickListener onClickListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone, so getContentView returns null from here
        // on.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        // Both branches forward to the same listener, so the caller tells cancel from confirm
        // through view.getId().
        switch (view.getId()) {
            case R.id.btn_cancel: {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
            break;
            default: {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        }
    }

    public interface OnCreateViewListener {
        void onCreateViewFinish(View contentView);
    }

    /**
     * Returns the outer frame holding the inflated content, not the content view itself; null
     * before onCreateView runs and after onDestroyView.
     */
    public View getContentView() {
        return frameLayout;
    }


}
