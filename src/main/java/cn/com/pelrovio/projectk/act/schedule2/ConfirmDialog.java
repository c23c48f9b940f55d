/*
 * Dialog fragment that wraps a caller-supplied layout between a cancel button and a confirm
 * button. A newInstance factory stores the layout id and the button flags in the arguments, and
 * keeps the click listener and the view-created listener in fields. onCreateView inflates the
 * layout into frameLayout, applies the flags, reports the inflated layout to OnCreateViewListener,
 * and configures an optional EditText with id edit_content. The input type and text watcher must
 * be set before the view is created, since onCreateView is the only place that reads them.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Read only in onCreateView; INTEGER switches edit_content to numeric input that also allows a
     * decimal point.
     */
    private int TEXT_TYPE = TEXT;

    EditText editText;

    TextWatcher watcher;

    public static final int TEXT = 0;

    public static final int INTEGER = 1;

    @Bind(R.id.btn_cancel)
    Button btnCancel;

    @Bind(R.id.btn_confirm)
    Button btnConfirm;

    @Bind(R.id.divider)
    View mDivider;

    @Bind(R.id.frame_content)
    FrameLayout frameLayout;

    boolean mShowPositiveButton = true;
    boolean dissSure = true;

    View.OnClickListener onClickListener;

    OnCreateViewListener onCreateViewListener;

    public ConfirmDialog() {
    }

    /**
     * The listeners are plain fields rather than arguments, so an instance built through the
     * public no-arg constructor has null listeners; onClick and onCreateView both check for null.
     */
    private ConfirmDialog(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private ConfirmDialog(View.OnClickListener onClickListener, OnCreateViewListener onCreateViewListener) {
        this.onClickListener = onClickListener;
        this.onCreateViewListener = onCreateViewListener;
    }

    public static ConfirmDialog newInstance(int frame, View.OnClickListener onClickListener) {

        return newInstance(frame, onClickListener, null, true);
    }

    public static ConfirmDialog newInstance(int frame, boolean showPositiveButton, View.OnClickListener onClickListener) {

        return newInstance(frame, onClickListener, null, showPositiveButton);
    }


    public static ConfirmDialog newInstance(int frame, View.OnClickListener onClickListener, OnCreateViewListener onCreateViewListener, boolean showPositiveButton) {

        Bundle args = new Bundle();

        // The values are put after setArguments, which works because the fragment keeps this same
        // Bundle object. No "dissSure" key is stored here, so onCreateView falls back to true.
        ConfirmDialog fragment = new ConfirmDialog(onClickListener, onCreateViewListener);
        fragment.setArguments(args);
        args.putInt("frame_content", frame);
        args.putBoolean("show_positive_button", showPositiveButton);

        return fragment;

    }

    public static ConfirmDialog newInstance(int frame, View.OnClickListener onClickListener, OnCreateViewListener onCreateViewListener, boolean showPositiveButton,boolean dissSure) {

        Bundle args = new Bundle();

        ConfirmDialog fragment = new ConfirmDialog(onClickListener, onCreateViewListener);
        fragment.setArguments(args);
        args.putInt("frame_content", frame);
        args.putBoolean("show_positive_button", showPositiveButton);
        args.putBoolean("dissSure", dissSure);

        return fragment;

    }

    public static ConfirmDialog newInstance(int frame, View.OnClickListener onClickListener, OnCreateViewListener onCreateViewListener) {

        return newInstance(frame, onClickListener, onCreateViewListener, true);

    }

    public static interface OnCreateViewListener {
        public void onCreateViewFinish(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_dialog_layout, container);
        ButterKnife.bind(this, view);

        mShowPositiveButton = getArguments().getBoolean("show_positive_button", true);
        dissSure = getArguments().getBoolean("dissSure", true);

        // Hiding cancel and the divider leaves only the confirm button; if dissSure is also false,
        // neither button is visible.
        if (!mShowPositiveButton) {
            mDivider.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }
        
        // Leaves only the relabelled cancel button, which calls the listener and then dismisses
        // the dialog.
        if (!dissSure) {
            btnCancel.setText("知道了");
            btnConfirm.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }

        int frame = getArguments().getInt("frame_content");

        // Inflated without attaching and then added by hand, so frameView is the root of the
        // caller's layout, and that root is what OnCreateViewListener receives.
        View frameView = LayoutInflater.from(getActivity()).inflate(frame, container, false);
        frameLayout.addView(frameView);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        if (onCreateViewListener != null) {
            onCreateViewListener.onCreateViewFinish(frameView);
        }

        // Searched for in the whole dialog view; it exists only if the caller's layout defines
        // edit_content.
        editText = (EditText) view.findViewById(R.id.edit_content);

        if (editText != null) {
            if (TEXT_TYPE == INTEGER) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            if (watcher != null) {
                editText.addTextChangedListener(watcher);
            }
        }


        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.no_title_dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel calls the listener and then always dismisses; confirm only calls the listener, so
        // the caller must dismiss the dialog itself.
        if (v.getId() == R.id.btn_cancel) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
            dismiss();
        } else {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }

    }

    /**
     * Returns the wrapping FrameLayout, not the inflated layout; the caller's views are inside it
     * as its child.
     */
    public View getContentView() {
        return frameLayout;
    }

    public void setInputTextType(int textType) {
        this.TEXT_TYPE = textType;
    }

    public void addTextWatcher(TextWatcher watcher) {
        this.watcher = watcher;
    }

}
