/*
 * One layout holds a share-target panel and attachment-source panels, and the constructor chosen
 * decides which are visible. With isEmail true, the boolean form shows the email attachment panel.
 * The String form shows the share panel for "0" and the attachment panel for anything else. The
 * int form shows the share panel with the copy row hidden when the value is 1. Each setter wires
 * one row to a caller callback and finds it on contentView, so it can be called right after
 * construction.
 */
package cn.com.pelrovio.projectk.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

public class ShareDialog extends Dialog {

    View contentView;

    /**
     * share_dialog_copy_ll is assigned only by the String constructor; the other constructors
     * leave it null.
     */
    public LinearLayout choose_file_dialog_ll,choose_file_dialog_email_ll, share_dialog_copy_ll, share_dialog_ll;
    TextView share_dialog_title,share_dialog_bussinesses_tv;
    Context context;
    /**
     * Set only by the String constructor.
     */
    String type;
    boolean isEmail;

    EditText editText;

    public ShareDialog(Context context, boolean isEmail) {
        super(context, R.style.no_title_dialog);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(
                R.layout.share_dialog, null);
        setContentView(contentView);

        choose_file_dialog_ll = (LinearLayout) findViewById(R.id.choose_file_dialog_ll);
        choose_file_dialog_email_ll = (LinearLayout) findViewById(R.id.choose_file_dialog_email_ll);
        share_dialog_ll = (LinearLayout) findViewById(R.id.share_dialog_ll);
        share_dialog_title = (TextView) findViewById(R.id.share_dialog_title);
        share_dialog_bussinesses_tv = (TextView) findViewById(R.id.share_dialog_bussinesses_tv);
        
        if (!context.getPackageName().equals("cn.com.xinnetapp.projectk.act") && !HttpAddress.GL_ADDRESS.equals("http://app.example/")) {
            share_dialog_bussinesses_tv.setText("工作圈");
        } else {
            share_dialog_bussinesses_tv.setText("工作圈");
        }

        // When isEmail is false no visibility changes, so the panels show as the layout defines
        // them.
        if (isEmail) {
            share_dialog_title.setText("上传附件");
            share_dialog_ll.setVisibility(View.GONE);
            choose_file_dialog_ll.setVisibility(View.GONE);
            choose_file_dialog_email_ll.setVisibility(View.VISIBLE);
        }
    }

    public ShareDialog(Context context, String type) {
        super(context, R.style.no_title_dialog);
        this.context = context;
        this.type = type;

        contentView = LayoutInflater.from(context).inflate(
                R.layout.share_dialog, null);
        setContentView(contentView);

        choose_file_dialog_ll = (LinearLayout) findViewById(R.id.choose_file_dialog_ll);
        share_dialog_copy_ll = (LinearLayout) findViewById(R.id.share_dialog_copy_ll);
        choose_file_dialog_email_ll = (LinearLayout) findViewById(R.id.choose_file_dialog_email_ll);
        share_dialog_ll = (LinearLayout) findViewById(R.id.share_dialog_ll);
        share_dialog_title = (TextView) findViewById(R.id.share_dialog_title);
        share_dialog_bussinesses_tv = (TextView) findViewById(R.id.share_dialog_bussinesses_tv);
        
        if (!context.getPackageName().equals("cn.com.xinnetapp.projectk.act") && !HttpAddress.GL_ADDRESS.equals("http://app.example/")) {
            share_dialog_bussinesses_tv.setText("工作圈");
        } else {
            share_dialog_bussinesses_tv.setText("工作圈");
        }

        // type must be non-null; any value other than "0" is taken as an attachment request.
        if (type.equals("0")) {
            share_dialog_title.setText("分享到");
            share_dialog_ll.setVisibility(View.VISIBLE);
            choose_file_dialog_ll.setVisibility(View.GONE);

        } else {
            share_dialog_title.setText("上传附件");
            share_dialog_ll.setVisibility(View.GONE);
            choose_file_dialog_ll.setVisibility(View.VISIBLE);
        }

    }

    public ShareDialog(Context context, int type) {
        super(context, R.style.no_title_dialog);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(
                R.layout.share_dialog, null);
        setContentView(contentView);

        choose_file_dialog_ll = (LinearLayout) findViewById(R.id.choose_file_dialog_ll);
        choose_file_dialog_email_ll = (LinearLayout) findViewById(R.id.choose_file_dialog_email_ll);
        share_dialog_ll = (LinearLayout) findViewById(R.id.share_dialog_ll);
        share_dialog_title = (TextView) findViewById(R.id.share_dialog_title);
        share_dialog_bussinesses_tv = (TextView) findViewById(R.id.share_dialog_bussinesses_tv);
        
        if (!context.getPackageName().equals("cn.com.xinnetapp.projectk.act") && !HttpAddress.GL_ADDRESS.equals("http://app.example/")) {
            share_dialog_bussinesses_tv.setText("工作圈");
        } else {
            share_dialog_bussinesses_tv.setText("工作圈");
        }

        // For any value other than 1 the panels keep the layout's defaults.
        if (type == 1) {
            share_dialog_title.setText("分享到");
            share_dialog_ll.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the copy row's space in the layout.
            contentView.findViewById(R.id.share_dialog_copy_ll).setVisibility(View.INVISIBLE);
            choose_file_dialog_ll.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each setter replaces any listener already on its row, and the callback gets this dialog and
     * the clicked view; nothing here dismisses the dialog, so the callback must.
     */
    public void shareToBussiness(final MC_DialogClick click) {
        contentView.findViewById(R.id.share_dialog_bussiness_ll)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });
    }

    public void shareToBussinesses(final MC_DialogClick click) {
        contentView.findViewById(R.id.share_dialog_bussinesses_ll)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });
    }

    public void setCancel(final MC_DialogClick click) {
        contentView.findViewById(R.id.share_dialog_cancle)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });

    }

    /**
     * The int constructor hides this row when type is 1, so this handler cannot fire in that case.
     */
    public void shareCopy(final MC_DialogClick click) {
        contentView.findViewById(R.id.share_dialog_copy_ll)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });

    }

    public void setTakePhoto(final MC_DialogClick click) {
        contentView.findViewById(R.id.choose_file_take_photoo_ll)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });

    }
    
    /**
     * The Email variants target rows in the email panel, which only the boolean constructor makes
     * visible here.
     */
    public void setTakePhotoEmail(final MC_DialogClick click) {
        contentView.findViewById(R.id.choose_file_take_photoo_email_ll)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });

    }

    public void setPicture(final MC_DialogClick click) {
        contentView.findViewById(R.id.choose_file_picture_ll)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });
    }
    
    public void setPictureEmail(final MC_DialogClick click) {
        contentView.findViewById(R.id.choose_file_picture_email_ll)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });
    }

    public void setVideo(final MC_DialogClick click) {
        contentView.findViewById(R.id.choose_file_video_ll)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });
    }

    public void setFile(final MC_DialogClick click) {
        contentView.findViewById(R.id.choose_file_file_ll)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });
    }
    
    public void setFileEmail(final MC_DialogClick click) {
        contentView.findViewById(R.id.choose_file_file_email_ll)
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        click.click(ShareDialog.this, v);

                    }
                });
    }

    /**
     * Shared callback shape for every row in this dialog; v identifies which row was tapped.
     */
    public interface MC_DialogClick {
        void click(Dialog dialog, View v);
    }

}
