/*
 * Handles <kk> tags during Html parsing. The opening tag records where its text starts; the
 * closing tag parses that text as expression JSON and, for types 1 to 4, replaces it with the
 * expression's text.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.text.Editable;
import android.text.Html;

import cn.com.pelrovio.projectk.domain.Expression;

import org.xml.sax.XMLReader;

/**
 * 处理 TextView 中的 KK 自定义标签，将表情 JSON 替换为其文本
 */
public class KKTagHandler implements Html.TagHandler {

	private int mStartIndex;
	private int mEndIndex;

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

		// Tag names match in any case; the start offset is a single field, so a nested kk tag
		// would overwrite it.
		if (tag.toUpperCase().equals("KK")) {
			if (opening) {
				mStartIndex = output.length();
			} else {
				mEndIndex = output.length();
				endHandle(output);
			}

		}

	}

	public void endHandle(Editable output) {
		String textExpression = output.toString().substring(mStartIndex, mEndIndex);
		Expression expression = Expression.json2Obj(textExpression);
		if (expression.getType() == 1 || expression.getType() == 2
				|| expression.getType() == 3 || expression.getType() == 4) {
			output.toString().substring(mStartIndex, mEndIndex);
			output.replace(mStartIndex, mEndIndex, expression.getText());
		}
	}

}
