package cn.com.pelrovio.projectk.act.home.message;

/**
 * What one app message row shows (AppMessageUtils.setValue): title, text and send time, and
 * detailIsShow, set for a message that is complete in itself (a plain or withdrawn one), which has
 * no detail screen to open.
 */
public class AppmessageHelpBean {
	private String title;
	private String content;
	private String date;
	private boolean detailIsShow;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isDetailIsShow() {
		return detailIsShow;
	}

	public void setDetailIsShow(boolean detailIsShow) {
		this.detailIsShow = detailIsShow;
	}
}
