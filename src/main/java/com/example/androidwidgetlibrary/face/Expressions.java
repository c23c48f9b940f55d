package com.example.androidwidgetlibrary.face;

import com.example.androidwidgetlibrary.R;

import java.util.LinkedHashMap;

/**
 * The face codes that may appear in text, each mapped to its image. A code is its name in square
 * brackets, e.g. "[微笑]". The map keeps the order in which the faces are offered.
 */
public class Expressions {

	public static final LinkedHashMap<String, Integer> faceMap = new LinkedHashMap<String, Integer>();

	static {
		faceMap.put("[微笑]", R.drawable.face_01);
		faceMap.put("[撇嘴]", R.drawable.face_02);
		faceMap.put("[色]", R.drawable.face_03);
		faceMap.put("[发呆]", R.drawable.face_04);
		faceMap.put("[得意]", R.drawable.face_05);
		faceMap.put("[流泪]", R.drawable.face_06);
		faceMap.put("[害羞]", R.drawable.face_07);
		faceMap.put("[闭嘴]", R.drawable.face_08);
		faceMap.put("[睡]", R.drawable.face_09);
		faceMap.put("[大哭]", R.drawable.face_10);
		faceMap.put("[尴尬]", R.drawable.face_11);
		faceMap.put("[发怒]", R.drawable.face_12);
		faceMap.put("[调皮]", R.drawable.face_13);
		faceMap.put("[呲牙]", R.drawable.face_14);
		faceMap.put("[惊讶]", R.drawable.face_15);
		faceMap.put("[难过]", R.drawable.face_16);
		faceMap.put("[酷]", R.drawable.face_17);
		faceMap.put("[冷汗]", R.drawable.face_18);
		faceMap.put("[抓狂]", R.drawable.face_19);
		faceMap.put("[吐]", R.drawable.face_20);
		faceMap.put("[偷笑]", R.drawable.face_21);
		faceMap.put("[可爱]", R.drawable.face_22);
		faceMap.put("[白眼]", R.drawable.face_23);
		faceMap.put("[傲慢]", R.drawable.face_24);
	}
}
