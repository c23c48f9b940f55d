/*
 * Shows one small-talk post as the first row of a list. The constructor's bean fills a freshly
 * inflated header with the author, time, source, tag, counts, address, favourite and like icons,
 * rich-text content, any forwarded parent post, the avatar and a forward click. listDatas only
 * sets the row count and getItem results. Other rows come back as whatever convertView was passed,
 * or as an empty View. The context is cast to Activity for inflation, so the adapter must be built
 * with one.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.example.androidwidgetlibrary.face.MyTextViewEx;

import java.util.List;

public class TalkDetailAdapter extends BaseAdapter {
	private Context context;
	private List<SmalltalkListBean> listDatas;
	/**
	 * The post shown in the header row; itemListener reads every header value from it.
	 */
	SmalltalkListBean bean;

	public TalkDetailAdapter(Context mcontext, List<SmalltalkListBean> mlistDatas,SmalltalkListBean mbean) {
		this.context = mcontext;
		this.listDatas = mlistDatas;
		this.bean=mbean;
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
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// Position 0 always inflates a fresh header and never reuses convertView. Every other
		// position returns convertView as it came in, or an empty View when none came in,
		// because radioListener does nothing.
		if (position == 0) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.micro_chat_list_item,null);
			itemListener(convertView);

		} else if (position == 1) {

			radioListener(convertView);
		}
		if (convertView == null) {
			convertView = new View(context);
		}
		return convertView;
	}

	/**
	 * Fills the inflated micro_chat_list_item row v from bean and wires the forward click.
	 */
	private void itemListener(final View v){
		final AQuery aq = new AQuery(v);
		aq.id(R.id.userName).text(bean.getMember_name());
		aq.id(R.id.time).text(bean.getCreate_date());
		aq.id(R.id.from).text(bean.getSource());
		aq.id(R.id.talk_type).text(bean.getTag_name());
		aq.id(R.id.forwarded_num).text(bean.getTransnum()+"");
		aq.id(R.id.discuss_num).text(bean.getMreply()+"");
		aq.id(R.id.priase_num).text(bean.getMdig()+"");
		aq.id(R.id.save_num).text(bean.getMfav()+"");


		// The address line shows only for a non-null, non-empty address; otherwise it is set to
		// GONE and takes no space.
		if(bean.getAddress()!=null&&!bean.getAddress().equals("")){
			aq.id(R.id.micro_chat_address).visibility(View.VISIBLE);
			aq.id(R.id.micro_chat_address).text(bean.getAddress());
		}else{
			aq.id(R.id.micro_chat_address).visibility(View.GONE);
		}

		//设置收藏状态
		if (bean.getIsFaved()==1) {
			// Only the value 1 counts as favourited; any other value shows the plain icon.
			aq.id(R.id.save_num_img).image(R.drawable.icon_shouchang_press);////保存红色收藏样式
		}else{
			aq.id(R.id.save_num_img).image(R.drawable.icon_shouchang);
		}

		//设置点赞状态
		if (bean.getIsDiged()==1) {
			aq.id(R.id.priase_num_img).image(R.drawable.icon_zan_press);////保存红色赞样式
		}else{
			aq.id(R.id.priase_num_img).image(R.drawable.icon_zan);
		}

		/***************************
		 * 微聊内容
		 ***************************/
		MyTextViewEx content =(MyTextViewEx)aq.id(R.id.content).getView();
		//自定义Html标记
		String repStr=bean.getContent().replace("KK>","</KK>");
		CustomTagHandler customTagHandler=new CustomTagHandler();
		// The two replaces turn raw KK markers into a paired tag for CustomTagHandler:
		// "a<KKtopicKK>b" becomes "a<KKtopic</KK>b" and then "a<KK>topic</KK>b". The closing
		// replace must run first, or it would turn the "<KK>" made here into "<</KK>".
		Spanned sp=Html.fromHtml(repStr.replace("<KK","<KK>"), null, customTagHandler);
		// Only the plain text of the parsed HTML is set here. The view's text is then read back,
		// formatted by RichtextParse for this bean, set again and passed through insertGif once
		// more.
		content.insertGif(sp.toString());
		SpannableString spann= RichtextParse.formatContentNoClickSmalltalk(content.getText(), context, bean);
		content.setText(spann);
		content.insertGif(content.getText());
		// Stays empty unless a forwarded parent with content exists; it then holds the main post's
		// rendered text, which is passed on when forwarding.
		String pasedContent="";
		content.setMovementMethod(LinkMovementMethod.getInstance());

		/***************************
		 * 转发的内容
		 ***************************/
		final SmalltalkListBean bean_parent=bean.getParent();
		// The quoted block under id linear shows only when the parent exists and has non-empty
		// content, and it is rendered the same way as the main post.
		if(bean_parent!=null&&bean_parent.getContent()!=null&&!"".equals(bean_parent.getContent())){


			pasedContent=content.getText().toString();

			MyTextViewEx content_parent =(MyTextViewEx)aq.id(R.id.content_parent).getView();
			aq.id(R.id.linear).visibility(View.VISIBLE);
			//自定义Html标记
			String repStr_parent=bean_parent.getContent().replace("KK>","</KK>");
			CustomTagHandler customTagHandler_parent=new CustomTagHandler();
			Spanned sp_parent=Html.fromHtml(repStr_parent.replace("<KK","<KK>"), null, customTagHandler_parent);
			content_parent.setClickable(true);
			content_parent.insertGif(sp_parent.toString());
			SpannableString spann_= RichtextParse.formatContentNoClickSmalltalk(content_parent.getText(), context, bean_parent);
			content_parent.setText(spann_);
			content_parent.insertGif(content_parent.getText());
			content_parent.setMovementMethod(LinkMovementMethod.getInstance());


			if(bean_parent.getImages()!=null&&!bean_parent.getImages().equals("")){
			}

		}else{
			aq.id(R.id.linear).visibility(View.GONE);
		}

		ImageOptions options=new ImageOptions();
		options.memCache=true;
		options.fileCache=true;
		options.fallback=R.drawable.user_default_avator;
		LogUtils.erroLog("bean",""+(bean==null)+",");
		//加载头像
		try {
			// Avatars containing "http" are used as given; others get HttpAddress.GL_ADDRESS
			// prepended. A null avatar throws here, and the catch leaves the image as it was.
			if (bean.getAvatar().contains("http")) {
				aq.id(R.id.userIcon).image(bean.getAvatar(),options);
			} else {
				aq.id(R.id.userIcon).image(HttpAddress.GL_ADDRESS + bean.getAvatar(),options);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		//点击头像
		aq.id(R.id.userIcon).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});


		if(bean.getImages()!=null&&!bean.getImages().equals("")){

		}
		// Copied into a final local so the click listener can capture it.
		final String forwardContent=pasedContent;
		aq.id(R.id.frowarded_layout).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//转发
				SmallTaklUtil.startForward(context,bean,forwardContent);
			}
		});


	}


	private void radioListener(View convertView) {
	}




}
