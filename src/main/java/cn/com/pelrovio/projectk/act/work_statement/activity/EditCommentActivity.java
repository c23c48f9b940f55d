/*
 * Edits and posts a comment on a report. The screen reads the report id, type, member name and
 * target member id from its starting intent. The user can type text, insert face images from a
 * FaceView panel, and append an @name picked through MemberSelectHelper. Everything is then posted
 * to the report comment address. A TextWatcher keeps shared state (resetText, inputAfterText,
 * remainingWordNum) that rejects emoji by restoring the previous text and keeps a running count of
 * remaining characters, which the submit button checks. A reply with code "0" sends the
 * update_comment_list broadcast and closes the screen.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.im.view.FaceView;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.face.Expressions;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EditCommentActivity extends Activity implements
        android.view.View.OnClickListener {

    private ImageButton ib_back, ib_submit;
    private EditText et_edit_comment;
    private ImageView iv_add_people, iv_face;
    private LinearLayout mFaceLayout;// 表情父布局
    private FaceView mFaceView;// 表情布局

    private TextView tv_contente_number;
    private RelativeLayout rl_notice_textNum;
    
    /**
     * These values come from the starting intent and are sent unchanged as form fields of the
     * comment request.
     */
    private String report_id = "";
    /**
     * Filled by onActivityResult with the single picked member; only its first entry is read.
     */
    List<Member_id_info> members = new ArrayList<Member_id_info>();
    private String type = "";
    private String member_name = "";
    private String to_member_id="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edit);
        report_id = getIntent().getStringExtra("report_id");
        type = getIntent().getStringExtra("type");
        member_name = getIntent().getStringExtra("member_name");
        to_member_id =  getIntent().getStringExtra("to_member_id");
        initView();
        registerListener();
    }

    private void registerListener() {
        ib_back.setOnClickListener(this);
        ib_submit.setOnClickListener(this);
        iv_add_people.setOnClickListener(this);
        iv_face.setOnClickListener(this);
        et_edit_comment.addTextChangedListener(textWatcher);

    }

    /**
     * State shared between beforeTextChanged and onTextChanged. resetText marks a change made by
     * the watcher itself, and inputAfterText holds the text as it was before the latest edit.
     * remainingWordNum is the count left under the limit, which onClick reads before submitting.
     */
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;
    private int remainingWordNum;// 剩余的字数

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // When the emoji check restores the old text, setText calls this watcher again.
            // resetText makes that nested call skip the check and clear the flag, so the restore
            // does not repeat itself.
            if (!resetText) {
                // 限制输入表情符号
                if (s.length() >= 2) {
                    if (containsEmoji(s.toString())) {
                        resetText = true;
                        Toast.makeText(EditCommentActivity.this, "暂不支持输入表情符号",
                                Toast.LENGTH_SHORT).show();
                        // Putting back inputAfterText drops the whole edit that brought in the
                        // emoji, and the cursor is then moved to the end.
                        et_edit_comment.setText(inputAfterText);
                        CharSequence text = et_edit_comment.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                        // Returns without counting, because the nested call made by setText has
                        // already counted the restored text.
                        return;
                    }
                }
            } else {
                resetText = false;
            }

            // 限制输入字数
            int wordNum = 0;
            // Chinese characters weigh 2 and all others weigh 1, and halving the sum gives the
            // count rounded down. So 3 Latin letters count as 1, and 150 Chinese characters count
            // as 150.
            for (int i = 0; i < s.length(); i++) {

                char sr = s.charAt(i);
                if (Basic_Util.isChinese(sr)) {
                    wordNum = wordNum + 2;// 中文算2个字节
                } else {
                    wordNum++;// 英文算1个字节
                }
            }

            // 当前输入的字数(中文字和英文字母都是一个)
            int current_word_num = wordNum / 2;
            // Half of limit 400 gives a cap of 200. For example, 195 Chinese characters leave 5,
            // shown in gray, while 205 leave -5, shown in red.
            remainingWordNum = limit / 2 - current_word_num;// 剩余的字数

            
            // The counter row shows only when 10 or fewer remain, or the count is negative, and is
            // hidden above 10.
            if (remainingWordNum < 11 && remainingWordNum > -1) {
            	rl_notice_textNum.setVisibility(View.VISIBLE);
                tv_contente_number.setText(String.valueOf(remainingWordNum));
                tv_contente_number.setTextColor(getResources().getColor(R.color.gray));
            } else if (remainingWordNum < 0) {
            	rl_notice_textNum.setVisibility(View.VISIBLE);
                tv_contente_number.setTextColor(getResources().getColor(R.color.red));
                tv_contente_number.setText(String.valueOf(remainingWordNum)); //显示负数
            } else if (remainingWordNum > 10) {
            	rl_notice_textNum.setVisibility(View.GONE);
            }
        }

        // The limit is in weighted units, where a Chinese character counts 2.
        private int limit = 400;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // Skipped while the watcher restores text, so inputAfterText keeps the text the user
            // had before the rejected edit.
            if (!resetText) {
                cursorPos = et_edit_comment.getSelectionEnd();
                inputAfterText = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returns true as soon as any char falls outside the ranges that isEmojiCharacter accepts.
     * Surrogate halves (0xD800 to 0xDFFF) are outside them, and Java uses these for characters
     * above 0xFFFF such as most emoji. Control chars other than NUL, tab, line feed and carriage
     * return are outside them too.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     * 
     * @param codePoint
     *            比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for the accepted chars: NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to
        // 0xFFFD. A char holds at most 0xFFFF, so the last range adds none.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Looks up the views and builds the FaceView, whose selections are inserted at the cursor by
     * setNOKKJsonSpannableString. The FaceView content is placed inside face_layout.
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_submit = (ImageButton) findViewById(R.id.ib_submit);
        et_edit_comment = (EditText) findViewById(R.id.et_edit_comment);
        iv_add_people = (ImageView) findViewById(R.id.iv_add_people);

        iv_face = (ImageView) findViewById(R.id.iv_face);
        mFaceLayout = (LinearLayout) findViewById(R.id.face_layout);// 表情

        tv_contente_number = (TextView) findViewById(R.id.tv_contente_number);
        rl_notice_textNum = (RelativeLayout) findViewById(R.id.rl_notice_textNum);
        mFaceView = new FaceView(this, new FaceView.FaceSelectLinster() {

            @Override
            public void onSelectItem(String faceDes) {
                setNOKKJsonSpannableString(faceDes);
            }

        });

        mFaceLayout.addView(mFaceView.getContentView());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.ib_back:
            finish();
            break;
        // remainingWordNum is updated only by the watcher, so it is 0 before any typing. The
        // request method's own empty check handles that case.
        case R.id.ib_submit:
            if (remainingWordNum < 0) {
                Toast.makeText(this, "字数超过限制(200字以内)", Toast.LENGTH_SHORT).show();
            } else {
                submintCommentRequest();
            }
            break;
        case R.id.iv_face:
            // Shows the face panel and closes the soft keyboard for the comment field.
            mFaceView.setVisiable(View.VISIBLE, null);
            InputMethodUtils.closeInputMethod(this, et_edit_comment);
            break;

        case R.id.iv_add_people:

            // Opens single-member selection; the pick comes back through onActivityResult.
            MemberSelectHelper.selectMemberSingle(this, "评论", false);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the face layout is showing, back hides the face view instead of leaving. Otherwise
        // the screen closes with the horizontal slide exit.
        if (mFaceLayout.getVisibility() == View.VISIBLE) {
            mFaceView.setVisiable(View.GONE, null);
        } else {
            finish();
            ActivityTransitionUtils.slideHorizontalExit(this);
        }

    }

    /**
     * Inserts the face description at the cursor and shows it as the matching image. The text is
     * copied into a SpannableString, an ImageSpan decoded from the Expressions.faceMap resource
     * covers the inserted range, and the result is set back. For example, a 4-char description
     * inserted at 10 is covered on 10 to 14, and the cursor lands at 14. Setting the text runs the
     * TextWatcher, so the description's chars count toward the limit.
     */
    void setNOKKJsonSpannableString(String faceDes) {
        int index = et_edit_comment.getSelectionStart();
        boolean isEnd = false;
        // Checked before inserting, because afterwards the length includes the description.
        if (index == et_edit_comment.length()) {
            isEnd = true;
        }
        et_edit_comment.getText().insert(index, faceDes);

        SpannableString spannableString = new SpannableString(
                et_edit_comment.getText());

        int faceRes = Expressions.faceMap.get(faceDes);

        spannableString.setSpan(
                new ImageSpan(this, BitmapFactory.decodeResource(
                        this.getResources(), faceRes)), index, index
                        + faceDes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        et_edit_comment.setText(spannableString);
        if (isEnd) {
            et_edit_comment.setSelection(et_edit_comment.length());
        } else {
            et_edit_comment.setSelection(index + faceDes.length());
        }
    }

    /**
     * Posts the comment unless the text is empty. Each reply path hides the progress dialog. Code
     * "0" broadcasts the list update and finishes, any other code is shown through
     * ShowServiceMessage, an unparsable reply toasts that the server is busy, and a network
     * failure only hides the dialog.
     */
    private void submintCommentRequest() {
    	String content = et_edit_comment.getText().toString();
    	if (TextUtils.isEmpty(content)) {
			Toast.makeText(EditCommentActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", Login_util.getInstance().getToken(EditCommentActivity.this));
			map.put("content", content);
			map.put("to_member_id", to_member_id);
			map.put("member_name", member_name);
			map.put("type", type);
			map.put("report_id", report_id);
			ProgressDialogUtils.showProgress(getResources().getString( com.chad.library.R.string.loading), EditCommentActivity.this);
			HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
			httpHelperBean.params = map;
			httpHelperBean.url = HttpAddress.REPORT_COMMENT;

			HttpHelpers.xutilsPostRequest(EditCommentActivity.this, httpHelperBean,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result;
							try {
								result = responseInfo.result;
								final JSONObject jsonObject = new JSONObject(result);
								// getString throws when "code" is absent, so such a reply ends in
								// the catch block.
								final String code = jsonObject.getString("code");
								if ("0".equals(code)) {
									ProgressDialogUtils.hideProgress();
									// The broadcast carries no extras and is sent before the
									// screen finishes.
									BroadcastUtils.sendBrodcast(EditCommentActivity.this,
											"net.update_comment_list", null);
									
									EditCommentActivity.this.finish();
								} else {
									ProgressDialogUtils.hideProgress();
									ShowServiceMessage.Show(EditCommentActivity.this, code);
								}

							} catch (Exception e) {
								ProgressDialogUtils.hideProgress();
								Toast.makeText(EditCommentActivity.this, R.string.toast_servers_busy,
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ProgressDialogUtils.hideProgress();
						}
					});
		}
    }

    /**
     * Any result first clears members, so only the latest pick is used. With data, the picked
     * member's name is appended as "@" plus the name, so "hi" becomes "hi@" followed by the name.
     * The cursor is moved to the end in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        members.clear();
        if (data != null) {
            MemberSelectHelper.loadSingleMemberData(data, resultCode, members);
            String content = et_edit_comment.getText().toString();
            if (members != null && members.size() > 0) {
                String name = members.get(0).getMember_name();
                et_edit_comment.setText(content + "@" + name );
            }
        }

        et_edit_comment.setSelection(et_edit_comment.getText().length());
    }

}
