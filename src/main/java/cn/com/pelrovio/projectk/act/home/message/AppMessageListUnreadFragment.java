/*
 * Lists the unread messages of one app by reusing the whole read-tab fragment and replacing only
 * the query that fills it; the parent's loadData calls the override below, so refreshing, taps and
 * marking as read behave the same.
 */
package cn.com.pelrovio.projectk.act.home.message;

import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.util.IMDbHelper;

import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * The unread messages of one app; otherwise the same list as the read tab.
 */
public class AppMessageListUnreadFragment extends AppMessageListReadFragment {

	public static AppMessageListUnreadFragment newInstance(ImMessageItem imMessageItem) {
		AppMessageListUnreadFragment fragment = new AppMessageListUnreadFragment();
		fragment.setArguments(arguments(imMessageItem));
		return fragment;
	}

	@Override
	protected List<ImMessage> loadMessages(String appId) throws DbException {
		return IMDbHelper.loadUnReadImMessageByAppId(appId);
	}
}
