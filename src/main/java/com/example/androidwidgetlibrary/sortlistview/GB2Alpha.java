package com.example.androidwidgetlibrary.sortlistview;

/**
 * Gives the first pinyin letter of each Chinese character, e.g. "张三" gives "zs". Other characters
 * are kept as they are.
 */
public class GB2Alpha {

	private static GB2Alpha instance = new GB2Alpha();

	public static GB2Alpha getInstance() {
		return instance;
	}

	/** 字符串的拼音首字母；null 得到 "" */
	public String String2Alpha(String sourceStr) {
		StringBuilder result = new StringBuilder();
		if (sourceStr == null) {
			return "";
		}
		CharacterParser parser = CharacterParser.getInstance();
		for (int i = 0; i < sourceStr.length(); i++) {
			char c = sourceStr.charAt(i);
			String pinyin = parser.convert(c);
			result.append(pinyin != null && pinyin.length() > 0 ? pinyin.charAt(0) : c);
		}
		return result.toString();
	}
}
