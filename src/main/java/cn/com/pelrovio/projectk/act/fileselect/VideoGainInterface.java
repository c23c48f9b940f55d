/*
 * Callback that receives a list of video URL strings in one call.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import java.util.List;

public interface VideoGainInterface {
	public void getVideoUrl(List<String> urlList);
}
