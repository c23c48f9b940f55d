/*
 * Base for registration screens: it handles both the toolbar's left button and the hardware back
 * key with the same confirm dialog. The dialog is shown only when the "isDefault" extra is true or
 * absent. OK logs in with um/pw and an empty company id, then calls finish_all(activity). Cancel
 * dismisses the dialog and calls finish_all().
 */
package cn.com.pelrovio.projectk.act.init;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.M_Dialog;

/**
 * 注册基类activity
 */
public class RegisterBaseActivity extends BaseActivity
{

	String dialogTitle = "提示";
	String dialogMessage = "您是否要退出当前注册页面?您现在可以选择直接进入应用!";
	/**
	 * Not assigned in this class; whatever they hold when OK is pressed is what gets passed to
	 * login.
	 */
	String um, pw;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setLeftButtonListener(R.drawable.pub_back_xml, new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				// The default of true means a missing extra still shows the dialog; with false the
				// left button does nothing.
				if (getIntent().getBooleanExtra("isDefault", true))
				{
					M_Dialog dialog = new M_Dialog(getActivity());
					dialog.setTitle(dialogTitle);
					dialog.setMessage(dialogMessage);
					// This path labels OK with dialog_register_into_title, while the back-key path
					// uses dialog_into_index.
					dialog.setOK(R.string.dialog_register_into_title, new M_Dialog.M_DialogClick()
					{

						@Override
						public void click(Dialog dialog, View v)
						{
		 
							// Passes an empty company id and false, unlike the post-registration
							// login, which passes a company_id and true.
							Login_util.getInstance().login(um, pw, "", getActivity(),false);
 
							finish_all(getActivity());
							
						}
					});
					dialog.setCancel(R.string.dialog_register_item_exit_txt, new M_Dialog.M_DialogClick()
					{

						@Override
						public void click(Dialog dialog, View v)
						{
							dialog.dismiss();
							finish_all();

						}
					});
					dialog.show();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// With isDefault false, or for any other key, the event goes to the superclass unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("isDefault", true))
		{
			M_Dialog dialog = new M_Dialog(getActivity());
			dialog.setTitle(dialogTitle);
			dialog.setMessage(dialogMessage);
			dialog.setOK(R.string.dialog_into_index, new M_Dialog.M_DialogClick()
			{

				@Override
				public void click(Dialog dialog, View v)
				{
		 
					Login_util.getInstance().login(um, pw, "", getActivity(),false);
 
					finish_all(getActivity());
					
				}
			});
			dialog.setCancel(R.string.dialog_register_item_exit_txt, new M_Dialog.M_DialogClick()
			{

				@Override
				public void click(Dialog dialog, View v)
				{
					dialog.dismiss();
					finish_all();

				}
			});
			dialog.show();
			// Returning true consumes the back press, so the activity is not finished unless a
			// dialog button does it.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
