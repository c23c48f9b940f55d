/*
 * Builds a yes/no AlertDialog inside a DialogFragment, so the fragment manager recreates it after
 * a configuration change.
 */
package cn.com.pelrovio.projectk.pubv.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.com.pelrovio.projectk.act.invitation.InvitationPhonecontactAct;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Asks whether to bring in the phone's contacts; yes opens the phone-contacts screen.
 */
public class UploadContactDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.prompt)
				.setMessage("是否上传手机通讯录？")
				.setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This is the fragment's startActivity, so the fragment must still be
						// attached when the button is tapped. The negative button's null listener
						// just closes the dialog.
						startActivity(new Intent(getActivity(), InvitationPhonecontactAct.class));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
}
