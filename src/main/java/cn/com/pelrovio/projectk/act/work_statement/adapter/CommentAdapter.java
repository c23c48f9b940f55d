/*
 * Renders CommentEntity items as comment rows with avatar, name, time and content. getView reuses
 * rows through a ViewHolder kept in each view's tag and loads the avatar from
 * HttpAddress.GL_ADDRESS plus the entity's avatar path. The content is parsed as HTML with custom
 * KK tags. Plain comments, and replies where member_id equals to_member_id, get expression spans
 * and clickable links. Replies to someone else are prefixed with "回复@name" and formatted by
 * ExpressionUtils.formatContentNoClick. When parsing throws, the raw content string is shown
 * instead.
 */
package cn.com.pelrovio.projectk.act.work_statement.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.utils.ExpressionUtils;
import cn.com.pelrovio.projectk.act.small_talk.CustomTagHandler;
import cn.com.pelrovio.projectk.act.work_statement.entity.CommentEntity;
import cn.com.pelrovio.projectk.act.work_statement.view.MyTextView;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
	private Context context;
	/**
	 * Reassigned at the start of every getView call to the row being bound, so it only means
	 * something inside that call.
	 */
	private ViewHolder holder;
	private String repStr;

	public CommentAdapter(Context context, List<CommentEntity> commentEntities) {
		this.context = context;
		this.commentEntities = commentEntities;

	}

	@Override
	public int getCount() {
		return commentEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return commentEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment, null);
			holder.iv_head_portrait = (CircleImageView) convertView
					.findViewById(R.id.iv_head_portrait);
			holder.tv_content = (MyTextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 异步加载
		BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + commentEntities.get(position).avatar,holder.iv_head_portrait);
		// 是否是回复
		String to_member_name = commentEntities.get(position).to_member_name;

		// KK tags arrive as "<KK...KK>"; the two replace calls below rewrite them for
		// Html.fromHtml and CustomTagHandler, for example "<KKfooKK>" becomes "<KKfoo</KK>" and
		// then "<KK>foo</KK>".
		String contentstr = commentEntities.get(position).content;
		try {
			if (TextUtils.isEmpty(to_member_name)) {// 不是回复
				try {
					Spanned sp = Html.fromHtml((contentstr.replace("KK>",
							"</KK>")).replace("<KK", "<KK>"), null,
							new CustomTagHandler());
					// Steps run in this order because each one reads what the previous one put
					// into tv_content: insertGif gets the plain text, the text read back becomes
					// expression spans, and insertGif runs again on those spans.
					holder.tv_content.insertGif(sp.toString());
					SpannableString spann = ExpressionUtils.getExpressionText(
							holder.tv_content.getText().toString(), context);
					holder.tv_content.setText(spann);
					holder.tv_content.insertGif(holder.tv_content.getText());
					holder.tv_content.setMovementMethod(LinkMovementMethod
							.getInstance());
				} catch (Exception er) {
					holder.tv_content.setText(contentstr);
					er.printStackTrace();
				}

			} else {
				// 是回复
				String to_member_id = commentEntities.get(position).to_member_id;
				String member_id = commentEntities.get(position).member_id;
				// A null member_id on a reply throws here, and the outer catch then shows the raw
				// content.
				if (member_id.equals(to_member_id)) {
					    try {
					    	 Spanned sp = Html.fromHtml((contentstr.replace("KK>", "</KK>")).replace("<KK", "<KK>"), null,new CustomTagHandler());
								 holder.tv_content.insertGif("回复@"+to_member_name+" "+sp.toString());
								 SpannableString spann = ExpressionUtils.getExpressionText(holder.tv_content.getText().toString(), context);
								 holder.tv_content.setText(spann);
								 holder.tv_content.insertGif(holder.tv_content.getText());
								 holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
						} catch (Exception er) {
							holder.tv_content.setText(contentstr);
							er.printStackTrace();
						}
				} else {
					// 给其他人的回复
					    Spanned      sp          = Html.fromHtml((contentstr.replace("KK>", 
							           "</KK>")).replace("<KK", "<KK>"), null, new CustomTagHandler());
					    // Unlike the other branches, this one has no inner catch and no
					    // LinkMovementMethod; the reply target's name is passed to
					    // formatContentNoClick.
					    holder.tv_content.insertGif("回复@" + to_member_name +" "+ sp.toString());
				        SpannableString expressionText = ExpressionUtils.formatContentNoClick(holder.tv_content.getText(), context, to_member_name);
                        holder.tv_content.setText(expressionText);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			holder.tv_content.setText(contentstr);
		}

		holder.tv_name.setText(commentEntities.get(position).member_name);
		holder.tv_time.setText(commentEntities.get(position).create_date);
		return convertView;
	}

	/**
	 * Caches the four row views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		CircleImageView iv_head_portrait;
		MyTextView tv_content;
		TextView tv_name;
		TextView tv_time;
	}

}
