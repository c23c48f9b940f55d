/*
 * Renders each SmalltalkListBean as a list row: author header from the local member database,
 * counters and state icons, attachments, the forwarded parent post, media and images, and text
 * converted from KK markup. Row taps for praise, favourite, follow and delete send encrypted POST
 * requests through HttpHelpers. On success their callbacks change the bean in place, then either
 * repaint that one row or call notifyDataSetChanged. The tab value picks the row style: 6, 7 and
 * 19 give reply-style rows, 15 a praise notice, and any other value the normal feed row. arrayStr
 * is shared by the row menu, dropDownOperate and the request callbacks. mMediaPlayer and
 * currentPlayPath form one audio player for the whole adapter, so starting a different clip
 * releases the one before it.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.AttentionBean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.example.androidwidgetlibrary.face.MyTextViewEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmalltalkCommentPaiseAdapter extends BaseAdapter
{
	 /**
	  * One player for all rows. setMediaDataSourse creates it, a tap on a different clip replaces
	  * it, and only releaseMediaPlayer sets it back to null, so the owner of the adapter should
	  * call that method to free it.
	  */
	 MediaPlayer mMediaPlayer;
	 /**
	  * Full URL last given to playMedia, after the GL_ADDRESS prefix. loadMedia tests it with
	  * contains against a row's file_url, so a relative url such as "a.mp3" still matches
	  * GL_ADDRESS + "a.mp3".
	  */
	 String currentPlayPath="";
	 SmalltalkListBean parentBean;
	 /**
	  * Row style chosen by the caller: 6, 7 and 19 replace the action bar with a reply text, 15
	  * shows a praise notice, and any other value gives the normal feed row.
	  */
	 int tab=0;
	 int mType=0;
	 /**
	  * Labels for the row menu, rebuilt on every dialog_layout tap. Index 0 is always the
	  * favourite toggle. Index 1 is the follow entry, or the delete entry on the user's own post.
	  * dropDownOperate relies on that order, and the request callbacks rewrite the labels after a
	  * success.
	  */
	 List<String> arrayStr = new ArrayList<String>();
	Context context;
	/**
	 * Caller's list, read live. Click handlers read listDatas.get(position) when tapped, and
	 * deleteSmalltalk removes entries from it.
	 */
	List<SmalltalkListBean> listDatas;
	/**
	 * Authors the user follows. The menu shows 取消关注 when the row's author is in this list, and
	 * attentionCheck adds or removes entries after a successful request.
	 */
	List<AttentionBean> mattentionList = new ArrayList<AttentionBean>();
    /**
     * Avatar loading uses the memory and file caches and shows the default avatar when loading
     * fails.
     */
    ImageOptions options ;
    /**
     * This constructor leaves mattentionList empty and mType 0. The menu then offers 关注 first,
     * until a follow made from it is added to the list.
     */
    public SmalltalkCommentPaiseAdapter(Context context, List<SmalltalkListBean> listDatas ,int tab) {
        super();
        this.context = context;
        this.listDatas = listDatas;
        this.tab=tab;
        options = new ImageOptions();
        options.memCache = true;
        options.fileCache = true;
        options.fallback = R.drawable.user_default_avator;
    }
    
    /**
     * The follow list is kept by reference, so follows and unfollows done here also show in the
     * caller's list.
     */
    public SmalltalkCommentPaiseAdapter(Context context, List<SmalltalkListBean> listDatas ,List<AttentionBean> attentionList,int tab,int mType) {
        super();
        this.context = context;
        this.listDatas = listDatas;
        this.mattentionList=attentionList;
        this.tab=tab;
        this.mType = mType;
        options = new ImageOptions();
        options.memCache = true;
        options.fileCache = true;
        options.fallback = R.drawable.user_default_avator;
    }

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call instead of reusing convertView, so each row owns its
	 * AQuery, holder and listeners. Order: author header, tab-based action bar, counters and
	 * icons, attachments, forwarded parent, media, click handlers, and the content text last,
	 * because tab 15 rewrites the header in that last step.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Because rows are never reused, the holder is stored only as the view's tag.
		ViewHolder holder=new ViewHolder();
		View view= LayoutInflater.from(context).inflate(R.layout.smalltalk_commentpaise_list_item, null);
		holder.talk_file_layout =(LinearLayout) view.findViewById(R.id.talk_file_layout);
		holder.talk_expand_layout =(LinearLayout) view.findViewById(R.id.talk_expand_layout);
		holder.smalltalk_message_layout = (LinearLayout) view.findViewById(R.id.smalltalk_message_layout);
		holder.talk_vote_layout = (LinearLayout) view.findViewById(R.id.talk_vote_layout);
		view.setTag(holder);
		 // Bound to this row's view. The praise callback later uses it to repaint only this row's
		 // icon and count.
		 final AQuery aq = new AQuery(view);
		final SmalltalkListBean bean = listDatas.get(position);
		// If any lookup here throws, for example for a member not stored locally or a null avatar,
		// the exception is swallowed and the header keeps the layout's defaults.
		try {
			Member_id_info member = IMDbHelper.loadMemberById(bean.getMember_id());
			aq.id(R.id.userName).text(member.getMember_name());
			aq.id(R.id.positionName).text(member.getPosition_name());
			// An avatar whose text contains "http" anywhere is used as is; any other value is
			// treated as relative and prefixed with GL_ADDRESS.
			if(member.getAvatar().contains("http")){
				aq.id(R.id.userIcon).image(member.getAvatar(), options);
			}else{
				aq.id(R.id.userIcon).image(HttpAddress.GL_ADDRESS+member.getAvatar(), options);
			}
		} catch (Exception e) {
		}
		
        aq.id(R.id.time).text(bean.getCreate_date());
        aq.id(R.id.from).text(bean.getSource());
        
        // Tabs 6, 7 and 19 hide the forward/comment/praise bar and show only the reply text. The
        // same set of tabs is tested again near the end to show the message header.
        if(7==tab || 19==tab || 6==tab){
        	aq.id(R.id.layout_bottom).visibility(View.GONE);
        	aq.id(R.id.layout_bottom_up_line).visibility(View.GONE);
        	aq.id(R.id.arrow_bottom_img).visibility(View.GONE);
        	aq.id(R.id.dialog_reply_tv).visibility(View.VISIBLE);
        }else{
        	aq.id(R.id.layout_bottom).visibility(View.VISIBLE);
        	aq.id(R.id.layout_bottom_up_line).visibility(View.VISIBLE);
        	aq.id(R.id.arrow_bottom_img).visibility(View.VISIBLE);
        	aq.id(R.id.dialog_reply_tv).visibility(View.GONE);
        }
        // The tag label appears only for a non-empty tag_name, and it is hidden again later for
        // tabs 6, 7, 15 and 19.
        String tagName = bean.getTag_name();
        if(tagName!=null && !tagName.equals("")){
        	aq.id(R.id.talk_type).visibility(View.VISIBLE);
        	aq.id(R.id.talk_type).text(bean.getTag_name());
        	LogUtils.erroLog("tag_name", bean.getTag_name());
        }else{
        	aq.id(R.id.talk_type).visibility(View.GONE);
        }
        
        // 赋值转发、评论、点赞
        if (bean.getTransnum() > 0) {
			aq.id(R.id.forwarded_nums).text(bean.getTransnum() + "");
		}
		else {
			aq.id(R.id.forwarded_nums).text(context.getString(R.string.micro_forward));
		}
        if (bean.getMreply() > 0) {
        	aq.id(R.id.discuss_nums).text(bean.getMreply() + "");
		}
		else {
			aq.id(R.id.discuss_nums).text(context.getString(R.string.micro_comment));
		}
        if (bean.getMdig() > 0) {
        	aq.id(R.id.priase_nums).text(bean.getMdig() + "");
		}
		else {
			aq.id(R.id.priase_nums).text(context.getString(R.string.micro_praise));
		}
        // The favourite count always shows the number, even 0.
        aq.id(R.id.save_num).text( bean.getMfav() + "");

        //赋值 地址
        if (bean.getAddress() != null && !bean.getAddress().equals("")) {
        	aq.id(R.id.micro_chat_address).visibility(View.VISIBLE);
        	aq.id(R.id.micro_chat_address).text(bean.getAddress());
		}
        else {
        	aq.id(R.id.micro_chat_address).visibility(View.GONE);
		}
        
        // 赋值是否收藏、点过赞
        if (bean.getIsFaved() == 1) {
			aq.id(R.id.save_num_img).image(R.drawable.icon_shouchang_press);
		}
        else {
        	aq.id(R.id.save_num_img).image(R.drawable.icon_shouchang);
		}
        
        if (bean.getIsDiged() == 1) {
        	aq.id(R.id.priase_num_img).image(R.drawable.icon_zan_press);
		}
        else {
        	aq.id(R.id.priase_num_img).image(R.drawable.icon_zan);
		}
       
        // 解析内容
        final MyTextViewEx content = (MyTextViewEx) aq.id(R.id.content).getView();
        
		// All attachment areas start hidden, and each is shown below only when its data is
		// present.
		holder.talk_file_layout.setVisibility(View.GONE);
		holder.talk_expand_layout.setVisibility(View.GONE);
		aq.id(R.id.linear).visibility(View.GONE);
        //解析文件
        if (bean.getFiles() != null && bean.getFiles().length() > 3) {
				holder.talk_file_layout.setVisibility(View.VISIBLE);
				SmallTaklUtil.getInstance(context);
				// The last argument is 0 for the post's own sections; the forwarded parent's
				// sections below pass 1.
				SmallTaklUtil.initImages(holder.talk_file_layout, bean.getFiles(), context,0);
        }
        
        if (bean.getExpandBean() != null && bean.getExpandBean().expand_id > 0) {
        	holder.talk_expand_layout.setVisibility(View.VISIBLE);
        	SmallTaklUtil.getInstance(context);
        	SmallTaklUtil.initExpandApp(holder.talk_expand_layout, bean.getExpandBean(), context,0);
        	
		}
        // The vote section needs a vote bean, a positive vote_id and non-empty vote_data.
        if (bean.voteBean!= null && bean.voteBean.vote_id>0 && !bean.voteBean.vote_data.equals("")) {
        	holder.talk_vote_layout.setVisibility(View.VISIBLE);
        	SmalltalkShareUtils.getInstance(context).addVote(holder.talk_vote_layout, 0, bean.voteBean, 0);
        }
        
        //解析转发内容
        final SmalltalkListBean bean_parent = bean.getParent();
        String pasedContent = "";
        // Set true only when a live parent was rendered; it decides whether the parent block opens
        // the parent's detail screen.
        boolean parentIsBe = false;
        if (bean.getParent_id() > 0) {
        	final MyTextViewEx content_parent = (MyTextViewEx) aq.id(R.id.content_parent).getView();
        	if (bean_parent != null && bean_parent.getMember_id() >0) {
        		parentIsBe = true;
			
        		if (bean_parent.getContent() != null && ! "".equals(bean_parent.getContent())) {
        			// Read from the content view when forwarding, once it has been filled.
        			pasedContent = null;
        			// The parent block (linear) is made visible only here, when the parent has
        			// text.
        			aq.id(R.id.linear).visibility( View.VISIBLE);
        			String repStr_parent = bean_parent.getContent();
		        	// Prefixes the parent text with "@name : " using the parent author's name. If
		        	// the name lookup throws, the raw text is shown. If parsing throws later, the
		        	// text is shown plainly as far as it had been rewritten.
		        	try {
		        		String memberNames=IMDbHelper.loadMemberById(bean_parent.getMember_id()).getMember_name();
			        	repStr_parent = "@"+memberNames+" : "+repStr_parent;
						// Turns KK markup into well-formed tags for Html.fromHtml and
						// CustomTagHandler. Every "KK>" becomes "</KK>", then every "<KK" becomes
						// "<KK>". Example: "<KKabcKK>" becomes "<KKabc</KK>" and then
						// "<KK>abc</KK>".
						repStr_parent = repStr_parent.replace("KK>", "</KK>");
						Spanned sp_parent =  Html.fromHtml(repStr_parent.replace("<KK","<KK>"), null, new CustomTagHandler());
						// Each step reads the view's current text, so the order is fixed:
						// insertGif on the plain text, RichtextParse on that result, then
						// insertGif again on the formatted text. LinkMovementMethod lets the
						// resulting spans respond to taps.
						content_parent.insertGif(sp_parent.toString());
						SpannableString  spann_ = RichtextParse.formatContentNoClickSmalltalk(content_parent.getText(), context, bean_parent);
						content_parent.setText(spann_);
						content_parent.insertGif(content_parent.getText());
						content_parent.setMovementMethod(LinkMovementMethod.getInstance());
					} catch (Exception er) {
						content_parent.setText(repStr_parent);
						er.printStackTrace();
					}
		        }
		        // The parent's images use their own image_parent and gridview_imgs_parent views,
		        // separate from the post's.
		        if (bean_parent.getImages() != null && ! bean_parent.getImages().equals("")) {
					initImages(aq.id(R.id.image_parent).getImageView(), aq.id(R.id.gridview_imgs_parent).getGridView(), bean_parent.getImages(), aq);
				}
		        // Called even when the parent has no media, because loadMedia is what hides the
		        // media area when is_media is 0.
		        loadMedia(bean_parent, aq.id(R.id.micro_media_p_lay).getView());
		        
		        if (bean_parent.getExpandBean() != null && bean_parent.getExpandBean().expand_id > 0) {
						aq.id(R.id.talk_expand_p_layout).visibility(View.VISIBLE);
						SmallTaklUtil.getInstance(context);
						SmallTaklUtil.initExpandApp((LinearLayout) aq.id(R.id.talk_expand_p_layout).getView(), bean_parent.getExpandBean(), context,1);
				}
		        //解析父对象文件
		        if (bean_parent.getFiles() != null && bean_parent.getFiles().length() > 3) {
						aq.id(R.id.talk_file_p_layout).visibility(View.VISIBLE);
						SmallTaklUtil.getInstance(context);
						SmallTaklUtil.initImages((LinearLayout) aq.id(R.id.talk_file_p_layout).getView(), bean_parent.getFiles(),context,1);
				}
        	}
        	else {
        		// The original post is gone: its media area is hidden and the content view shows
        		// the sorry text.
        		parentIsBe = false;
        		aq.id(R.id.micro_media_p_lay).visibility(View.GONE);
				content_parent.setText(context.getString(R.string.sorry_delete_this_weibo));
			}
        } else {
        	aq.id(R.id.linear).visibility( View.GONE);
        }
        
        // 父级是否存在
        if (parentIsBe) {
        	try {
        		aq.id(R.id.linear).clicked(new View.OnClickListener() {

        			@Override
        			public void onClick(View v) {
        				Intent intent = new Intent();
        				intent.putExtra("ichat_id", bean_parent.getIchat_id());
        				intent.setClass(context, SmallTalkDetailAct.class);
        				context.startActivity(intent);
        			}
        		});
        	} catch (Exception e) {
        	}
        }
        
        // The post's own media goes into micro_media_lay, separate from the parent's
        // micro_media_p_lay.
        loadMedia(bean, aq.id(R.id.micro_media_lay).getView());
        
        // Opens the author's profile. For the user's own post it passes isME instead of member_id,
        // comparing the id as text with the logged-in member_id. Tab 15 also opens the post author
        // here, even though its header shows a different member.
        aq.id(R.id.userIcon).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,	PersonalInformationContactAct2.class);
				if (("" + listDatas.get(position).getMember_id()).equals(GlobalVar.UserInfo.member_id)) {
					intent.putExtra("isME", true);
				} else {
					intent.putExtra("member_id", listDatas.get(position).getMember_id());
				}
				context.startActivity(intent);
			}
		});
        
        // 解析图片等内容
		if (bean.getImages() != null && ! bean.getImages().equals("")) {
			initImages(aq.id(R.id.image).getImageView(), aq.id(R.id.gridview_imgs).getGridView(), bean.getImages(), aq);
		} 
        
		// Captured for the forward tap. null, set when the parent has text, makes the tap read the
		// content view's text at tap time; otherwise pasedContent's empty string is sent.
		final String str = pasedContent;
		aq.id(R.id.frowarded_layout).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SmallTaklUtil.startForward(context, bean, str == null ? content.getText().toString() : str);
			}
		});
		
		// With replies, opens the detail screen for a result using request code 10000 + position,
		// so row 3 gives 10003. Without replies, opens comment entry. The cast requires context to
		// be an Activity.
		aq.id(R.id.discuss_layout).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if (bean.getMreply() > 0) {
					Intent intent = new Intent();
					intent.putExtra("microChatBean", bean);
					intent.putExtra("ichat_id", bean.getIchat_id());
					intent.setClass(context, SmallTalkDetailAct.class);
					((Activity) context).startActivityForResult(intent, 10000 + position);
				}
				else {
					SmallTaklUtil.startComment(context, bean);
				}
			}
		});
		
		// Picks the cancel or praise URL from isDiged at tap time. On code 0 the bean is flipped
		// and mdig adjusted, and only this row is repainted through the captured aq, with no
		// notifyDataSetChanged. Example: isDiged 1 and mdig 1 become 0 and 0, and the label shows
		// the micro_praise word.
		aq.id(R.id.priase_layout).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				LogUtils.erroLog("isdiged___", listDatas.get(position).getIsDiged() + ",");
				String url = "";
				if (listDatas.get(position).getIsDiged() == 1) {
					url = HttpAddress.MICRO_CHAT_PRAISE_CANCEL;
				} 
				else {
					url = HttpAddress.MICRO_CHAT_PRAISE;
				}
				AQuery aQuery = new AQuery(context);
				HashMap<String, Object> params= new HashMap<String, Object>();
				params.put("token",	Login_util.getInstance().getToken(context));
				params.put("source",HttpAddress.source);
				params.put("version", HttpAddress.version);
				params.put("ichat_id", listDatas.get(position).getIchat_id());
				HttpHelperBean<String> httpHelperBean =new HttpHelperBean<String>();
				httpHelperBean.params = params;
				httpHelperBean.url = url;
				HttpHelpers.aqueryPostRequestEncrypt(context,httpHelperBean,new AjaxCallback<String>() 
				{
					@Override
					public void callback(String url, String result,	AjaxStatus status) 
					{
						LogUtils.erroLog("result_dianzhan", result + ",");
						// A null result means no response; only a toast is shown and the bean is
						// left unchanged.
						if (result == null) {
							Toast.makeText(context, "服务器无反应", Toast.LENGTH_SHORT).show();
						} else {
							JSONObject json;
							try {
								// If the text does not parse, it is parsed again without its first
								// character. If that also fails, the JSONException catch ends the
								// callback with no change.
								try {

									json = new JSONObject(result);
								} catch (Exception e) {

									json = new JSONObject(result.substring(1));
								}
								// A non-zero code is shown through ShowServiceMessage and leaves
								// the bean untouched.
								if (json.getInt("code") !=0) {
									ShowServiceMessage.Show(context,""+ json.getInt("code"));
								} else {
									SmalltalkListBean bean = listDatas.get(position);
									if (bean.getIsDiged() == 1) {
										bean.setIsDiged(0);
										bean.setMdig(bean.getMdig() - 1);
										aq.id(R.id.priase_num_img).image(R.drawable.icon_zan);
									}
									else {
										bean.setIsDiged(1);
										bean.setMdig(bean.getMdig() + 1);
										aq.id(R.id.priase_num_img).image(R.drawable.icon_zan_press);
									}

									if (bean.getMdig() > 0) {
										aq.id(R.id.priase_nums).text( bean.getMdig() + "");
									} else {
										aq.id(R.id.priase_nums).text(context.getString(R.string.micro_praise));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			
			}
		});

		
		// Rebuilds the menu labels. Someone else's post gets [收藏, 关注], with 关注 turned into 取消关注
		// and the bean marked followed when the author is in mattentionList. The user's own post
		// gets [收藏, 删除]. Index 0 then follows isFaved; for example, a favourited post by a
		// followed author gives [取消收藏, 取消关注].
		aq.id(R.id.dialog_layout).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				arrayStr.clear();
				if (!GlobalVar.UserInfo.member_id.equals("" + bean.getMember_id()) ) 
				{
					arrayStr.add("收藏");
					arrayStr.add("关注");
					
					// The attention flag set here is what attentionCheck reads to choose between
					// unfollow and follow.
					if (mattentionList != null && mattentionList.size() > 0) {
						for (int i = 0; i < mattentionList.size(); i++) {
							if (mattentionList.get(i).getMember_id() == bean.getMember_id() ) {
								arrayStr.set(1,  "取消关注");
								bean.setAttentiono(true);
								break;
							}
							
						}
						
					}
					
					LogUtils.erroLog("", bean.getIsFaved() + arrayStr.get(1));
				}
				else {
					
					arrayStr.add("收藏");
					arrayStr.add("删除");
				}
				
				
				if (bean.getIsFaved() == 1) {
					arrayStr.set(0, "取消收藏");
				}
				else {
					arrayStr.set(0, "收藏");
				}
				LogUtils.erroLog("", bean.getIsFaved() + "," + arrayStr.get(0) + "," +  bean.getMember_id() + "," +  bean.getIchat_id());
				dropDownOperate(position,bean);
			
			}
			
		});
		
		// Same favourite toggle as the menu's saveCancelCollect, but it reads the bean by position
		// and refreshes the whole list. A null result or a non-zero code leaves the bean
		// unchanged.
		aq.id(R.id.save_layout).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url;
				if (listDatas.get(position).getIsFaved() == 1) {
					url = HttpAddress.MICRO_CHAT_FAVORITES_CANCEL;
				} else {
					url = HttpAddress.MICRO_CHAT_FAVORITES;
				}
				HashMap<String, Object> params = new HashMap<String, Object>();

				params.put("token", Login_util.getInstance().getToken(context));
				params.put("version", HttpAddress.version);
				params.put("ichat_id", listDatas.get(position).getIchat_id());
				params.put("source", HttpAddress.source);

				AQuery aQuery = new AQuery(context);
				HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
				httpHelperBean.params = params;
				httpHelperBean.url = url;
				HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
						new AjaxCallback<String>() {

							@Override
							public void callback(String url, String result, AjaxStatus status) {

								if (result != null) {
									JSONObject json;
									try {
										try {
											json = new JSONObject(result);
										} catch (JSONException e) {
											json = new JSONObject(result.substring(1));
										}
										if (json.getInt("code") != 0) {
											ShowServiceMessage.Show(context,""+ json.getInt("code"));
											return;
										}

										SmalltalkListBean bean = listDatas.get(position);
										if (bean.getIsFaved() == 1) {
											bean.setMfav(bean.getMfav() - 1);
											bean.setIsFaved(0);
										} else {
											bean.setMfav(bean.getMfav() + 1);
											bean.setIsFaved(1);
										}

										// A full refresh is needed here because this callback does
										// not repaint the row's icon itself; getView rebuilds it
										// from the new isFaved and mfav.
										SmalltalkCommentPaiseAdapter.this.notifyDataSetChanged();
									} catch (JSONException e) {

										e.printStackTrace();
									}
								}
							}
						});
			
			}
		});
		// This reply text is visible only for tabs 6, 7 and 19.
		aq.id(R.id.dialog_reply_tv).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				SmallTaklUtil.startReply(context, bean);
			}
		});

		// Hidden by default and shown only in the normal feed style below.
		aq.id(R.id.show_or_hide_message_layout).visibility(View.GONE);
		String contentstr = "";
		
		// Tabs 6, 7 and 19 show the message header and the post content. Tab 15 replaces the text
		// with a fixed praise line and the header with from_member_id's name and avatar and
		// do_datetime. Any other tab shows the content with the message header hidden.
		if (19==tab || 6==tab || 7==tab) {
			holder.smalltalk_message_layout.setVisibility(View.VISIBLE);
			contentstr =bean.getContent();
			aq.id(R.id.talk_type).visibility(View.GONE);
			SmallTaklUtil.getInstance(context).initSmalltalkMessage(holder.smalltalk_message_layout,bean,tab);
		} else if (15 == tab) {
			contentstr = "赞了这条微聊";
			holder.smalltalk_message_layout.setVisibility(View.VISIBLE);
			aq.id(R.id.talk_type).visibility(View.GONE);
			SmallTaklUtil.getInstance(context).initSmalltalkMessage(holder.smalltalk_message_layout,bean,tab);
			
			// If this lookup fails, the post author's header set at the top of the method stays in
			// place.
			try {
				Member_id_info member = IMDbHelper.loadMemberById(bean.from_member_id);
				aq.id(R.id.userName).text(member.getMember_name());
				aq.id(R.id.positionName).text(member.getPosition_name());
				if(member.getAvatar().contains("http")){
					aq.id(R.id.userIcon).image(member.getAvatar(), options);
				}else{
					aq.id(R.id.userIcon).image(HttpAddress.GL_ADDRESS+member.getAvatar(), options);
				}
				aq.id(R.id.time).text(bean.do_datetime);
			} catch (Exception e) {
			}
		} 
		else {
			contentstr = bean.getContent();
			holder.smalltalk_message_layout.setVisibility(View.GONE);
			aq.id(R.id.show_or_hide_message_layout).visibility(View.VISIBLE);
		} 
		
		// null content hides the view but continues with an empty string, so the parsing below
		// needs no null check.
		if (contentstr == null) {
			contentstr = "";
			content.setVisibility(View.GONE);
		}
		
		// Uses the same KK rewrite and insertGif/RichtextParse order as the parent text; if any
		// step throws, the raw text is shown instead.
		try {
			String repStr = contentstr.replace("KK>", "</KK>");
			Spanned sp =  Html.fromHtml(repStr.replace("<KK","<KK>"), null, new CustomTagHandler());
			content.insertGif(sp.toString());
			SpannableString  spann = RichtextParse.formatContentNoClickSmalltalk(content.getText(), context, bean);
			content.setText(spann);
			content.insertGif(content.getText());
			content.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception er) {
			content.setText(contentstr);
			er.printStackTrace();
		}
		// Hides the view when nothing is left after parsing, for example for empty content in the
		// feed style.
		if (content.getText().toString().equals("")) {
			content.setVisibility(View.GONE);
		}

		return view;
	}
	
	
	
	/**
	 * 加载音频视频
	 * 
	 * @param bean
	 * @param mainView
	 */
	private void loadMedia(final SmalltalkListBean bean,View mainView){
		//显示语音视频布局
		if (bean.getIs_media()!=0) {
			// is_media 0 hides the area, 1 shows the video icon, and 2 shows audio with a play or
			// pause icon. The caption is the text parseFases extracts from the content.
			mainView.setVisibility(View.VISIBLE);
			ImageView imgV = (ImageView) mainView.findViewById(R.id.micro_media_img);
			TextView txtV = (TextView) mainView.findViewById(R.id.micro_media_txt);
			txtV.setText(parseFases(bean.getContent()));
			// media is a JSON array. Each entry's file_url overwrites url, so the last entry that
			// reads without error is the clip that plays. If the array does not parse, url stays
			// empty.
			JSONArray array=null;
			try {
				array = new JSONArray(bean.getMedia());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url= "";
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject jsono = array.getJSONObject(i);
						url = jsono.getString("file_url");
						String name = jsono.getString("file_name");
						String file_id = jsono.getString("file_id");
					} catch (Exception er) {
						er.printStackTrace();
					}
				}
				
			}
			// Rows are rebuilt by getView, so the audio icon is computed from the shared player.
			// It shows pause only when the player exists, currentPlayPath contains this url and
			// the player is playing; every other case shows play.
			if (bean.getIs_media() == 2) {
				
				if (mMediaPlayer!=null) {
					if (currentPlayPath.contains(url)) {
						if (mMediaPlayer.isPlaying()) {
							imgV.setImageResource(R.drawable.icon_audio_pause);
						} else {
							imgV.setImageResource(R.drawable.icon_audio_play);
						}
					} else {
						imgV.setImageResource(R.drawable.icon_audio_play);
					}
				}else
				{
					imgV.setImageResource(R.drawable.icon_audio_play);
				}
				
			} else if (bean.getIs_media() == 1) {
				imgV.setImageResource(R.drawable.icon_vedio);
				
			}
			
			final String VedioUrl = url;
			final int mediaType = bean.getIs_media();
			mainView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// For audio, the icon is flipped before playMedia to match the player's next
					// state. For the current clip, playing shows the play icon (it will pause) and
					// paused shows the pause icon; any other clip shows pause.
					if (mediaType ==2) {
						ImageView imgV = (ImageView) v.findViewById(R.id.micro_media_img);
						if (currentPlayPath.contains(VedioUrl) && mMediaPlayer!=null) {
							if (mMediaPlayer.isPlaying()) {
								imgV.setImageResource(R.drawable.icon_audio_play);
							} else {
								imgV.setImageResource(R.drawable.icon_audio_pause);
							}
						}
						else {
							imgV.setImageResource(R.drawable.icon_audio_pause);
						}
					}
					// Video taps also reach playMedia, which acts only on the audio extensions it
					// lists.
					playMedia(VedioUrl);
					
				}
			});
		}else
		{
			mainView.setVisibility(View.GONE);
		}
	}
	
	   /**
	    * Reads a JSON array of objects with images_small, images, ext and images_large, and
	    * prefixes any path not starting with "http" with GL_ADDRESS. One image goes into the
	    * single ImageView; any other count goes into the grid. A missing key throws, and the catch
	    * at the end abandons the whole set, leaving both views as they were.
	    */
	   private void initImages(ImageView imgView, final GridView gridview, String data, AQuery aq)
       {
       	 List<ImagePath> gridViewDatas=new ArrayList<ImagePath>();
       	try {
			JSONArray imgsData = new JSONArray(data);
			LogUtils.erroLog("imgsData", imgsData + ",");
			for (int i = 0; i < imgsData.length(); i++) {
				JSONObject job = imgsData.getJSONObject(i);
				String paht_thumb = job.getString("images_small");
				String  paht_img = job.getString("images");
				String ext = job.getString("ext");
				String images_large = job.getString("images_large");
				ImagePath bean = new SmalltalkCommentPaiseAdapter.ImagePath();
				if (!paht_thumb.startsWith("http")) {
					paht_thumb = HttpAddress.GL_ADDRESS + paht_thumb;
				}
				if (!paht_img.startsWith("http")) {
					paht_img = HttpAddress.GL_ADDRESS + paht_img;
				}
				if (!images_large.startsWith("http")) {
					images_large = HttpAddress.GL_ADDRESS + images_large;
				}
				bean.setImg_uri(paht_img);
				bean.setThumb(paht_thumb);
				bean.setImages_large(images_large);
				gridViewDatas.add(bean);
			}
			
			LogUtils.erroLog("imgsData.length()",imgsData.length()+",");
			
			// For one image, the large URL is displayed, while a tap opens the gallery with the
			// images URL. The loop already made these paths absolute, so these checks pass them
			// through unchanged.
			if (gridViewDatas.size() == 1) {
				gridview.setVisibility(View.GONE);
				imgView.setVisibility(View.VISIBLE);
				Bitmap placeholder = aq.getCachedImage(R.drawable.default_error);
				final String paht_img;
				if (gridViewDatas.get(0).getImg_uri().startsWith("http")) {
					paht_img = gridViewDatas.get(0).getImg_uri();
				}
				else {
					paht_img = HttpAddress.GL_ADDRESS + gridViewDatas.get(0).getImg_uri();
				}
				String paht_thumb;
				if (gridViewDatas.get(0).getThumb().startsWith("http")) {
					paht_thumb = gridViewDatas.get(0).getThumb();
				}
				else {
					paht_thumb = HttpAddress.GL_ADDRESS + gridViewDatas.get(0).getThumb();
				}
				String s;
				if (gridViewDatas.get(0).getImages_large().startsWith("http")) {
					s = gridViewDatas.get(0).getImages_large();
				}
				else {
					s = HttpAddress.GL_ADDRESS + gridViewDatas.get(0).getImages_large();
				}
				BaseApplication.getImageLoader().displayImage(s, imgView, BaseApplication.getImageOptions(R.drawable.default_error));
				aq.id(imgView).clicked(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ArrayList<String> mImgUrls = new ArrayList<String>();
						mImgUrls.clear();
						mImgUrls.add(paht_img);
						Intent intent = new Intent();
						intent.setClass(context, GalleryActivity.class);
						intent.putExtra("img_list", mImgUrls);
						context.startActivity(intent);
					}
				});
				
			}
			else {
				imgView.setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
				// Grid height = rows × (getPx × 250 / 3) + 5 × getPx, with rows = ceil(n / 3).
				// Example: 4 images give 2 rows; with getPx 1 that is 166.67 + 5 = 171.67, cast to
				// 171. An empty array takes this branch with 0 rows and height 5 × getPx.
				float gridViwItemwidth = GlobalVar.getPx(context) * 250.0F / 3.0F;
				int i;
				if (gridViewDatas.size() % 3 == 0) {
					i = gridViewDatas.size() / 3;
				} 
				else {
			        i = gridViewDatas.size() / 3 + 1;
				}
				ViewGroup.LayoutParams lp = gridview.getLayoutParams();
				lp.height = (int) (gridViwItemwidth *i +5.0F* GlobalVar.getPx(context));
				GridViewAddapter addapter = new GridViewAddapter(gridViewDatas,aq);
				gridview.setAdapter(addapter);
				// Opens the gallery with every image's img_uri in grid order and the tapped index.
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ImagePath path = (ImagePath)gridview.getAdapter().getItem(position);
						Intent intent = new Intent();
						ArrayList<String> img_list = new ArrayList<String>();
						for (int i = 0; i < gridview.getAdapter().getCount(); i++) {
							ImagePath item = (ImagePath)gridview.getAdapter().getItem(i);
							img_list.add(item.getImg_uri());
						}
						intent.setClass(context, GalleryActivity.class);
						intent.putExtra("img_list", img_list);
						intent.putExtra("index", position);
						context.startActivity(intent);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
     	}
	
	/**
	 * Returns the text between the last "《" and the last "》", so "a《b》c" gives "b". Without "《"
	 * the start is 0, giving the text before the last "》". Without "》", or with them in the wrong
	 * order, substring throws and the input is returned unchanged, including null.
	 */
	private String parseFases(String content) {
		try {
			content = content.substring(content.lastIndexOf("《")+1,
					content.lastIndexOf("》"));
		} catch (Exception e) {
		}
		return content;
	}

	private void playMedia(String path) {
		// A relative path is prefixed first, so currentPlayPath always holds the full URL.
		if (!path.startsWith("http")) {
			path = HttpAddress.GL_ADDRESS + path;
		}

		// Only these exact suffixes count as audio; any other path, such as "Mp3" or a video file,
		// does nothing. Audio tap flow: same path toggles pause and start, and a different path
		// pauses and releases the old player before building a new one.
		if (path.endsWith("mp3") || path.endsWith("MP3") || path.endsWith("wav")
				|| path.endsWith("WAV") || path.endsWith("WMA") || path.endsWith("wma") || path.endsWith("RM") || path.endsWith("rm")) {
			// 播放音乐
			
			if (currentPlayPath.equals(path) && mMediaPlayer!=null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
				} else {
					mMediaPlayer.start();
				}
			} else {
				if (mMediaPlayer != null) {
					mMediaPlayer.pause();
					mMediaPlayer.release();
					setMediaDataSourse(path);
				}
				else {
					setMediaDataSourse(path);
				}
			}
			// Stored also for a same-path toggle, which keeps it unchanged.
			currentPlayPath=path;
		}

	}

	/**
	 * Shows a prompt, builds a new player and prepares it asynchronously; playback starts in
	 * onPrepared. Errors raised during setup are only printed, which leaves mMediaPlayer as the
	 * new, unprepared instance.
	 */
	private void setMediaDataSourse(String path) {
		Toast.makeText(context, R.string.toast_micro_char_prompt_1,
				Toast.LENGTH_SHORT).show();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mMediaPlayer.start();
					}
				});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(context, R.string.toast_micro_char_prompt_2,
						Toast.LENGTH_SHORT).show();
				// Returning false reports the error as unhandled, so the player then calls its
				// completion listener; none is set here.
				return false;
			}
		});
		try {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 释放 mp3播放资源
	 */
	public void releaseMediaPlayer() {
		// Stops and releases the player, then clears the field, so the next playMedia builds a new
		// player. Calling this again does nothing because the field is null.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	
	/**
	 * Holds one image's URLs as built in initImages: img_uri opens in the gallery, thumb fills the
	 * grid cell, and images_large is shown for a single image.
	 */
	public class ImagePath {
		
		String images_large;
		String img_uri,thumb;

		public String getImages_large() {
			return images_large;
		}

		public void setImages_large(String images_large) {
			this.images_large = images_large;
		}

		public String getImg_uri() {
			return img_uri;
		}

		public void setImg_uri(String img_uri) {
			this.img_uri = img_uri;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		
	}
	
	/**
	 * Grid cell adapter; unlike the outer adapter it reuses convertView. It loads thumbnails
	 * through the AQuery of the row that owns the grid.
	 */
	private class GridViewAddapter extends BaseAdapter {
		
		List<ImagePath> gridViewDatas;
		AQuery aq;
		
		GridViewAddapter(List<ImagePath> gridViewDatas, AQuery aq) {
			this.gridViewDatas = gridViewDatas;
			this.aq = aq;
		}

		@Override
		public int getCount() {
			
			return gridViewDatas.size();
		}

		@Override
		public ImagePath getItem(int position) {
			
			return gridViewDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.person_info_incon_bg_addapter_adp, null);
			
			}
			
			LogUtils.erroLog("gridview_num", position + "");
			
			ImageView mainImage = (ImageView) convertView.findViewById(R.id.person_info_bg_download_image);
			ImagePath bean = gridViewDatas.get(position);
			
			try {
				Bitmap placeholder = aq.getCachedImage(R.drawable.default_error);
				// AQuery's shouldDelay returns true while the grid is flinging and the thumbnail
				// is not cached; the cell then shows the placeholder at ratio 0.75 instead of
				// starting a download.
				if (aq.shouldDelay(position, convertView, parent, bean.getThumb()) ) {
					aq.id(mainImage).image(placeholder, 0.75f);
				}
				else {
					mainImage.setTag(bean.getThumb());
					if (mainImage.getTag() != null && mainImage.getTag().equals(bean.getThumb())) {
						// Uses the memory and file caches, target width 60, no fallback image and
						// ratio 1.0; a relative thumb is prefixed with GL_ADDRESS.
						aq.id(mainImage).image(bean.getThumb().startsWith("http") ? bean.getThumb() : HttpAddress.GL_ADDRESS + bean.getThumb()
								, true, true, 60, 0, null, 0, 1.0f);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
	/**
	 * Shows arrayStr as a list dialog. The menu index maps to an action using the same own-post
	 * test that built the labels: index 0 toggles favourite for everyone, index 1 follows or
	 * unfollows on others' posts and deletes on the user's own.
	 */
	private void dropDownOperate(final int position , final SmalltalkListBean bean)
	{
		final ListItemDialog dialog = new ListItemDialog(context);
		dialog.setNoTitle();
		dialog.setItems(arrayStr, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
				if (!GlobalVar.UserInfo.member_id.equals("" + bean.getMember_id()) ) 
				{
					switch (position) {
					case 0:
						saveCancelCollect(position, bean);
						break;
					case 1:
						attentionCheck(position,bean);
						break;
						
					}
				}
				else 
				{
					switch (position)
					{
					case 0:
						saveCancelCollect(position, bean);
						break;
					case 1:
					{
						// Deleting asks for confirmation first; deleteSmalltalk runs only from
						// clickdo. The title, hint and button text are set after show().
						final MeettingReceiptDialog deleteDialog=new MeettingReceiptDialog(context, false);
						deleteDialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
							
							@Override
							public void clickdo(String str) {
								deleteSmalltalk(position, bean);
							}
						});
						deleteDialog.show();
						deleteDialog.setTitle(context.getResources().getString(R.string.whether_delete_this_weiliao));
						deleteDialog.setApprovaleditHinte();
						deleteDialog.sure_tv.setText(context.getResources().getString(R.string.ok));
					}	
						break;
					}
				}
				// Closes the menu after any item, including while the delete confirmation is still
				// open.
				dialog.dismiss();
			}
		});
		dialog.show();
	
	}
	/**
	 * Same favourite request as the save_layout tap, but it uses the given bean and also rewrites
	 * label 0, so the menu reads correctly if it is still showing.
	 */
	private void saveCancelCollect(int position,final SmalltalkListBean bean)
	{
		String url;
		if (bean.getIsFaved() == 1) {
			url = HttpAddress.MICRO_CHAT_FAVORITES_CANCEL;
		} else {
			url = HttpAddress.MICRO_CHAT_FAVORITES;
		}
		LogUtils.erroLog("", bean.getIsFaved() + "," + arrayStr.get(0) + "," +  bean.getMember_id() + "," +  bean.getIchat_id());
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("token", Login_util.getInstance().getToken(context));
		params.put("version", HttpAddress.version);
		params.put("ichat_id", bean.getIchat_id());
		params.put("source", HttpAddress.source);

		AQuery aQuery = new AQuery(context);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = url;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String result, AjaxStatus status) {
						LogUtils.messageLog("saveCancelCollect", result + ",");
						if (result != null) {
							JSONObject json;
							try {
								try {
									json = new JSONObject(result);
								} catch (JSONException e) {
									json = new JSONObject(result.substring(1));
								}
								if (json.getInt("code") != 0) {
									ShowServiceMessage.Show(context,""+ json.getInt("code"));
									return;
								}

								LogUtils.erroLog("bean.getIsFaved()", bean.getIsFaved() + ",");
								// Flips from the bean's state at response time, so two quick taps
								// that both succeed flip it twice.
								if (bean.getIsFaved() == 1) {
									bean.setMfav(bean.getMfav() - 1);
									bean.setIsFaved(0);
									arrayStr.set(0, "收藏");
								} else {
									bean.setMfav(bean.getMfav() + 1);
									bean.setIsFaved(1);
									arrayStr.set(0, "取消收藏");
								}
								SmalltalkCommentPaiseAdapter.this.notifyDataSetChanged();

							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					}
				});
		
	}
	/**
	 * Posts to the single attention URL with to_member_id for both follow and unfollow. The local
	 * change depends only on bean.isAttentiono(), which the menu set when the author was found in
	 * mattentionList.
	 */
	private void attentionCheck( int position,final SmalltalkListBean bean)
	{
		final String url;
		url = HttpAddress.MICRO_CHAT_ATTENTION;
		LogUtils.messageLog("attention", bean.isAttentiono() + "," + arrayStr.get(1) + "," +  bean.getMember_id() + "," +  bean.getIchat_id());
		LogUtils.messageLog("memberid", GlobalVar.UserInfo.member_id+",");
		LogUtils.messageLog("atteid", bean.getMember_id()+",");
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("token", Login_util.getInstance().getToken(context));
		params.put("version", HttpAddress.version);
		params.put("to_member_id", bean.getMember_id());
		params.put("source", HttpAddress.source);

		AQuery aQuery = new AQuery(context);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = url;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String result, AjaxStatus status) {
						LogUtils.messageLog("attention_url", result + ",");
						if (result != null) {
							JSONObject json;
							try {
								try {
									json = new JSONObject(result);
								} catch (JSONException e) {
									json = new JSONObject(result.substring(1));
								}
								// A non-zero code returns without a message and without changing
								// the bean, the list or the labels.
								if (json.getInt("code") != 0) {
									return;
								}
								
								// Unfollow: clears the flag, deletes the stored AttentionBean
								// (errors ignored) and removes the first matching entry from
								// mattentionList. The menu labels are rebuilt from that list on
								// the next dialog_layout tap.
								if (bean.isAttentiono())
								{
									bean.setAttentiono(false);
									arrayStr.set(1, "关注");
									try {
										IMDbHelper.deleteData(IMDbHelper.getDbUtils(),AttentionBean.class,bean.getMember_id());
									} catch (Exception e) {
									}
									for (int i = 0; i < mattentionList.size(); i++)
									{
										if (mattentionList.get(i).getMember_id() == bean.getMember_id()) {
											arrayStr.set(1,  "取消关注");
											mattentionList.remove(i);
											return;
										}
									}
									
								}
								else
								{
									// Follow: marks the bean and adds an AttentionBean for the
									// author both to mattentionList and to the local database; a
									// database failure is ignored.
									bean.setAttentiono(true);
									AttentionBean abean=new AttentionBean();
									arrayStr.set(1, "取消关注");
									abean.setMember_id(bean.getMember_id());
									mattentionList.add(abean);
									try {
										IMDbHelper.saveData(IMDbHelper.getDbUtils(), abean);
									} catch (Exception e) {
									}
								}
								

							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					}
				});
		
	}
	
	/**
	 * Filled once per row in getView; because rows are not reused, it is only stored as the row's
	 * tag.
	 */
	class ViewHolder
	{
		LinearLayout talk_file_layout;
		LinearLayout talk_expand_layout;
		LinearLayout smalltalk_message_layout;
		LinearLayout talk_vote_layout;
	}
	/**
	 * Sends the delete request for this ichat_id. A non-zero code is shown through
	 * ShowServiceMessage, and a null result is ignored.
	 */
	private void deleteSmalltalk(int position, final SmalltalkListBean bean)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("version", HttpAddress.version);
		params.put("ichat_id", bean.getIchat_id());
		LogUtils.erroLog("Ichat_id", bean.getIchat_id() + ",");
		params.put("source", HttpAddress.source);
		
		AQuery aQuery = new AQuery(context);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MICRO_CHAT_DELETE;
		HttpHelpers
		.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>() {
			
			@Override
			public void callback(String url, String result,	AjaxStatus status) {
				
				LogUtils.erroLog("delete_smalltalk", result + ",");
				if (result != null) {
					JSONObject json;
					try {
						try {
							
							json = new JSONObject(result);
						} catch (JSONException e) {

							json = new JSONObject(result.substring(1));
						}
						if (json.getInt("code") != 0) {
						    ShowServiceMessage.Show(context,"" + json.getInt("code"));
							
						} 
						else {
							// Removes the bean object rather than an index (List.remove(Object)
							// drops the first equal element), then refreshes the list and shows
							// the deleted toast.
							listDatas.remove(bean);
							notifyDataSetChanged();
							Toast.makeText(context, R.string.toast_micro_chat_prompt_6, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}
		
}
