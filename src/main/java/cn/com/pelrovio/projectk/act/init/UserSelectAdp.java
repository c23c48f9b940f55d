/*
 * Renders UserSelectAct's SortModel rows: name and mobile on one line, a checkbox visible only
 * when the row is selected, and a catalog header on the first row of each sort-letter group. It
 * keeps the list reference it is given, so changes the activity makes to that list appear after
 * notifyDataSetChanged.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.sortlistview.SortModel;

import java.util.List;

public class UserSelectAdp extends BaseAdapter{

	private List<SortModel> members;
	private Context mContext;
	
	public UserSelectAdp(Context mContext, List<SortModel> members) {
		this.mContext = mContext;
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {				
			  convertView = LayoutInflater.from(mContext).inflate(R.layout.micro_chat_memberlist_item, null);
		}
		SortModel member = (SortModel)getItem(position);
		// Row views are recycled, so every visible field is set again on each bind rather than
		// left from the previous row.
		AQuery aq = new AQuery(convertView);
		aq.id(R.id.micro_chat_memberlist_item_txt_name).text(member.getMember_name() +"     "+member.getMobile());
		
		if(!member.getIsSelected())
			aq.id(R.id.micro_chat_memberlist_item_chk).visibility(View.GONE);
		else 
			aq.id(R.id.micro_chat_memberlist_item_chk).visibility(View.VISIBLE);
		aq.id(R.id.micro_chat_memberlist_item_chk).getCheckBox().setChecked(member.getIsSelected());
		
		// The header is hidden first so that a recycled view whose new row has a null or empty
		// sort letter does not keep an old header.
		aq.id(R.id.catalog).visibility(View.GONE);
		// Header rule, e.g. letters A, A, B: row 2 has section 'B' (66), and the first row with
		// 'B' is 2, so it shows "B"; row 1 gets 0 from getPositionForSection, not 1, so its header
		// stays hidden.
		if(member.getSortLetters() != null && !member.getSortLetters().equals("")){
			// 根据position获取分类的首字母的Char ascii值
	        int section = getSectionForPosition(position);           
	        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
	        if(position == getPositionForSection(section)){
	        	aq.id(R.id.catalog).visibility(View.VISIBLE);
	            aq.id(R.id.catalog).text(member.getSortLetters());
	        }else{
	        	aq.id(R.id.catalog).visibility(View.GONE);
	        }
		}
		return convertView;
	}
	
	 /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the row's first sort letter, which getPositionForSection
        // compares with; it needs a non-empty sort letter.
        return members.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int sectionIndex) {
        // Linear scan from the top, comparing the uppercased first sort letter with the char code;
        // the first match wins and -1 means no row has it.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = members.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }
}
