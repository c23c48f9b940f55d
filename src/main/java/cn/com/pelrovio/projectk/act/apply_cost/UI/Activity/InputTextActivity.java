/*
 * Single-field entry screen that returns the typed text to the screen that started it. initData
 * reads the title, position, input type, default value and an optional password flag from the
 * intent. setViews shows the title, pre-fills the default value and, for decimal input, limits the
 * value to two decimals and turns a leading dot into "0.". Tapping the right title icon returns
 * the text together with the original position under RESULT_OK and closes the keyboard. The
 * exception is an amount title with decimal input whose text is over 15 characters: then only an
 * error toast is shown.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

public class InputTextActivity extends BaseCostActivity {

    @Bind(R.id.et_value)
    EditText et_value;
    /**
     * The position is echoed back unchanged in the result, so the caller can tell which item was
     * edited.
     */
    int position;
    String title, default_value;
    int input_type;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_enter_text_layout);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        String password = getIntent().getStringExtra("password");
        // Masking applies only when the extra is exactly the string "password"; any other value
        // leaves normal text input.
        if (!TextUtils.isEmpty(password) && password.equals("password")) {
            et_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Without extras the fields keep their defaults: title and default_value stay null, and
        // position and input_type stay 0.
        if (bundle != null) {
            title = bundle.getString("title");
            position = bundle.getInt("position");
            input_type = bundle.getInt("input_type");
            default_value = bundle.getString("default_value");
        }

    }

    @Override
    public void setMyListener() {
        title_right_icon.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        if (TextUtils.isEmpty(title)) {
            setTitle("请输入内容");
        } else {
            setTitle(title);
        }

        if (!TextUtils.isEmpty(default_value)) {
            et_value.setText(default_value);
            // A default of the literal text "null" is still put into the field; the hint is set as
            // well.
            if (default_value.equals("null"))
                et_value.setHint("请输入内容");
        }

        // input_type works as a marker from the caller: the decimal flag alone selects this
        // branch. The field then gets the full number class plus the decimal flag.
        if (input_type == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
            et_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//设置为数字输入的软键盘
            et_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 小数点后最多保留两位
                    if (s.toString().contains(".")) {
                        // len counts the characters after the first dot. For "12.345": length 6
                        // minus 1 minus dot index 2 gives 3, which is over 2, so the text is cut
                        // to index 2+3 and becomes "12.34".
                        int len = s.length() - 1 - s.toString().indexOf(".");
                        if (len > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            // setText fires this watcher again. On that pass two decimals remain,
                            // so the cut does not repeat.
                            et_value.setText(s);
                            // If start lies past the new last index, the cursor goes to the end.
                            // In the example, start 5 and length 5 put the cursor at 5, after
                            // "12.34".
                            et_value.setSelection(start > s.length() - 1 ? s.length() : start + 1);
                        }
                    }

                    // ".5" becomes "0.5" and the cursor goes to index 2, after "0.". The new text
                    // starts with "0", so the watcher does not loop.
                    if (s.toString().trim().startsWith(".")) {
                        s = "0" + s;
                        et_value.setText(s);
                        et_value.setSelection(2);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Puts the cursor after any pre-filled text.
        if (et_value.getText().length() > 0) {
            et_value.setSelection(et_value.getText().length());
        }


    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_icon:
                Bundle bundle = new Bundle();
                String value = et_value.getText().toString();
                // The 15-character limit counts the dot and the decimals, so "1234567890123.45"
                // (16 characters) is rejected. It applies only when the title contains "金" and the
                // input is decimal.
                if (!TextUtils.isEmpty(title) && title.contains("金")
                        && input_type == InputType.TYPE_NUMBER_FLAG_DECIMAL
                        && value.length() > 15) {
                    errMsg();
                } else {
                    // The text is returned as a Serializable under "et_value", and the position
                    // under "position".
                    bundle.putSerializable("et_value", et_value.getText().toString());
                    bundle.putInt("position", position);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    this.setResult(Activity.RESULT_OK, intent);
                    // The keyboard is closed before the screen finishes.
                    InputMethodUtils.closeInputMethod(context, et_value);
                    context.finish();
                }
                break;
        }
    }

    private void errMsg() {
        Toast.makeText(context, "金额不能超过15位", Toast.LENGTH_SHORT).show();
    }

}
