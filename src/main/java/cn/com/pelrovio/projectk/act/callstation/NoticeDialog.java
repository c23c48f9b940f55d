/*
 * Builds a notice dialog in code, with no layout resource: a vertical LinearLayout holds a title
 * line, a message and an OK button that dismisses the dialog. setTitle and setContent write
 * straight into those views, so they work any time after construction. showDialog makes a touch
 * outside the dialog cancel it, then shows it.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * A short notice: a title, a message and an OK button that closes it.
 */
public class NoticeDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;

    public NoticeDialog(Context context, int theme) {
        super(context, theme);
        // 16dp in pixels for this screen; at density 2.0 that is 32px, used for the outer padding
        // and the gap above and below the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        contentView = new TextView(context);
        contentView.setPadding(0, padding, 0, padding);
        Button okButton = new Button(context);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(okButton);
        setContentView(layout);
    }

    /**
     * Puts the title into the title view inside the content rather than into the window's own
     * title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void showDialog() {
        setCanceledOnTouchOutside(true);
        show();
    }
}
