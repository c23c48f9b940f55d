/*
 * DialogFragment that shows a frame with cancel and confirm buttons and inflates a caller-chosen
 * layout into its content area. The newInstance factories store the layout id and the show-cancel
 * flag in the arguments Bundle, and keep the click and create-view listeners in fields.
 * onCreateView reads the Bundle, binds views, adds the content and then passes the content view to
 * OnCreateViewListener. Clicks on both buttons go to one click listener, and cancel also dismisses
 * the dialog.
 */
package cn.com.pelrovio.projectk.act.wages.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

/**
 * Dialog
 * 
 */
public class WageConfirmDialog extends DialogFragment implements
        View.OnClickListener
{
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.frame_content)
    FrameLayout frameLayout;
    @Bind(R.id.divider)
    View mDivider;
    /**
     * Found by id in onCreateView; stays null when the chosen content layout has no edit_content
     * view.
     */
    EditText editText;
    /**
     * Only attached inside onCreateView, so it must be set with addTextWatcher before the view is
     * created.
     */
    TextWatcher watcher;
    /**
     * {@link #setInputTextType(int)}
     */
    public static final int TEXT = 0x0000;
    /**
     * {@link #setInputTextType(int)}
     */
    public static final int INTEGER = 0x2000;
    private int TEXT_TYPE = TEXT;
    View.OnClickListener onClickListener;
    OnCreateViewListener onCreateViewListener;
    /**
     * Re-read from the arguments in onCreateView. When false, the cancel button and divider are
     * hidden and the confirm button stays.
     */
    boolean mShowPositiveButton = true;

    /**
     * No-argument constructor the framework uses to re-create the fragment; an instance made this
     * way has no listeners.
     */
    public WageConfirmDialog()
    {
    }

    private WageConfirmDialog(View.OnClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
    }

    private WageConfirmDialog(View.OnClickListener onClickListener,
                              OnCreateViewListener onCreateViewListener)
    {
        this.onClickListener = onClickListener;
        this.onCreateViewListener = onCreateViewListener;
    }

    /**
     * Shows both buttons and passes no create-view callback.
     */
    public static WageConfirmDialog newInstance(int frame,
                                                View.OnClickListener onClickListener)
    {
        return newInstance(frame, onClickListener, null, true);
    }

    public static WageConfirmDialog newInstance(int frame,
                                                boolean showPositiveButton, View.OnClickListener onClickListener)
    {
        return newInstance(frame, onClickListener, null, showPositiveButton);
    }

    public static WageConfirmDialog newInstance(int frame,
                                                View.OnClickListener onClickListener,
                                                OnCreateViewListener onCreateViewListener,
                                                boolean showPositiveButton)
    {
        Bundle args = new Bundle();
        WageConfirmDialog fragment = new WageConfirmDialog(
                onClickListener, onCreateViewListener);
        // The keys written below must match the ones read back in onCreateView.
        fragment.setArguments(args);
        args.putInt("frame_content", frame);
        args.putBoolean("show_positive_button", showPositiveButton);
        return fragment;
    }

    public static WageConfirmDialog newInstance(int frame,
                                                View.OnClickListener onClickListener,
                                                OnCreateViewListener onCreateViewListener)
    {
        return newInstance(frame, onClickListener, onCreateViewListener, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.confirm_dialog_layout, container);
        // Binding must happen before btnCancel, btnConfirm, mDivider or frameLayout are used
        // below.
        ButterKnife.bind(this, view);

        mShowPositiveButton = getArguments().getBoolean("show_positive_button",
                true);
        if (!mShowPositiveButton)
        {
            mDivider.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }

        // This is the content layout id given to newInstance.
        int frame = getArguments().getInt("frame_content");
        // attachToRoot is false, so the content is returned unattached and is added to frameLayout
        // by the next line.
        View frameView = LayoutInflater.from(getActivity()).inflate(frame,
                container, false);
        frameLayout.addView(frameView);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Runs after the content is inside frameLayout, so the callback can look up child views of
        // the content.
        if (onCreateViewListener != null)
        {
            onCreateViewListener.onCreateViewFinish(frameView);
        }
        // The search starts at the dialog root, so an edit_content view inside the added content
        // is found.
        editText = (EditText) view.findViewById(R.id.edit_content);
        if (editText != null && watcher != null)
        {
            editText.addTextChangedListener(watcher);
        }
        return view;
    }

    @Override
    public void dismiss()
    {

        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.no_title_dialog);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Cancel notifies the listener and then dismisses. Any other id, such as confirm, only
     * notifies, so the listener must dismiss the dialog itself on confirm.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_cancel)
        {
            if (null != onClickListener)
            {
                onClickListener.onClick(v);
            }
            dismiss();
        } else
        {
            if (null != onClickListener)
            {
                onClickListener.onClick(v);
            }
        }
    }

    /**
     * Returns the frame container, not the inflated content. It is null before onCreateView and
     * after onDestroyView.
     */
    public View getContentView()
    {
        return frameLayout;
    }

    /**
     * 设置输入框类型
     * 
     * @param textType
     *            参考{@link #TEXT},{@link #INTEGER}选项
     */
    public void setInputTextType(int textType)
    {
        TEXT_TYPE = textType;

    }

    /**
     * Holds a single watcher, and a later call replaces it.
     */
    public void addTextWatcher(TextWatcher watcher)
    {
        this.watcher = watcher;
    }

    /**
     * Called once per onCreateView with the newly inflated content view.
     */
    public interface OnCreateViewListener
    {
        void onCreateViewFinish(View view);
    }
}
