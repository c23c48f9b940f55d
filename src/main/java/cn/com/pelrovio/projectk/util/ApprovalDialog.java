/*
 * A themed dialog that asks for a remark and passes the trimmed text to a ConfirmCallBack when
 * confirm is pressed. With canSetNull false, an empty remark shows a toast and keeps the dialog
 * open with focus on the field. With canSetNull true, the callback receives an empty string
 * whatever was typed. The view fields are only assigned in onCreate, so setTitle,
 * setEditTextSinleline and outside use of mEditText or mTxtTitle must wait until the dialog has
 * been created, for example after show().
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
import android.widget.Toast;

import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

public class ApprovalDialog extends Dialog implements View.OnClickListener
{
    private Button mBtnConfirm, mBtnCancel;
    public EditText mEditText;
    private Context mContext;
    /**
     * When true, confirm skips validation and sends "" instead of the typed text.
     */
    private boolean canSetNull = false;
    private ConfirmCallBack confirmCallBack;
    public TextView mTxtTitle;

    public interface ConfirmCallBack
    {
        public void clickdo(String remark);
    }

    public ApprovalDialog(Context context, ConfirmCallBack confirmCallBack)
    {
        super(context, R.style.ClockingConfirmDialog);
        mContext = context;
        this.confirmCallBack = confirmCallBack;
    }

    /**
     * This constructor leaves confirmCallBack unset, so setConfirmCallBack must be called before
     * confirm is pressed.
     */
    public ApprovalDialog(Context context, boolean canSetNull)
    {
        super(context, R.style.ClockingConfirmDialog);
        this.canSetNull = canSetNull;
        mContext = context;
    }

    public void setConfirmCallBack(ConfirmCallBack confirmCallBack)
    {
        this.confirmCallBack = confirmCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so the MATCH_PARENT width and WRAP_CONTENT
        // height passed to setContentView below decide its size.
        View inflateView = LayoutInflater.from(mContext).inflate(R.layout.approval_layout, null);
        mBtnConfirm = (Button) inflateView.findViewById(R.id.approval_confirm);
        mBtnCancel = (Button) inflateView.findViewById(R.id.approval_cancel);
        mEditText = (EditText) inflateView.findViewById(R.id.approval_edit);
        mTxtTitle = (TextView) inflateView.findViewById(R.id.approval_txt_title);
        setContentView(inflateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initListener();
    }

    public void setTitle(String title)
    {
        mTxtTitle.setText(title);
    }

    private boolean checkForm()
    {
        // trim never returns null, so only the empty check decides the result; text made only of
        // spaces counts as empty.
        if (mEditText.getText().toString().trim() == null || mEditText.getText().toString().trim().equals(""))
        {
            // The toast appears only when empty input is not allowed.
            if (!this.canSetNull)
                Toast.makeText(mContext, mContext.getResources().getString(R.string.clocking_check_content), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    public void setEditTextSinleline()
    {
        mEditText.setSingleLine();
        // Sets the field height to 40 multiplied by the factor GlobalVar.getPx returns for this
        // context, then centres the text and asks for a new layout so the change shows.
        mEditText.getLayoutParams().height = (int) (40 * GlobalVar.getPx(getContext()));
        mEditText.setGravity(Gravity.CENTER);
        mEditText.requestLayout();
    }

    private void initListener()
    {
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.approval_confirm:
                if (this.canSetNull)
                {
                    // In this mode the typed remark is discarded and an empty string is passed on.
                    confirmCallBack.clickdo("");
                    this.dismiss();
                }
                else if (checkForm())
                {
                    confirmCallBack.clickdo(mEditText.getText().toString().trim());
                    this.dismiss();
                }
                else
                {
                    // Validation failed: the dialog stays open and focus returns to the field,
                    // which checkForm has already flagged with a toast.
                    mEditText.requestFocus();
                }
                break;
            case R.id.approval_cancel:
                this.dismiss();
                break;
        }
    }

}
