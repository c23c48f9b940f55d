/*
 * Binds a list of meeting beans to list rows, showing each meeting's title, host, time span,
 * address, code, status and countdown, and lets the user send an attendance receipt. getView
 * reuses rows through ViewHolder, fills them from the bean and wires the click handlers. Join
 * calls receiptDo at once, while not-join and undetermined first open a dialog through
 * feedbackOperate, whose callback calls receiptDo. On code 0, receiptDo writes the new status into
 * the shared bean list and calls notifyDataSetChanged, so getView redraws the row. The no-argument
 * constructor leaves every field null, so only the four-argument constructor gives a usable
 * adapter.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingListItemBean.Members_info;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog.ConfirmCallBack;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewHolder")
public class MeetingMainAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list itself, not a copy; receiptDo and the receipt icon handler change its
	 * beans in place.
	 */
	private List<MeetingListItemBean> mList;
	/**
	 * Compared with 2 in getView to decide whether the receipt areas may show, and passed on to
	 * the detail screen as the "type" extra.
	 */
	private int type;
	private AQuery aq;
	/**
	 * Overwritten with the current row's status during each getView call and read back later in
	 * the same call to pick the -1 label.
	 */
	private int statues;
	/**
	 * Starts the detail screen with request code 100, so this Activity's result handling receives
	 * the outcome.
	 */
	Activity ac;

	public MeetingMainAdapter(Context mContext, List<MeetingListItemBean> list,int type,Activity ac) {
		this.mContext = mContext;
		this.mList = list;
		this.type=type;
		this.ac=ac;
		aq = new AQuery(mContext);
	}

	public MeetingMainAdapter() { }

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MeetingListItemBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A row is inflated only when convertView is null, and its child views are cached in the tag.
	 * A recycled row keeps the previous bean's visibility and listeners, so each branch below sets
	 * visibility explicitly and every listener is assigned again.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.meeting_my_main_adapter, null);
			holder.titleContentTv = (TextView) convertView.findViewById(R.id.title_content_tv);// / 主题
			holder.residue_time_tv = (TextView) convertView.findViewById(R.id.residue_time_tv);// / 剩余时间
			holder.convene_statue_tv = (TextView) convertView.findViewById(R.id.convene_statue_tv);// 开会状态
			holder.date_meet_time_tv = (TextView) convertView.findViewById(R.id.date_meet_time_tv);// / 会议具体时间					
          holder.meeting_statue_tv=(TextView) convertView.findViewById(R.id.meeting_statue_tv);
          holder.meeting_address_tv=(TextView) convertView.findViewById(R.id.meeting_address_tv);
          holder.meeting_id_tv=(TextView) convertView.findViewById(R.id.meeting_id_tv);
          holder.receipt_return_tv=(TextView) convertView.findViewById(R.id.receipt_return_tv);
          holder.not_join_tv=(TextView) convertView.findViewById(R.id.not_join_tv);
          holder.undetermined_tv=(TextView) convertView.findViewById(R.id.undetermined_tv);
          holder.join_tv=(TextView) convertView.findViewById(R.id.join_tv);

       	  holder.receipt_return_im=(ImageView) convertView.findViewById(R.id.receipt_return_im);
       	  
       	holder.item_layout=(LinearLayout) convertView.findViewById(R.id.item_layout);
       	
       	holder.receipt_return_layout=(RelativeLayout) convertView.findViewById(R.id.receipt_return_layout);
       	holder.bottom_statues_join_layout=(LinearLayout) convertView.findViewById(R.id.bottom_statues_join_layout);
             
			
  			holder.meet_compere_tv=(TextView) convertView.findViewById(R.id.meeting_compere_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MeetingListItemBean bean = getItem(position);
		final  int  meeting_type =bean.meeting_type;
		// / 会议主题
		holder.titleContentTv.setText(bean.title);
		try {
		  // The host is looked up in the local database. A missing member or any exception hides
		  // the host label, so a recycled row never shows another meeting's host.
		  Member_id_info mb= IMDbHelper.loadMemberById(bean.emcee_id);
		  if(mb!=null){
		  	 holder.meet_compere_tv.setVisibility(View.VISIBLE);
		  	 
		  	  holder.meet_compere_tv.setText(mb.getMember_name());
		  }else{
			  holder.meet_compere_tv.setVisibility(View.GONE);

		  }
		} catch (Exception e) {
			e.printStackTrace();
			holder.meet_compere_tv.setVisibility(View.GONE);



		}
		//// 会议具体时间
		 String date=DateTools.getFormatTime(bean.start_timetamp * 1000,"MM-dd HH:mm");
		 // Timestamps are in seconds, hence each multiplication by 1000. An end of 0 or less shows
		 // only the start time.
		 if(bean.end_timetamp>0){
		 // The end keeps its date only if it falls after the end of the start's day as DateTools
		 // computes it. For example, a start of 03-05 09:00 with an end of 03-05 11:00 shows
		 // "03-05 09:00 ~ 11:00", while an end of 03-06 10:00 shows "03-05 09:00 ~ 03-06 10:00".
		 if(bean.end_timetamp*1000>DateTools.getTodayEndTime(bean.start_timetamp*1000)){
			 date=date+" ~ "+DateTools.getFormatTime(bean.end_timetamp*1000,"MM-dd HH:mm");
		 }else{
			 date=date+" ~ "+DateTools.getFormatTime(bean.end_timetamp*1000,"HH:mm");

		 }
		 }
		holder.date_meet_time_tv.setText(date);

       holder.meeting_statue_tv.setText(bean.meeting_type_name);
       // meeting_address and meeting_code must be non-null, since equals is called on them. An
       // empty value hides its label.
       if(bean.meeting_address.equals("")){
       	holder.meeting_address_tv.setVisibility(View.GONE);
       }else{
       	holder.meeting_address_tv.setVisibility(View.VISIBLE);
       }
       holder.meeting_address_tv.setText(bean.meeting_address);
       if(bean.meeting_code.equals("")){
       	holder.meeting_id_tv.setVisibility(View.GONE);
       }else{
       	holder.meeting_id_tv.setVisibility(View.VISIBLE);
       }
       holder.meeting_id_tv.setText(bean.meeting_code);
	
       // receipt_status：1 参加，2 不参加，3 待定
       StringBuilder joinPeoplsStr=new StringBuilder();
       if(bean.meeting_members_info!=null){
       for( Members_info info:bean.meeting_members_info){
  		 joinPeoplsStr.append(info.member_name+"、");
  	 }
  	 if(joinPeoplsStr.length()!=0){
  	 	joinPeoplsStr.deleteCharAt(joinPeoplsStr.length()-1);
  	 }
       }
       LogUtils.erroLog("bean.getStatus()",bean.status+",");
       // A recorded receipt shows the receipt summary unless the user tapped the edit icon, which
       // sets editReceiptFlag. Without one, status 0 shows the join, not-join and undetermined
       // buttons, and any other status shows neither area.
       if(bean.receipt_status!=0&&!bean.editReceiptFlag){
       	holder.receipt_return_layout.setVisibility(View.VISIBLE);
	     holder.bottom_statues_join_layout.setVisibility(View.GONE);
       	String  str="";
       	if(bean.receipt_status==1){
       	    str= mContext.getString(R.string.join);
       	}else if(bean.receipt_status==2){
       		str= mContext.getString(R.string.nojoin);
       	}else if(bean.receipt_status==3){
       		str= mContext.getString(R.string.undetermined);
       	}	
       	 // A receipt_status outside 1 to 3 leaves str empty, so only the prefix and the content in
       	 // brackets are shown.
       	 holder.receipt_return_tv.setText(mContext.getString(R.string.my_receipt_)+str+"("+bean.receipt_content+")");
       }else if(bean.status==0){
       
       	holder.receipt_return_layout.setVisibility(View.GONE);
       	holder.bottom_statues_join_layout.setVisibility(View.VISIBLE);
       }else{
       	holder.receipt_return_layout.setVisibility(View.GONE);
       	holder.bottom_statues_join_layout.setVisibility(View.GONE);
 	  }
		
		    // Overrides the choice above: the receipt areas can stay visible only when the list
		    // type is 2 and the status is 0.
		    if(type!=2||bean.status!=0){
		          	holder.receipt_return_layout.setVisibility(View.GONE);
		         	holder.bottom_statues_join_layout.setVisibility(View.GONE);
		    
		    }
       statues=bean.status;
       holder.convene_statue_tv.setText(bean.meeting_status);
		// The branches are tried in order. A future start with status 0 shows the countdown in
		// yellow. Because && binds tighter than ||, the next test reads (started and not yet
		// ended) or status 1, which turns the text blue. The last two branches both hide the
		// countdown and use gray.
		if(((bean.start_timetamp*1000)-System.currentTimeMillis()>0&&bean.status==0)){

        	holder.residue_time_tv.setVisibility(View.VISIBLE);
        	holder.receipt_return_im.setVisibility(View.VISIBLE);       	
        	// The countdown is parsed from the start_time text, not from start_timetamp, so the
        	// two must agree.
        	calculateTime(holder.residue_time_tv, bean.start_time);
    	    Basic_Util.getInstance().setColorTextView(mContext, holder.convene_statue_tv, R.color.yellow_f7);	
       }else if ((bean.start_timetamp*1000)-System.currentTimeMillis()<=0&&(bean.end_timetamp*1000)-System.currentTimeMillis()>0||bean.status==1){
			    holder.residue_time_tv.setVisibility(View.GONE);
			    holder.receipt_return_im.setVisibility(View.GONE);        	 
			    Basic_Util.getInstance().setColorTextView(mContext, holder.convene_statue_tv, R.color.notice_blue_cyan);
			}else if((bean.end_timetamp*1000)-System.currentTimeMillis()>=0&&bean.status!=2){
			    holder.residue_time_tv.setVisibility(View.GONE);
			    
			    holder.receipt_return_im.setVisibility(View.GONE);        	 
			    Basic_Util.getInstance().setColorTextView(mContext, holder.convene_statue_tv, R.color.gray_c1);
			}else{
			    holder.residue_time_tv.setVisibility(View.GONE);
			    holder.receipt_return_im.setVisibility(View.GONE);
			    Basic_Util.getInstance().setColorTextView(mContext, holder.convene_statue_tv, R.color.gray_c1);
			}
		// Applied after the colour branches, so status -1 always ends with the fixed label and
		// gray text, whatever the times are.
		if(statues==-1){
			holder.convene_statue_tv.setText(mContext.getString(R.string.meeting_list_txt4));
		    Basic_Util.getInstance().setColorTextView(mContext, holder.convene_statue_tv, R.color.gray_c1);
		
		}
		// Tapping the icon marks the bean for editing, so the redraw skips the summary branch and,
		// for type 2 with status 0, shows the answer buttons. The flag stays set until receiptDo
		// clears it.
		holder.receipt_return_im.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				holder.receipt_return_layout.setVisibility(View.GONE);
    				holder.bottom_statues_join_layout.setVisibility(View.VISIBLE);
    			    bean.editReceiptFlag=true;
    				notifyDataSetChanged();
    			}
    		});			
       // The bean is read again by position when the row is clicked. Passing it as an extra
       // requires MeetingListItemBean to be Serializable or Parcelable.
       holder.item_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.erroLog("item_layout", "item_layout");
				
				   Intent intent = new Intent(mContext, MeetingDetailActivity.class);
		           intent.putExtra("meeting_id", getItem(position).meeting_id);
		           intent.putExtra("meeting_item", getItem(position));
		           intent.putExtra("type", type);
		           intent.putExtra("statues", getItem(position).status);

		           ac.startActivityForResult(intent, 100);
			}
		});		
       // Join sends its receipt with empty content and no dialog, while the other two buttons ask
       // for a note first.
       holder.join_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.erroLog("join_tv", "join_tv");
        	    receiptDo(position,"",1,mContext.getString(R.string.join));     

			}
		});
       holder.undetermined_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.erroLog("undetermined_tv", "undetermined_tv");

                feedbackOperate(position,mContext.getString(R.string.undetermined),3);
            }
        });
       holder.not_join_tv.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                LogUtils.erroLog("not_join_tv", "not_join_tv");

                feedbackOperate(position,mContext.getString(R.string.nojoin),2);

            }
        });
		return convertView;
	}

    /**
     * Shows the receipt dialog and then sets its title and hint. Types 1, 2 and 3 each have their
     * own hint, and any other type gets the general one. On confirm, the typed text goes to
     * receiptDo with the same type and title.
     */
    private void feedbackOperate(final int position, final String title, final int feedbackType) {

        final MeettingReceiptDialog dialog = new MeettingReceiptDialog(mContext,false);
        dialog.setConfirmCallBack(new ConfirmCallBack() {

            @Override
            public void clickdo(String str) {
                receiptDo(position,str,feedbackType, title);
            }
        });
        dialog.show();
        dialog.setTitle(title);
        dialog.setNoTitle();
        if(feedbackType==1){
            dialog.setEditTextHittext(R.string.input_receip_opinion_option);
        }else if(feedbackType==2){
            dialog.setEditTextHittext(R.string.input_receip_nojoin_option);

        }else if(feedbackType==3){
            dialog.setEditTextHittext(R.string.input_receip_pending_option);

        }else{
            dialog.setEditTextHittext(R.string.meeting_edit_hint_1);

        }

    }
    /**
     * editReceiptFlag is cleared before the request, so the next redraw shows the summary again
     * once a receipt exists. The request posts token, source, version, the bean's receipt_id, the
     * status (1 join, 2 not join, 3 undetermined) and the content through the encrypted AQuery
     * helper.
     */
    private void  receiptDo(final  int position,String receiptStr,final  int receiptType,final String title){
        mList.get(position).editReceiptFlag=false;
        LogUtils.erroLog("receiptType", receiptType+","+mList.get(position).receipt_id);
        // member_info must be non-null here, since its member_id is read for this log line.
        LogUtils.erroLog("member_id", ""+mList.get(position).member_info.member_id);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("receipt_id",mList.get(position).receipt_id);
        params.put("status",receiptType);
        params.put("content",receiptStr);
        // The progress dialog is hidden as the first step of the callback, before the response is
        // checked.
        ProgressDialogUtils.showProgress(mContext.getString(R.string.operating), mContext);

        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.url=HttpAddress.MEETING_INVITE_DO;
        helperBean.params = params;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, helperBean, new AjaxCallback<String>(){
            @Override
            public void callback(String url, String str, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                // A null body means no response; the toast is shown and the list is not redrawn.
                if (null == str){
                    Toast.makeText(mContext, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removes byte order marks, because JSONObject would reject one at the start of
                // the text.
                str = str.replace("\ufeff","");
                JSONObject jobjet;
                try {
                    jobjet = new JSONObject(str);
                    // Only code 0 updates the bean. The update uses the position captured when the
                    // button was clicked, so it assumes the list has not been reordered while the
                    // request was pending.
                    if (jobjet.getInt("code") == 0) {
                        mList.get(position).receipt_status_name=title;
                         mList.get(position).receipt_status=receiptType;
                         
                        MeetingMainAdapter.this.notifyDataSetChanged();    

                    } else{
                          // Any nonzero code is passed on as a string for the message lookup. A
                          // JSONException shows a connection error and redraws the list.
                          ShowServiceMessage.Show(mContext, jobjet.getString("code"));
                        } 

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    MeetingMainAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

	/**
	 * Parses dateStr as yyyy-MM-dd HH:mm and subtracts the current time to get the milliseconds
	 * left. A parse failure is caught before any setText, so the view keeps whatever text it
	 * already had.
	 */
	private void calculateTime(TextView tv, String dateStr) {
		try{
			DateTools.getFormatDateTimeMillis(dateStr,"yyyy-MM-dd HH:mm");
		long	l=(DateTools.getFormatDateTimeMillis(dateStr,"yyyy-MM-dd HH:mm"))-System.currentTimeMillis();
		LogUtils.erroLog("l", DateTools.getFormatDateTimeMillis(dateStr,"yyyy-MM-dd HH:mm")+","+System.currentTimeMillis());
		// Text is written only when the start is less than 7 days (604800000 ms) away; otherwise
		// the text is cleared. Integer division truncates, so 90,000,000
		// ms gives "1" day and 7,200,000 ms gives "2" hours.
		if (l < 604800000) {
			if (l > 86400000) {
				tv.setText("" + (l / 86400000)
						+ mContext.getString(R.string.day) + "后召开");
				LogUtils.erroLog("tv.setText天", tv.getText()+","+l);

			} else if (l > 3600000) {
				tv.setText("" + (l / 3600000)
						+ mContext.getString(R.string.hours) + "后召开");
				LogUtils.erroLog("tv.setText时", tv.getText()+","+l);

			} else {
				// Under one hour, whole minutes are shown; for example, 150,000 ms gives 2.
				// getView calls this method only when start_timetamp is still in the future.
				tv.setText("" + (l / 60000)
						+ mContext.getString(R.string.minute) + "后召开");
				LogUtils.erroLog("tv.setText分", tv.getText()+","+l);

			}

		} else {
			tv.setText("");
		}
		}catch (Exception er){
			er.printStackTrace();
		}
	}

	/**
	 * Holds the child views of one inflated row, so findViewById runs only once per row. It is
	 * stored as the row's tag and read back when the row is recycled.
	 */
	class ViewHolder {
		TextView titleContentTv;// 主题
		TextView residue_time_tv;// 剩余时间
		TextView convene_statue_tv, date_meet_time_tv;
		  TextView meeting_statue_tv;
		  TextView meeting_address_tv;
		  TextView	meeting_id_tv;
       TextView	receipt_return_tv;
       TextView not_join_tv;
       TextView undetermined_tv;
       TextView join_tv;
       LinearLayout	item_layout;
      ImageView	receipt_return_im;
		TextView  meet_compere_tv;
		RelativeLayout receipt_return_layout;
		LinearLayout bottom_statues_join_layout;
	}

}
