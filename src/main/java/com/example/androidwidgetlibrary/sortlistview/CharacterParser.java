package com.example.androidwidgetlibrary.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese characters into their full pinyin, e.g. "张三" gives "zhangsan". Other characters
 * are kept as they are.
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * The pinyin of one character, or null when it is not a Chinese character. A character with
	 * several readings gives the first one.
	 */
	String convert(char c) {
		try {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyin != null && pinyin.length > 0) {
				return pinyin[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 把一个词组转换为拼音；null 得到 "" */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String pinyin = convert(c);
			buffer.append(pinyin != null ? pinyin : String.valueOf(c));
		}
		return buffer.toString();
	}
}
