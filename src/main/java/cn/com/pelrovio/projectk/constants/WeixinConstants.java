/*
 * Holds constant strings: several Weixin app ids, one per name suffix, and, grouped in
 * ShowMsgActivity, three key names for a message's title, text and thumbnail data.
 */
package cn.com.pelrovio.projectk.constants;

public class WeixinConstants {
	
	public static final String APP_ID_GOUUSE = "YOUR_WEIXIN_APP_ID_GOUUSE"; 
	public static final String APP_ID_YUNMI = "YOUR_WEIXIN_APP_ID_YUNMI"; 
	public static final String APP_ID_MC = "YOUR_WEIXIN_APP_ID_MC"; 
	public static final String APP_ID_SZTT = "YOUR_WEIXIN_APP_ID_SZTT";
	public static final String APP_ID_HZYS = "YOUR_WEIXIN_APP_ID_HZYS";
	public static final String APP_ID_CRM = "YOUR_WEIXIN_APP_ID_CRM";  //CRM
	public static final String APP_ID_XINXIANG = "YOUR_WEIXIN_APP_ID_XINXIANG";
	
	 /**
	  * Only groups key names as constants; it has no behaviour of its own.
	  */
	 public static class ShowMsgActivity {
	        public static final String STitle = "showmsg_title";
	        public static final String SMessage = "showmsg_message";
	        public static final String BAThumbData = "showmsg_thumb_data";
	 }

}
