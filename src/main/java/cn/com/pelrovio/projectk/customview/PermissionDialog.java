/*
 * Dialog shown after an item is uploaded or created, offering two permission choices. The
 * constructor attaches the layout and sets every label at once. A non-zero folder_id picks one
 * pair of choice labels and zero picks the other, while isUploadFile picks the success message.
 * Callers attach click handlers to the two choice views through the two setters, which look them
 * up on contentView.
 */
package cn.com.pelrovio.projectk.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

public class PermissionDialog extends Dialog {

    Context    context;
    View       contentView;
    TextView   permission_dialog_info, extends_adjust_permiss_tv,
            extends_permiss_tv;
    int        folder_id;

    public PermissionDialog(Context context, int folder_id, boolean isUploadFile) {
        super(context, R.style.M_dialog_for_upload);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(
                R.layout.permission_dialog, null);
        // Attached in the constructor, so the lookups below and the setters work before the dialog
        // is shown.
        setContentView(contentView);

        permission_dialog_info = (TextView) contentView
                .findViewById(R.id.permission_dialog_info);
        extends_adjust_permiss_tv = (TextView) contentView
                .findViewById(R.id.extends_adjust_permiss_tv);
        // Uses the dialog's findViewById instead of contentView's; this works only because
        // setContentView ran just above.
        extends_permiss_tv = (TextView) findViewById(R.id.extends_permiss_tv);

        // Tests the constructor parameter, which shadows the folder_id field; the field is not
        // assigned anywhere here.
        if (folder_id != 0) {
            extends_permiss_tv.setText("继承权限");
            extends_adjust_permiss_tv.setText("继承并调整权限");
        } else {
            extends_permiss_tv.setText("设置权限");
            extends_adjust_permiss_tv.setText("暂不设置");
        }

        // true selects the upload message and false the creation message.
        if (isUploadFile) {
            permission_dialog_info.setText("上传成功");
        } else {
            permission_dialog_info.setText("新建成功");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wires the callback to the view whose label was set second in each branch above.
     */
    public void setExtendsAdjustPermiss(final int id,
            final Permission_DialogClick click) {
        contentView.findViewById(R.id.extends_adjust_permiss_tv)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(PermissionDialog.this, v);

                    }
                });
    }

    /**
     * Wires the callback to the view whose label was set first in each branch above.
     */
    public void setExtendsPermiss(final int id, final Permission_DialogClick click) {
        contentView.findViewById(R.id.extends_permiss_tv).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(PermissionDialog.this, v);

                    }
                });
    }

    /**
     * Callbacks receive this dialog and the clicked view; nothing shown here dismisses the dialog,
     * so the callback has to.
     */
    public interface Permission_DialogClick {
        void click(Dialog dialog, View v);
    }

}
