/*
 * Limits an EditText by a weighted length in which each character that Basic_Util.isChinese
 * accepts counts as two units and any other as one, allowing limit/2 after halving.
 * beforeTextChanged saves the text from before each edit, so onTextChanged can put back a trimmed
 * copy on overflow. afterTextChanged mirrors the current text into bean.text.
 */
package cn.com.pelrovio.projectk.act.small_talk.shareutile;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.pelrovio.projectk.util.Basic_Util;

public class TextWatcherListener implements TextWatcher {
	private int wordNum;// 记录文字数量
	private Context mContext;
	private int limit;
	private String toastStr;
	private EditText ed;
	ImageInClass bean;
	int remainingWordNum; 
	String edText;
	
	public TextWatcherListener(){
		
	}
	public TextWatcherListener(Context context, int limit, String toastStr, EditText ed, ImageInClass bean) {
		this.mContext = context;
		this.limit = limit;
		this.toastStr = toastStr;
		this.ed = ed;
		this.bean = bean;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(bean!=null)
			bean.text = s.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		edText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		wordNum = 0;
		//判断汉字
		for(int i = 0 ; i < s.length() ; i++){
			char ch = s.charAt(i);
			if(Basic_Util.isChinese(ch))
				wordNum += 2;
			else
				wordNum++;
		}
		// Integer halving: with limit 10, "abc" is 3 units and counts 1, while three Chinese
		// characters are 6 units and count 3, leaving 2.
		int current_word_num = wordNum/2;
		remainingWordNum = limit / 2 - current_word_num;
		if (remainingWordNum < 0) {
			// On overflow, restore the text from before the change, cut to fit the weighted limit if
			// it is at least limit/2 long. The toast shows even when nothing is restored.
			if(edText!=null && !edText.equals("")&&limit>2){
				if(edText.length()>=limit/2)
					edText = edText.substring(0, fitLength(edText));
				ed.setText(edText);
			}
			Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the index of the first character that pushes the halved units past limit/2; with
	 * limit 4, "abcdef" reaches 6 units at index 5, so "abcde" is kept.
	 */
	private int fitLength(String text){
		int units = 0;
		for(int i = 0 ; i < text.length() ; i++){
			units += Basic_Util.isChinese(text.charAt(i)) ? 2 : 1;
			if(units/2 > limit/2)
				return i;
		}
		return text.length();
	}

}
