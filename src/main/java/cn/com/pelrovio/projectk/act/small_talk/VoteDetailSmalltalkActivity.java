/*
 * Shows one vote's details and lets the user cast a vote. onCreate binds the views and reads
 * vote_id from the intent. getDetailVote posts that id to the server, parses the JSON "data" into
 * detailBean with Gson, and setContent fills the header, options list, voter grid and footer from
 * it. setContent also settles mType, the mode the options adapter is built with. submit later
 * reads the isCheck flags on detailBean.options, the same list handed to that adapter, and posts
 * the chosen ids.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.notice.ReadNumPeopleGridViewAdapter;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteDetailSmalltalkActivity extends BaseActivity {
	@Bind(R.id.vote_persons_sum_layout)
	LinearLayout vote_persons_sum_layout;
	@Bind(R.id.vote_state_tv)
	TextView vote_state_tv;
	@Bind(R.id.head_name_tv)
	TextView head_name_tv;
	@Bind(R.id.vote_type_tv)
	TextView vote_type_tv;
	@Bind(R.id.abort_time_tv)
	TextView abort_time_tv;
	@Bind(R.id.options_listview)
	ListView options_listview;
	@Bind(R.id.options_type_layout)
	LinearLayout options_type_layout;
	@Bind(R.id.gridview)
	SelectGridView gridview;
	@Bind(R.id.persons_tv)
	TextView persons_tv;
	@Bind(R.id.vote_persons_num_tv)
	TextView vote_persons_num_tv;
	@Bind(R.id.persons_layout)
	LinearLayout persons_layout;
	@Bind(R.id.line_layout)
	LinearLayout line_layout;
	@Bind(R.id.vote_state_more_layout)
	LinearLayout vote_state_more_layout;
	@Bind(R.id.vote_submit_tv)
	TextView vote_submit_tv;
	@Bind(R.id.hean_images_iv)
	ImageView hean_images_iv;
	@Bind(R.id.vote_type_layout)
	LinearLayout vote_type_layout;
	@Bind(R.id.options_type_tv)
	TextView options_type_tv;
	@Bind(R.id.bottom_layout)
	LinearLayout bottom_layout;
	@Bind(R.id.title_head_layout)
	LinearLayout title_head_layout;
	@Bind(R.id.pub_progress)
	RelativeLayout pub_progress;
	@Bind(R.id.erro_layout)
	LinearLayout erro_layout;
	@Bind(R.id.load_erro_layouts)
	View load_erro_layouts;

	@OnClick({ R.id.vote_persons_sum_layout, R.id.vote_submit_tv })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vote_persons_sum_layout:
			// 查看投票结果
			Intent intent3 = new Intent(getActivity(),
					VoteOpotionsPersonListActivity.class);
			// The voter list screen receives this vote's id and a fixed mType of 1, independent of
			// this activity's own mType field.
			intent3.putExtra("vote_id", vote_id);
			intent3.putExtra("mType", 1);
			startActivityForResult(intent3, 0);
			break;
		case R.id.vote_submit_tv:
			// submit reads detailBean, which is only set once getDetailVote's callback has parsed
			// a response.
			submit();
			break;
		}
	}

	/**
	 * Read from the intent in initWdget; it stays -1 when the extra is absent.
	 */
	private int vote_id;
	/**
	 * Holds the server's answer; it is null until the detail callback succeeds, and setContent
	 * rewrites some of its fields in place (image URLs, member info).
	 */
	private VoteDetailsBean detailBean;
	private VoteDetailAdapter detailAdapter;
	private ReadNumPeopleGridViewAdapter mGridAdapter;
	/**
	 * Mode passed to VoteDetailAdapter: 0 for single choice, 1 for multiple choice, and 2 once
	 * setContent finds the vote over or not open to this user.
	 */
	private int mType = 0;
	private AQuery mAq;
	/**
	 * The voter grid's data; it is cleared and refilled each time setContent takes the
	 * over-or-not-votable branch.
	 */
	private ArrayList<Member_id_info> memberListData = new ArrayList<Member_id_info>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.smalltalk_vote_detail_layout);
		super.onCreate(savedInstanceState);
		// Binding has to follow setContentView, because the binder looks the views up in the
		// content just set.
		ButterKnife.bind(this);
		mAq = new AQuery(getActivity());
		initWdget();
		initLienster();
	}

	private void initWdget() {
		setTitle("投票详情");
		vote_id = getIntent().getIntExtra("vote_id", -1);
		// Any id below 1, including the -1 default, shows the error layout and sends no request.
		if (vote_id < 1) {
			pub_progress.setVisibility(View.GONE);
			erro_layout.setVisibility(View.VISIBLE);
		} else {
			getDetailVote();
		}
	}

	/**
	 * Fills every view from detailBean, so it must run only after detailBean is set.
	 * vote_persons_sum_layout is made visible or hidden several times, and the last matching
	 * branch decides. An anonymous vote the user can still join ends hidden, and a finished vote
	 * shows the row only to its creator.
	 */
	private void setContent() {
		head_name_tv.setText(detailBean.subject);
		// Any exception while preparing the image is swallowed, so the rest of the fields still
		// get filled.
		try {
			if (detailBean.image != null) {
				if (detailBean.image.file_id != null) {

					hean_images_iv.setVisibility(View.VISIBLE);
					ImageOptions optiones = new ImageOptions();
					optiones.round = 10;
					optiones.memCache = true;
					optiones.fileCache = true;
					optiones.fallback = R.drawable.default_error;

					// relative paths are resolved against the server address
					if (detailBean.image.small_file_url != null
							&& !detailBean.image.small_file_url
									.contains("http")) {
						// A stored path is prefixed with GL_ADDRESS, while a value containing http
						// anywhere is left as is. The rewrite changes detailBean itself, so the
						// gallery click later sees the full URL.
						detailBean.image.small_file_url = HttpAddress.GL_ADDRESS
								+ detailBean.image.small_file_url;
					}
					if (detailBean.image.big_file_url != null
							&& !detailBean.image.big_file_url.contains("http")) {
						detailBean.image.big_file_url = HttpAddress.GL_ADDRESS
								+ detailBean.image.big_file_url;
					}
					if (detailBean.image.file_url != null
							&& !detailBean.image.file_url.contains("http")) {
						detailBean.image.file_url = HttpAddress.GL_ADDRESS
								+ detailBean.image.file_url;
					}
					LogUtils.erroLog("detailBean.image.small_file_urlv",
							"" + detailBean.image.small_file_url);
					// The header shows the small version of the image; a tap opens the full
					// file_url.
					BaseApplication.getImageLoader().displayImage(
							"" + detailBean.image.small_file_url,
							hean_images_iv, BaseApplication
									.getImageOptions(R.drawable.user_default_avator));

					hean_images_iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View resource) {

							// The gallery receives a one-element list holding the full image URL.
							ArrayList<String> mImgUrls = new ArrayList<String>();
							mImgUrls.clear();
							mImgUrls.add("" + detailBean.image.file_url);
							Intent intent = new Intent();
							intent.setClass(VoteDetailSmalltalkActivity.this
									.getActivity(), GalleryActivity.class);
							intent.putExtra("img_list", mImgUrls);
							startActivity(intent);

						}
					});
				}
			}
		} catch (Exception e) {
		}
		vote_state_tv.setText(detailBean.end_date);

		// Any option_type other than 0 counts as multiple choice, with option_select_num shown as
		// the limit.
		if (detailBean.option_type == 0) {
			options_type_tv.setText("单选");
			mType = 0;
		} else {
			options_type_tv.setText("多选-最多" + detailBean.option_select_num + "项");
			String option_type = "多选-最多" + detailBean.option_select_num + "项";
			mType = 1;
		}

		// The label uses vote_num, not the size of member_ids.
		if (detailBean.member_ids != null) {
			String optionStsr = "共有" + detailBean.member_ids.size() + "人投票";
			vote_persons_sum_layout.setVisibility(View.VISIBLE);
			persons_tv.setText(detailBean.vote_num + "人投票");
		} else {
			vote_persons_sum_layout.setVisibility(View.GONE);
		}

		if (detailBean.result_see_type == 0) {
			vote_type_tv.setText("匿名投票");
			vote_persons_sum_layout.setVisibility(View.GONE);
			vote_type_layout.setVisibility(View.VISIBLE);

		} else {
			vote_persons_sum_layout.setVisibility(View.VISIBLE);
			vote_type_layout.setVisibility(View.GONE);
		}

		// Only an open vote the user may still join shows the bottom area. Every other case
		// switches to mode 2 and fills the voter grid.
		if (!detailBean.is_over && detailBean.can_vote) {
			bottom_layout.setVisibility(View.VISIBLE);
			vote_persons_sum_layout.setVisibility(View.GONE);
		} else {
			mType = 2;
			bottom_layout.setVisibility(View.GONE);
			try {

				memberListData.clear();

				// If member_ids is null the loop throws, the catch swallows it, and the grid gets
				// no new adapter. Each member's info comes from IMDbHelper by id and is also
				// stored back on the bean entry.
				for (int i = 0; i < detailBean.member_ids.size(); i++) {

					Member_id_info mInfo = IMDbHelper
							.loadMemberById(detailBean.member_ids.get(i).member_id);
					detailBean.member_ids.get(i).member_id_info = mInfo;
					memberListData.add(mInfo);
				}
				mGridAdapter = new ReadNumPeopleGridViewAdapter(this,
						memberListData, mAq, 1);
				gridview.setAdapter(mGridAdapter);
				mGridAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}

			// only the vote's creator may open the voter list
			if (GlobalVar.UserInfo.member_id.equals("" + detailBean.member_id)) {
				vote_persons_sum_layout.setVisibility(View.VISIBLE);
			} else {
				vote_persons_sum_layout.setVisibility(View.GONE);
			}
		}

		vote_persons_num_tv.setText(detailBean.vote_num + "人投票");

		try {

			// endtime is taken as seconds and multiplied by 1000 to get milliseconds, so
			// 1500000000 becomes 1500000000000. A value Long.valueOf cannot parse hides the label.
			abort_time_tv.setText("截止时间:"
					+ DateTools.getFormatTime(
							Long.valueOf(detailBean.endtime) * 1000,
							"yyyy-MM-dd HH:mm"));
		} catch (Exception e) {
			abort_time_tv.setVisibility(View.GONE);
		}

		// The adapter is rebuilt on each call with the current mType, so mType must be settled
		// before this line.
		detailAdapter = new VoteDetailAdapter(getActivity(), detailBean.options, mType,
				detailBean.vote_id, detailBean);
		options_listview.setAdapter(detailAdapter);
		detailAdapter.notifyDataSetChanged();

	}

	private void initLienster() {

	}

	/**
	 * Posts token, version and vote_id. The callback hides the progress view first, then shows the
	 * error layout on any failure: non-200 status, null body, bad JSON, nonzero code or null parse
	 * result.
	 */
	private void getDetailVote() {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("version", HttpAddress.version);
		params.put("vote_id", vote_id);
		final String url = HttpAddress.VOTELIST_RESULT;
		HttpHelperBean<String> bean = new HttpHelperBean<String>();
		bean.params = params;
		bean.url = url;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), bean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String josn,
							AjaxStatus status) {
						pub_progress.setVisibility(View.GONE);
						LogUtils.messageLog("VOTELIST_RESULT", "," + josn);
						if (status.getCode() == 200 && josn != null) {
							try {
								JSONObject j = null;
								// the response may carry one leading character before the JSON
								try {
									j = new JSONObject(josn);
								} catch (JSONException e) {
									j = new JSONObject(josn
											.substring(1));
								}

								// A code of 0 means success; any other code is passed to
								// ShowServiceMessage as a string.
								int code = j.getInt("code");
								if (code == 0) {
									String str = j.getString("data");
									Gson gson = new Gson();
									VoteDetailsBean detailBeans = gson
											.fromJson(str,
													VoteDetailsBean.class);
									if (detailBeans != null) {
										// detailBean is assigned before setContent, which reads it
										// throughout.
										detailBean = detailBeans;
										load_erro_layouts
												.setVisibility(View.GONE);
										setContent();
									} else {

										erro_layout.setVisibility(View.VISIBLE);
									}
								} else {
									ShowServiceMessage.Show(getBaseContext(),
											j.getString("code"));
									erro_layout.setVisibility(View.VISIBLE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								erro_layout.setVisibility(View.VISIBLE);
							}

						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.toast_public_connecterror),
									Toast.LENGTH_SHORT).show();
							erro_layout.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Builds option_ids from the checked options and posts it with the vote. On success the
	 * activity finishes; on failure it stays open so the user can try again.
	 */
	private void submit() {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("version", HttpAddress.version);
		params.put("vote_id", vote_id);

		String option_ids = "";
		// Single choice sends only the first checked option's id.
		if (detailBean.option_type == 0) {
			for (VoteDetailsBean.Options v : detailBean.options) {
				if (v.isCheck) {
					option_ids = v.vote_option_id;
					break;
				}
			}
		} else {

			for (VoteDetailsBean.Options v : detailBean.options) {
				if (v.isCheck) {
					// Ids are joined with a trailing separator, so ids 3 and 5 give 3||5||, which
					// the trim below turns into 3||5.
					option_ids = option_ids + v.vote_option_id + "||";
				}
			}
			// drop the trailing "||" separator
			if (option_ids != null && !option_ids.equals(""))
				option_ids = option_ids.substring(0,
						option_ids.length() - 2);
		}
		params.put("option_ids", option_ids);
		// With nothing checked, only a toast is shown and no request is sent.
		if (option_ids == null || option_ids.equals("")) {
			Toast.makeText(getActivity(), "请选择选项", Toast.LENGTH_SHORT).show();
		} else {
			final String url = HttpAddress.VOTE;
			HttpHelperBean<String> bean = new HttpHelperBean<String>();
			bean.params = params;
			bean.url = url;
			HttpHelpers.aqueryPostRequestEncrypt(getActivity(), bean,
					new AjaxCallback<String>() {
						@Override
						public void callback(String url, String josn,
								AjaxStatus status) {

							LogUtils.messageLog("VOTE", "," + josn);
							if (status.getCode() == 200 && josn != null) {
								try {
									JSONObject j = null;
									try {
										j = new JSONObject(josn);
									} catch (JSONException e) {
										j = new JSONObject(josn
												.substring(1));
									}
									int code = j.getInt("code");
									if (code == 0) {
										Toast.makeText(getActivity(),
												"投票成功", Toast.LENGTH_SHORT)
												.show();
										VoteDetailSmalltalkActivity.this
												.finish();
									} else {
										ShowServiceMessage.Show(
												getBaseContext(),
												j.getString("code"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								Toast.makeText(
										getActivity(),
										getResources()
												.getString(
														R.string.toast_public_connecterror),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}

	}

	/**
	 * Builds a horizontal row of gray 14sp text with separator bars and renders it to a bitmap. It
	 * then sets the bitmap as an image span, so the row appears as a single image inside tv.
	 */
	private void setTextView(TextView tv, String endDateStr,
			String optionStsr, String see_type, String member_idsStr) {

		// The two spaces give the image span characters to cover.
		String sss = "  ";
		SpannableString sbs = new SpannableString(sss);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		TextView txt = new TextView(getActivity());
		txt.setText(endDateStr);
		txt.setTextSize(14f);
		txt.setTextColor(Color.parseColor("#818181"));

		layout.addView(txt);

		if (!optionStsr.equals("")) {
			TextView txtOptions = new TextView(getActivity());
			txt.setText(optionStsr);
			txt.setTextSize(14f);
			txt.setTextColor(Color.parseColor("#818181"));
			addTextView(layout);
			layout.addView(txtOptions);
		}

		if (!see_type.equals("")) {
			TextView txtsee_type = new TextView(getActivity());
			txt.setText(see_type);
			txt.setTextSize(14f);
			txt.setTextColor(Color.parseColor("#818181"));
			addTextView(layout);
			layout.addView(txtsee_type);
		}
		if (!member_idsStr.equals("")) {
			TextView txtmember_idsStr = new TextView(getActivity());
			txt.setText(member_idsStr);
			txt.setTextSize(14f);
			txt.setTextColor(Color.parseColor("#818181"));
			addTextView(layout);
			layout.addView(txtmember_idsStr);
		}

		// render the layout into a bitmap and show it as an image span
		Bitmap bt = RichtextParse.getRecieverbg(layout);
		ImageSpan imgsp = new ImageSpan(getActivity(), bt,
				ImageSpan.ALIGN_BOTTOM);
		// With two spaces the span runs from 0 to 1, covering only the first space.
		sbs.setSpan(imgsp, 0, sss.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sbs);
		LogUtils.erroLog("sbs", "" + sbs);
		LogUtils.erroLog("sbs1---", "" + tv.getText().toString());

	}

	/**
	 * Appends a one-space text view and then a gray bar 2 wide and 25 high, separating the row's
	 * previous piece from the next one.
	 */
	private void addTextView(LinearLayout layout) {
		TextView txtKg1 = new TextView(getActivity());
		txtKg1.setText(" ");
		TextView txtLine = new TextView(getActivity());
		txtLine.setWidth(2);
		txtLine.setHeight(25);
		txtLine.setGravity(Gravity.CENTER_VERTICAL);
		txtLine.setBackgroundColor(Color.parseColor("#818181"));
		layout.addView(txtKg1);
		layout.addView(txtLine);
	}
}
