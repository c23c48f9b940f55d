/*
 * Shows the receipts passed in the "receipts" intent extra as a list grouped by status. All setup
 * runs in initWdget, which counts members per receipt status and writes each status's total into
 * every matching member's count_receiver. It then rebuilds the same list in place so attending,
 * undecided, not attending and unanswered members follow one another, and hands it to
 * MeetReceiptAdapter. Receipts with any status other than 0 to 3 are left out of the rebuilt list.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.os.Bundle;
import android.widget.ListView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.contactHome.PinyinComparatorMember;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;

import java.util.ArrayList;

public class MeetReceiptListActivity extends BaseActivity {

	/**
	 * 粗览会议回执界面
	 * */
	private ListView receipt_memberlist;
	private MeetReceiptAdapter adapter;
	private AQuery mAq;
	private ArrayList<MeetingDetailBean.Receipt> listReceipt;
	private CharacterParser characterParser;
	private PinyinComparatorMember pinyinComparatorMember;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.meet_receipt_layout);
		super.onCreate(savedInstanceState);
		initWdget();
		initData();

	}

	/**
	 * 初始化组件
	 */
	private void initWdget() {
		setTitle(getString(R.string.meeting_participation__people));
		// The extra must be present and hold an ArrayList of Receipt, because its size is read
		// immediately below.
		listReceipt = (ArrayList<MeetingDetailBean.Receipt>) getIntent().getSerializableExtra(
				"receipts");
		mAq = new AQuery(getActivity());
		receipt_memberlist = (ListView) findViewById(R.id.receipt_memberlist);
		characterParser = CharacterParser.getInstance();
		pinyinComparatorMember = new PinyinComparatorMember();
		LogUtils.erroLog("listReceipt", listReceipt.size() + ",");
		
		// 统计各回执状态的人数
		int join=0,detemin=0,noJoin=0,noAnswer=0;
		for (MeetingDetailBean.Receipt r : listReceipt) {
			if (r.receipt_status == 1){
				join++;
				}
			else if (r.receipt_status == 3){
				detemin++;}
			else if (r.receipt_status == 2){
				noJoin++;}
			else if (r.receipt_status == 0){
				noAnswer++;}
		}
		LogUtils.erroLog("join", join + "," + detemin + "," + noJoin + ","
				+ noAnswer + ",");
		ArrayList<MeetingDetailBean.Receipt> listjoin = new ArrayList<MeetingDetailBean.Receipt>();
		ArrayList<MeetingDetailBean.Receipt> listdetemin = new ArrayList<MeetingDetailBean.Receipt>();
		ArrayList<MeetingDetailBean.Receipt> listnoJoin = new ArrayList<MeetingDetailBean.Receipt>();
		ArrayList<MeetingDetailBean.Receipt> listnoAnswer = new ArrayList<MeetingDetailBean.Receipt>();

		// 按参加、待定、不参加、未回复的顺序分组排列
		for (MeetingDetailBean.Receipt r : listReceipt) {
			// With statuses [0,1,1,2], both status-1 members get count_receiver 2, and the
			// status-2 and status-0 members get 1 each. The adapter shows these counts in its
			// group headers.
			if (r.receipt_status == 1) {
				r.count_receiver = join;
				listjoin.add(r);
			} else if (r.receipt_status == 3) {
				r.count_receiver = detemin;
				listdetemin.add(r);
			} else if (r.receipt_status == 2) {
				r.count_receiver = noJoin;
				listnoJoin.add(r);
			} else if (r.receipt_status == 0) {
				r.count_receiver = noAnswer;
				listnoAnswer.add(r);
			}
		}
		
		// The list is rebuilt in place, so the adapter receives the same object reordered.
		// Statuses [0,1,2,1,3] become [1,1,3,2,0].
		listReceipt.clear();
		listReceipt.addAll(listjoin);
		listReceipt.addAll(listdetemin);
		listReceipt.addAll(listnoJoin);
		listReceipt.addAll(listnoAnswer);
		adapter = new MeetReceiptAdapter(getActivity(), listReceipt);
		receipt_memberlist.setAdapter(adapter);
	}

	private void initData() {

	}

}
