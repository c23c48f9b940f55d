/*
 * Prompts for one line of text and hands the entered text to caller callbacks. The constructor
 * inflates and attaches the layout at once, so the field and buttons exist before show() and the
 * setters can be called right away. Focusing the field asks for the soft keyboard to stay visible.
 */
package cn.com.pelrovio.projectk.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.com.xinnetapp.projectk.act.R;

public class CustomEditTextDialog extends Dialog {

    Context    context;
    EditText   editText;
    View       contentView;
    
    public CustomEditTextDialog(Context context) {
        super(context, R.style.M_dialog_for_upload);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.add_file_alert, null);
        setContentView(contentView);
        editText = (EditText) contentView.findViewById(R.id.file_name_et);
        // Selects whatever text the layout puts in the field, so typing replaces it.
        editText.selectAll();
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Runs only when focus is gained; losing focus leaves the soft-input mode as
					// it was.
					getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Reads the field at click time, so the callback gets the current text, or "" for an empty
     * field.
     */
    public void setOK(final int id, final MCET_DialogClick click) {
        contentView.findViewById(R.id.tdialog_btn_sure).setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                click.click(CustomEditTextDialog.this, v,editText.getText().toString());

            }
        });
    }
    
    /**
     * The cancel button also receives the current text, through the same callback shape as setOK.
     */
    public void setCancel(final int id, final MCET_DialogClick click) {
        contentView.findViewById(R.id.tdialog_btn_cancle).setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                click.click(CustomEditTextDialog.this, v,editText.getText().toString());

            }
        });
    }

    public interface MCET_DialogClick {
        void click(Dialog dialog, View v,String text);
    }
  
    

}
