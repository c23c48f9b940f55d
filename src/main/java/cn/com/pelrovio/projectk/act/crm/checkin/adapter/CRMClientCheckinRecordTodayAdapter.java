/*
 * Renders the day's check records as a timeline list: each TodayRecord becomes a row whose marker
 * style CRMTimeView derives from the row's index and the record count. Records with
 * attendence_check_type_id 1 or 2 show as work clock rows. All others are matched by
 * link_action_id to an action in the map given to the constructor, which supplies the title. Two
 * helpers build a text drawable and an icon span.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.checkin.bean.TodayRecordActionMap;
import cn.com.pelrovio.projectk.act.crm.checkin.view.CRMTimeView;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CRMClientCheckinRecordTodayAdapter extends BaseAdapter
{
	private List<TodayRecordActionMap.TodayRecord> mTodayRecordList;

	private HashMap<String, TodayRecordActionMap.TodayRecordAction> mActions;

	private Context mContext;

	public CRMClientCheckinRecordTodayAdapter(Context context, List<TodayRecordActionMap.TodayRecord> todayRecords, HashMap<String, TodayRecordActionMap.TodayRecordAction> actions)
	{
		this.mTodayRecordList = new ArrayList<>();
		this.mActions = new HashMap<>();

		this.mContext = context;
		this.mTodayRecordList = todayRecords;
		this.mActions = actions;
	}

	@Override
	public int getViewTypeCount()
	{
		return 4;
	}

	@Override
	public int getCount()
	{
		return mTodayRecordList == null ? 0 : mTodayRecordList.size();
	}

	@Override
	public TodayRecordActionMap.TodayRecord getItem(int position)
	{
		return mTodayRecordList.get(position);
	}

	@Override
	public int getItemViewType(int position)
	{
		// The type depends on the row's index and the total count, so a change in list size can
		// change the type of existing rows.
		return CRMTimeView.getTimeLineViewType(position, getCount());
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final TodayRecordActionMap.TodayRecord model =
			mTodayRecordList.get(position);

		int type = getItemViewType(position);

		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.crm_client_checkin_record_today_item, parent, false);
		}

		// The marker is looked up directly and re-initialised with this row's type on every bind.
		CRMTimeView mTimelineView = (CRMTimeView) convertView.findViewById(R.id.time_marker);

		mTimelineView.initLine(type);

		TextView txtTitle = (TextView) ViewHolderUtils.get(convertView, R.id.txt_title);

		TextView txtType = (TextView) ViewHolderUtils.get(convertView, R.id.txt_type);

		TextView txtTime = (TextView) ViewHolderUtils.get(convertView, R.id.txt_time);

		TextView txtAddress = (TextView) ViewHolderUtils.get(convertView, R.id.txt_address);

		ImageView imgArrow = (ImageView) ViewHolderUtils.get(convertView, R.id.img_arrow);

		txtTime.setText(model.check_time);

		txtAddress.setText(model.address);


		// With a single record the timeline marker is hidden and the time text gets a 15 dp left
		// inset in its place; otherwise the marker is shown and the left inset is 0.
		if (getCount() == 1)
		{
			mTimelineView.setVisibility(View.GONE);

			txtTime.setPadding(DisplayUtil.dip2px(mContext, 15), DisplayUtil.dip2px(mContext, 10), 0, 0);
		}
		else
		{
			mTimelineView.setVisibility(View.VISIBLE);

			txtTime.setPadding(0, DisplayUtil.dip2px(mContext, 10), 0, 0);
		}

		// Check types 1 and 2 are work clock-in and clock-out rows: no arrow, a 15 dp right inset
		// on the address, and a field-work tag only when from_type is 3.
		if (model.attendence_check_type_id != null && model.attendence_check_type_id.equals("1"))
		{
			imgArrow.setVisibility(View.GONE);

			txtAddress.setPadding(txtAddress.getPaddingLeft(), txtAddress.getPaddingTop(), DisplayUtil.dip2px(mContext, 15), txtAddress.getPaddingBottom());

			txtTitle.setText("上班打卡");
			if ("3".equals(model.from_type))
			{
				txtType.setVisibility(View.VISIBLE);
				txtType.setText("外勤");
				txtType.setBackgroundResource(R.drawable.color_corner_retangle_bg_orange);
			}
			else
			{
				txtType.setVisibility(View.GONE);
			}
		}
		else if (model.attendence_check_type_id != null && model.attendence_check_type_id.equals("2"))
		{
			imgArrow.setVisibility(View.GONE);

			txtAddress.setPadding(txtAddress.getPaddingLeft(), txtAddress.getPaddingTop(), DisplayUtil.dip2px(mContext, 15), txtAddress.getPaddingBottom());

			txtTitle.setText("下班打卡");
			if ("3".equals(model.from_type))
			{
				txtType.setVisibility(View.VISIBLE);
				txtType.setText("外勤");
				txtType.setBackgroundResource(R.drawable.color_corner_retangle_bg_orange);
			}
			else
			{
				txtType.setVisibility(View.GONE);
			}
		}
		else
		{
			txtAddress.setPadding(txtAddress.getPaddingLeft(), txtAddress.getPaddingTop(), txtAddress.getPaddingRight(), txtAddress.getPaddingBottom());

			imgArrow.setVisibility(View.VISIBLE);

			String action_id = model.link_action_id;
			// Other records look up their linked action by link_action_id, and a key not in the
			// map yields null.
			final TodayRecordActionMap.TodayRecordAction action = mActions.get(action_id);

			// checkin_type 1 shows a blue check-in tag, 2 an orange check-out tag, and anything
			// else hides it.
			if ("1".equals(model.checkin_type))
			{
				txtType.setVisibility(View.VISIBLE);
				txtType.setText("签入");
				txtType.setBackgroundResource(R.drawable.color_corner_retangle_bg_blue);
			}
			else if ("2".equals(model.checkin_type))
			{
				txtType.setVisibility(View.VISIBLE);
				txtType.setText("签出");
				txtType.setBackgroundResource(R.drawable.color_corner_retangle_bg_orange);
			}
			else
			{
				txtType.setVisibility(View.GONE);
			}
			txtTitle.setText("打卡");

			// Without an action the title stays as the plain default, and the tag is hidden even
			// if checkin_type set it above.
			if (action != null)
			{
				txtTitle.setText(action.type_name);
				txtTitle.append(": ");

				// Action types 1 and 2 append the client name; every other type appends the
				// action's content title.
				if (action.type_id.equals("1") || action.type_id.equals("2"))
				{
					txtTitle.append(action.content.client_name);
				}
				else
				{
					txtTitle.append(action.content.title);
				}
			}
			else
			{
				txtType.setVisibility(View.GONE);
			}
		}

		return convertView;
	}


	/**
	 * Draws the string in gray 16 px text on a 60 by 30 bitmap and wraps it as a drawable; text
	 * wider than 60 px is clipped.
	 */
	public Drawable textToDrawable(String str)
	{
		Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setTextSize(16);
		paint.setTextAlign(Paint.Align.LEFT);

		paint.setColor(Color.GRAY);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The baseline centres the text vertically: ascent is negative, so with ascent -15 and
		// descent 4 the baseline is 15 - (-11)/2 = 20.5.
		canvas.drawText(str, 0, bitmap.getHeight() / 2f - (fm.ascent + fm.descent) / 2f, paint);
		canvas.save();

		Drawable drawableright = new BitmapDrawable(bitmap);
		drawableright.setBounds(0, 0, drawableright.getMinimumWidth(),
								drawableright.getMinimumHeight());

		return drawableright;
	}


	/**
	 * Returns the content with its last character shown as the icon_id image. Empty content makes
	 * the span start -1, which setSpan rejects with an exception.
	 */
	public SpannableString getSpannableString(String content)
	{
		SpannableString msp = new SpannableString(content);
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_id);

		// 设置图片的大小。如果不设置，图片则无法显示。
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

		// 创建一个新ImageSpan，用于对齐图片和文字
		ImageSpan span = new ImageSpan(drawable);

		// 用这个span替换这个文本的一部分
		msp.setSpan(span, content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return msp;
	}
}
