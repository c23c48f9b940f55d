/*
 * Shows one app's messages in a plain list built in code, filled from the database through
 * loadMessages, which a subclass can replace to pick another set. onCreateView reads the message
 * item, wires the adapter to the fragment's own list and registers the broadcast receiver, and
 * onDestroyView unregisters it. loadData refills that same list in place and runs on resume, when
 * the fragment is shown again, and on each broadcast.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.util.IMDbHelper;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The read messages of one app (the "im_message_item" argument, its toId is the app id), newest
 * first. A tap opens the message's detail screen; rows scrolled into view that have none are
 * marked read. The list reloads when shown and when all are marked read
 * ("com.cn.appmessage.Broadcaset").
 */
public class AppMessageListReadFragment extends Fragment {
	/**
	 * Set from the arguments in onCreateView; its toId is the app id passed to loadMessages, so
	 * loadData must not run before the view is created.
	 */
	protected ImMessageItem mImMessageItem;
	/**
	 * The one list that the adapter and both listeners share; it is cleared and refilled in place,
	 * never replaced, so the adapter always sees the current rows.
	 */
	private List<ImMessage> mImMessages = new ArrayList<ImMessage>();
	private AppMessageListAdapter mAdapter;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadData();
		}
	};

	public static AppMessageListReadFragment newInstance(ImMessageItem imMessageItem) {
		AppMessageListReadFragment fragment = new AppMessageListReadFragment();
		fragment.setArguments(arguments(imMessageItem));
		return fragment;
	}

	/**
	 * Shared with the unread subclass, so both build the bundle under the key that onCreateView
	 * reads.
	 */
	static Bundle arguments(ImMessageItem imMessageItem) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("im_message_item", imMessageItem);
		return bundle;
	}

	/** The messages this tab lists. */
	protected List<ImMessage> loadMessages(String appId) throws DbException {
		return IMDbHelper.loadReadImMessageByAppId(appId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImMessageItem = getArguments().getParcelable("im_message_item");
		ListView listView = new ListView(getActivity());
		mAdapter = new AppMessageListAdapter(getActivity(), mImMessages);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header rows, so the tapped position indexes the message list
				// directly.
				ImMessage msg = mImMessages.get(position);
				// Only an unread message is written back; a failed save is only logged and the
				// detail still opens.
				if (msg.isRead == 0) {
					msg.isRead = 1;
					try {
						IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), msg);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				AppMessageUtils.toAppApply(getActivity(), msg);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				AppMessageUtils.getInstance().setIsRead(totalItemCount, firstVisibleItem, visibleItemCount, mImMessages);
			}
		});
		// Registered with the view and unregistered in onDestroyView, so the receiver lives as
		// long as the list it refreshes.
		BroadcastUtils.registerBroadcast(getActivity(), "com.cn.appmessage.Broadcaset", mReceiver);
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		BroadcastUtils.unRegister(getActivity(), mReceiver);
	}

	private void loadData() {
		// Clearing first means that a failed or null load shows an empty list instead of stale
		// rows; the adapter is notified in every case.
		mImMessages.clear();
		try {
			List<ImMessage> messages = loadMessages(mImMessageItem.getToId());
			if (messages != null) {
				mImMessages.addAll(messages);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		mAdapter.notifyDataSetChanged();
	}
}
