/*
 * Lists the device's videos and audio files from the media store in a two-group expandable list,
 * and lets the user check or uncheck them. Both queries run once the host activity exists. The
 * loading bar is then hidden, and either the empty view or the list is shown. A child click
 * toggles the file's check state and reports its path to the FileIncreaseInterface listener, which
 * can refuse new checks once its maximum is reached.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The picker's media tab: the phone's videos (first group) and audio files (second group) from the
 * media store. Checking a file reports its path through FileIncreaseInterface.
 */
public class MediaFragment extends Fragment {

	/**
	 * ButterKnife fills these in onCreateView and they are nulled again in onDestroyView, so they
	 * are usable only between those two calls.
	 */
	@Bind(R.id.expandlistview)
	ExpandableListView expandlistview;
	@Bind(R.id.pagertab_loding)
	ProgressBar pagertab_loding;
	@Bind(R.id.no_data_layout)
	View noDataLayout;

	/**
	 * May stay null. Files then still toggle their check state, but nothing is reported and no
	 * maximum applies.
	 */
	private FileIncreaseInterface fileIncrease;
	/**
	 * Created only when at least one file was found; the click listener that reads it is attached
	 * in the same branch.
	 */
	private MediaParentAdapter adapter;

	public static MediaFragment newInstance() {
		MediaFragment fragment = new MediaFragment();
		// An empty bundle means getArguments returns non-null for this fragment.
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.documents_list_layout, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A failed query returns an empty list, so it looks the same as having no files of that
		// kind.
		ArrayList<Video> videos = queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		ArrayList<Video> audios = queryMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		pagertab_loding.setVisibility(View.GONE);
		// The empty view is shown only when both lists are empty. If just one is empty, the list
		// still appears and that group has no children.
		if (videos.isEmpty() && audios.isEmpty()) {
			noDataLayout.setVisibility(View.VISIBLE);
			expandlistview.setVisibility(View.GONE);
			return;
		}
		noDataLayout.setVisibility(View.GONE);
		expandlistview.setVisibility(View.VISIBLE);
		// 顺序固定：第0组视频，第1组音频(MediaParentAdapter按组号选图标)
		LinkedHashMap<String, ArrayList<Video>> map = new LinkedHashMap<String, ArrayList<Video>>();
		map.put("视频", videos);
		map.put("音频", audios);
		adapter = new MediaParentAdapter(getActivity(), map, fileIncrease);
		expandlistview.setAdapter(adapter);
		expandlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Video video = (Video) adapter.getChild(groupPosition, childPosition);
				// Applies only when FileSelectActivity.limit20M is set. The limit is 20 * 1024 *
				// 1024 = 20,971,520 bytes, so a file of 20,971,521 bytes is refused. size always
				// holds a decimal long from queryMedia, so the parse succeeds. Returning false
				// leaves the check state unchanged.
				if (FileSelectActivity.limit20M && Long.parseLong(video.size) > 20 * 1024 * 1024) {
					Toast.makeText(getActivity(), "该文件已超过最大限制20M,无法上传", Toast.LENGTH_SHORT).show();
					return false;
				}
				// Unchecking always goes through. Checking is skipped when the listener reports
				// its maximum, and the list is redrawn in either case.
				if (video.isChecked()) {
					video.setChecked(false);
					if (fileIncrease != null) {
						fileIncrease.selectReduce(video.url);
					}
				} else if (fileIncrease == null || !fileIncrease.getSelectMax()) {
					video.setChecked(true);
					if (fileIncrease != null) {
						fileIncrease.selectIncrease(video.url);
					}
				}
				adapter.notifyDataSetChanged();
				return true;
			}
		});
	}

	/**
	 * Reads path, title and size for each row of the given media store table, newest modified
	 * first. An exception stops the reading but keeps the rows already read, and the cursor is
	 * closed in every case.
	 */
	private ArrayList<Video> queryMedia(Uri uri) {
		ArrayList<Video> list = new ArrayList<Video>();
		String[] columns = { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE };
		Cursor c = null;
		try {
			c = getActivity().getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
			while (c != null && c.moveToNext()) {
				Video video = new Video();
				video.url = c.getString(0);
				video.title = c.getString(1);
				// Kept as decimal text so the click listener's size check can parse it back with
				// Long.parseLong.
				video.size = String.valueOf(c.getLong(2));
				list.add(video);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound views here because the fragment can outlive its view.
		ButterKnife.unbind(this);
	}

	/**
	 * Must be called before onActivityCreated. The adapter receives the value at that moment,
	 * while the click listener reads the field on each click.
	 */
	public void setFileIncrease(FileIncreaseInterface fileIncrease) {
		this.fileIncrease = fileIncrease;
	}
}
