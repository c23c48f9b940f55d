/*
 * Lets the user pick people from a letter-indexed list, in a mode chosen by whether the launching
 * intent carries an "updatedMembers" list. Without that list, rows come from the phone's contacts,
 * taps toggle selection, and the right button returns every selected SortModel as an ArrayList
 * under "selsetPeople". With it, a placeholder row is added, and one tap returns that single
 * SortModel under the same key. In both modes the rows get first and full spellings, then sort
 * letters from filledData, then a PinyinComparator sort, before the same list is handed to
 * UserSelectAdp, whose getPositionForSection also drives the side bar.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.PinyinComparator;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.example.androidwidgetlibrary.sortlistview.SortModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserSelectAct extends BaseActivity{

	AQuery mAQuery;
	UserSelectAdp mAdapter;
	ListView mSortListView;
    SideBar  sideBar;
    TextView dialog;
    /**
     * This list is the one the adapter displays, so a list position clicked in the ListView
     * indexes it directly; reassignments from filledData keep the same object because filledData
     * returns its argument.
     */
    private ArrayList<SortModel> members = new ArrayList<SortModel>();
    private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Becomes true only when "updatedMembers" is present; it decides whether a row tap returns at
	 * once or toggles a checkbox.
	 */
	private boolean isSingleChoolse = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.init_userselect);
		super.onCreate(savedInstanceState);
		initwidget();
	}
	
	@SuppressWarnings("unchecked")
	private void initwidget() {
		mSortListView = (ListView)findViewById(R.id.micro_chat_memberlist);
		sideBar=(SideBar)findViewById(R.id.sidrbar);
		dialog=(TextView)findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator=new PinyinComparator();
		
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{	
			@Override
			public void onTouchingLetterChanged(String s)
			{
			    // The side bar letter is turned into its char code and matched against each row's
			    // first sort letter; -1 means no row starts with that letter, so the list is not
			    // moved.
			    int position=mAdapter.getPositionForSection(s.charAt(0));
			    if(position!=-1)
			    	mSortListView.setSelection(position);
			}
		});
		
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(isSingleChoolse){
					Intent intent = new Intent();
					// Single-choice mode: the tapped SortModel is returned on its own, not wrapped
					// in a list, so callers read a different extra type than in multi-choice mode.
					intent.putExtra("selsetPeople", (Serializable) members.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}else{
					// Multi-choice mode toggles the flag on the shared object, and
					// notifyDataSetChanged redraws the row so its checkbox shows or hides.
					members.get(position).setSelected(!members.get(position).getIsSelected());
					mAdapter.notifyDataSetChanged();		
				}
			}
			
		});
		// Present means single-choice mode over the supplied members; null means multi-choice mode
		// over phone contacts.
		ArrayList<SortModel> datas = (ArrayList<SortModel>) getIntent().getSerializableExtra("updatedMembers");
		if(datas == null){
			setTitle(getString(R.string.title_userselect_title));
			setRightButtonListener(R.drawable.button_ensure_xml,new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					ArrayList<SortModel> selectmembers = new ArrayList<SortModel>();
					for(final SortModel bean: members){
						if(bean.getIsSelected()){
							// Sort letters and the selected flag are reset on the same objects
							// that stay in members, before they are returned.
							bean.setSortLetters(null);
							bean.setSelected(false);
							selectmembers.add(bean);
						}
					}
					// With nothing selected the screen closes without setResult, so the caller
					// gets the default cancelled result and no extra.
					if(selectmembers.size() != 0){
						Intent intent = new Intent();
						intent.putExtra("selsetPeople", selectmembers);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						finish();
					}	
				}
			});
			// Contacts are loaded only in multi-choice mode, before the adapter is built below.
			getPhoneContacts();
		}else{
			setTitle(getString(R.string.title_userselect_title2));
			isSingleChoolse = true;
			// Placeholder row with member id "0" and an empty mobile; it goes in at index 0, but
			// after the sort its place depends on the comparator and its name's spelling.
			SortModel noPeople = new SortModel();
			noPeople.setMember_name(getString(R.string.userselect_txt1));
			noPeople.setMember_id("0");
			noPeople.setMobile("");
			datas.add(0, noPeople);
			for(SortModel bean:datas){
				// Both spellings must be set before filledData, which reads the first character of
				// the full spelling.
				bean.setFirstSpell(GB2Alpha.getInstance().String2Alpha(bean.getMember_name()).toUpperCase());
				bean.setFullSpell(characterParser.getSelling(bean.getMember_name()).toUpperCase());
			}
			members.addAll(datas);
			// 根据a-z进行排序源数据
			members = (ArrayList<SortModel>) filledData(members);
			Collections.sort(members, pinyinComparator);
		}	
		// Built after the list is final in either mode, so the side bar listener only works once
		// this line has run.
		mAdapter = new UserSelectAdp(getActivity(), members);
		mSortListView.setAdapter(mAdapter);
	}
	
	private void getPhoneContacts() {
		ContentResolver resolver = this.getContentResolver();
		// Queries phone-number rows, not contacts, sorted by the localized primary sort key, so a
		// contact with two numbers gives two rows.
		Cursor cursor = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {
						"_id",
						"account_type",
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY }, null,
						null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
						+ " COLLATE LOCALIZED asc");
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				String UserName = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phoneNumber = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// Rows without a number are skipped and never shown.
				if(phoneNumber == null || phoneNumber.equals(""))
					continue;
				
				SortModel bean = new SortModel();
				bean.setMember_name(UserName);
				bean.setMobile(phoneNumber);		  	
			  	bean.setFirstSpell(GB2Alpha.getInstance().String2Alpha(bean.getMember_name()).toUpperCase());
			  	bean.setFullSpell(characterParser.getSelling(bean.getMember_name()).toUpperCase());		
				members.add(bean);
				// 根据a-z进行排序源数据
				members = (ArrayList<SortModel>) filledData(members);
				Collections.sort(members, pinyinComparator);
			}
		}
		cursor.close();
	}
	
	/**
	 * 为ListView填充数据
	 * @param members
	 * @return
	 */
	private List<SortModel> filledData(List<SortModel> members){
		// Sets each row's sort letter from the first character of its full spelling: "ZHANG SAN"
		// gives "Z", while a spelling starting with "1" fails the [A-Z] match and gives "#".
		for(int i=0; i<members.size(); i++){
			SortModel sortModel = members.get(i);
			 //取拼音首字母
	        String sortString = members.get(i).getFullSpell().substring(0, 1).toUpperCase();			
			 // 正则表达式，判断首字母是否是英文字母
	        if(sortString.matches("[A-Z]")){
	        	sortModel.setSortLetters(sortString.toUpperCase());
	        }else{
	        	sortModel.setSortLetters("#");
	        }
		}
		return members;		
	}


}
