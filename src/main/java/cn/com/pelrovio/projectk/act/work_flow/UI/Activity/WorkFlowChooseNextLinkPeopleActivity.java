/*
 * Lets the user pick who handles the next workflow step and sends the choice back to the caller as
 * JSON. onCreate reads intent extras and, unless "isAddNew" is set, loads the preset auditor's
 * department, member and post ids into four lists through setExistPeople. setPeople redraws those
 * lists as tappable chips, and tapping a chip removes its entry. The selector's result in
 * onActivityResult replaces all four lists. The submit click joins the ids into a
 * DealPeopleEntity, serializes it with Gson and finishes with result code CHOOSE_PEOPLE_CODE.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.work_flow.Entity.DealPeopleEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailActionRouteInfo;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.Other;
import cn.com.pelrovio.projectk.domain.Position;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ContentView(R.layout.activity_work_flow_pass)
public class WorkFlowChooseNextLinkPeopleActivity extends Activity{
	/**
	 * Passed to setResult as the result code, not used as a request code in this class.
	 */
	public static final int CHOOSE_PEOPLE_CODE=289;
	@ViewInject(R.id.et_content) private EditText et_content;
	@ViewInject(R.id.view) private View view;
	@ViewInject(R.id.tv_people) private TextView tv_people;
	@ViewInject(R.id.tv_intro) private TextView tv_intro;
	@ViewInject(R.id.tv_title) private TextView tv_title;
	/**
	 * When true, the comment box and intro are hidden, the title reads "提交" and no preset auditor
	 * is loaded, so the selection starts empty.
	 */
	boolean isAddNew=false;
	String workflow_action_route_id;
	WorkFlowDetailActionRouteInfo.Auditor set_auditor_people;
	String do_set;
	String info;
	/**
	 * Total entries across all four lists, recomputed on submit; below 1 the submit is refused.
	 */
	private int number=0;
	private List<Member_id_info> member_list; //已选的人员ListBean
	private List<Department> departMent_list; //已经选的只能选部门道具对象
	private List<Position> postList;  //已经选的只能选职务对象
    /**
     * Holds the "0" and role-placeholder entries; on submit their position ids are appended to the
     * member id string after the numeric member ids.
     */
    private List<Other> otherList;
	/**
	 * Renders a view offscreen to a bitmap. UNSPECIFIED measure specs let the view take its
	 * natural content size, and that size is used as the layout bounds.
	 */
	private static Bitmap getRecieverbg(View v) {

		v.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Without layout the view has no size, so the drawing cache would have nothing to capture.
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		return v.getDrawingCache();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		member_list = new ArrayList<Member_id_info>();
		departMent_list = new ArrayList<Department>();
		postList=new ArrayList<Position>();
        otherList=new ArrayList<Other>();
		int screenW = getResources().getDisplayMetrics().widthPixels;
		int screenH = getResources().getDisplayMetrics().heightPixels;
		Log.i("phone-resolution:：", screenH+"x"+screenW);
		// The intro line naming the do_set member is shown only when this flag is true and the
		// member is found in the local database.
		final boolean isHeiPhone = getIntent().getBooleanExtra("currentMember",false);
		isAddNew=getIntent().getBooleanExtra("isAddNew",false);
		do_set=getIntent().getStringExtra("do_set");
		set_auditor_people=(WorkFlowDetailActionRouteInfo.Auditor) getIntent().getSerializableExtra("set_auditor_people");
		// Add-new mode skips the intro, the route id and the preset auditors entirely.
		if(isAddNew){
			setViewGone(et_content,view);
          tv_intro.setText("");
			tv_title.setText("提交");
		}else{
			tv_title.setText("通过");
			if (!TextUtils.isEmpty(do_set)) {
				try {
					// A DbException is logged and leaves the intro unset; the rest of onCreate
					// still runs.
					Member_id_info memberById=IMDbHelper.loadMemberById(do_set);
                    if (memberById!=null&&isHeiPhone)
                        tv_intro.setText(String.format(getResources().getString(R.string.flow_intro), memberById.getMember_name() ));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			workflow_action_route_id = getIntent().getStringExtra("workflow_action_route_id");
			Log.i("people", ""+do_set);
			// Fills the lists from the serialized auditor; a null auditor leaves them empty.
			setExistPeople(set_auditor_people);
		}
	}
	/**
	 * Each of the three comma-separated id fields is parsed into its own list, names are filled
	 * from the local database, and setPeople redraws after each field that is non-empty.
	 */
	private void setExistPeople(WorkFlowDetailActionRouteInfo.Auditor auditor) {
		if (auditor!=null) {
			String department_id = auditor.getDepartment_id();
			String member_id = auditor.getMember_id();
			String posts_id = auditor.getPosts_id();
            if (!TextUtils.isEmpty(department_id)) {
                // A value with commas is split into one Department per token; a value without
                // commas becomes a single Department.
                if (department_id.contains(",")) {
                    String[] split = department_id.split(",");
                    for (String s : split) {
                        Department department = new Department();
                        departMent_list.add(department);
                        // The entry is added before its name lookup, so it stays in the list even
                        // if the lookup fails or finds nothing. Its name then stays null and its
                        // chip reads "null".
                        department.setDepartment_id(Integer.valueOf(s));
                        try {
                            Department departmentById = IMDbHelper.loadDepartmentById(Integer.valueOf(s));
                            if (departmentById!=null) {
                                department.setDepartment_name(departmentById.getDepartment_name());
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Department department = new Department();
                    departMent_list.add(department);
                    department.setDepartment_id(Integer.valueOf(department_id));
                    try {
                        Department departmentById = IMDbHelper.loadDepartmentById(Integer.valueOf(department_id));
                        if (departmentById!=null) {
                            department.setDepartment_name(departmentById.getDepartment_name());
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // setPeople rebuilds the text from all four lists each time, so calling it once
                // per field only redraws.
                setPeople();
            }
            // Each numeric token other than "0" adds a Member_id_info; "0" and role tokens add an
            // Other. Tokens "0", "creater", "dl", "pre_0" and "pre_dl" get a role label; any other
            // non-numeric token gets an Other with no label. A single role token goes this way too.
            if (!TextUtils.isEmpty(member_id)) {
                // A non-digit single token such as "creater" is routed through the split branch,
                // because the else branch parses the value as an integer.
                if (member_id.contains(",") || !TextUtils.isDigitsOnly(member_id)) {
                    String[] split = member_id.split(",");
                    for (String s : split) {
                        Member_id_info member_id_info = new Member_id_info();
                        if ("0".equals(s)) {
                            Other other=new Other();
                            other.setPosition_id(s);
                            other.setPositions("发起人上级领导");
                            otherList.add(other);
                        }else{
                            try {
                                member_id_info.setMember_id(Integer.parseInt(s));
                                member_list.add(member_id_info);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // non-numeric ids stand for role placeholders
                                Other other=new Other();
                                other.setPosition_id(s);
                                switch (s){
                                    case "creater":
                                        other.setPositions("发起人");
                                        break;
                                    case "dl":
                                        other.setPositions("发起人部门领导");
                                        break;
                                    case "pre_0":
                                        other.setPositions("环节审批人上级领导");
                                        break;
                                    case "pre_dl":
                                        other.setPositions("环节审批人部门领导");
                                        break;
                                    default:
                                        break;
                                }
                                otherList.add(other);
                            }
                        }
                        // Runs for every token, including "0" and role tokens. The looked-up name
                        // lands on member_id_info, which is in member_list only when the token
                        // parsed as a number.
                        try {
                            Member_id_info memberById=IMDbHelper.loadMemberById(s);
                            if (memberById!=null) {
                                member_id_info.setMember_name(memberById.getMember_name());
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A single numeric member id.
                    Member_id_info member_id_info = new Member_id_info();
                    member_list.add(member_id_info);
                    member_id_info.setMember_id(Integer.parseInt(member_id));
                    try {
                        Member_id_info memberById=IMDbHelper.loadMemberById(member_id);
                        if (memberById!=null) {
                            member_id_info.setMember_name(memberById.getMember_name());
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                setPeople();
            }
			// Posts are matched by string id against the full position table, loaded once rather
			// than once per token.
			if (!TextUtils.isEmpty(posts_id)) {
				try {
					List<Position> allPosition = IMDbHelper.loadAllPosition();
					if (posts_id.contains(",")) {
						String[] split = posts_id.split(",");
						for (String s : split) {
							Position position=new Position();
							postList.add(position);
							position.setPosition_id(s);
                            // A token with no match keeps a null name, which later shows as "null"
                            // on its chip.
                            if (allPosition!=null) {
								for (Position position1 : allPosition) {
									if (position1.getPosition_id().equals(s)) {
										position.setPositions(position1.getPositions());
										break;
									}
								}
							}
						}
					}else {
						Position position=new Position();
						postList.add(position);
						position.setPosition_id(posts_id);
                        if (allPosition!=null) {
							for (Position position1 : allPosition) {
								if (position1.getPosition_id().equals(posts_id)) {
									position.setPositions(position1.getPositions());
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				setPeople();
			}		
		}
	}
	/**
	 * Accepts any number of views; a null array is ignored.
	 */
	private void setViewGone(View... views){
		if (views!=null) {
			for (View view : views) {
				view.setVisibility(View.GONE);
			}
		}
	}
	@OnClick({R.id.rl_selectMember, R.id.re_title_left,R.id.title_right_icon})
	public void click(View view)
	{
		switch(view.getId())
		{
			case R.id.rl_selectMember :{
				// The selection comes back through onActivityResult with resultCode
				// MemberSelectActivity.SELECT_RESULT.
				MemberSelectHelper.selectMembersPosition(this, "选择处理人", true, true, true, isAddNew);
				break;
			}
			case R.id.re_title_left :{
				finish();
				break;
			}
			case R.id.title_right_icon :
			{
				Intent i=new Intent();
				DealPeopleEntity dealPeopleEntity=new DealPeopleEntity();
				// Example: members 12 and 34 plus an Other "creater" give "12,34,creater" once the
				// trailing comma is stripped.
				StringBuilder stringBuilder=new StringBuilder();
				int member_size = member_list.size();
				for (int k = 0; k < member_size; k++) {
					Member_id_info member_id_info = member_list.get(k);
					stringBuilder.append(member_id_info.getMember_id()).append(",");
				}
                for (int k = 0; k < otherList.size(); k++){
                    Other other = otherList.get(k);
                    stringBuilder.append(other.getPosition_id()).append(",");
                }
				// Every appended id is followed by a comma here, so the last one is cut off; an
				// empty builder stays "".
				String string = stringBuilder.toString();
				if (string.endsWith(",")) {
					string = string.substring(0, string.lastIndexOf(","));
				}
				dealPeopleEntity.setMember_id(string);
		
				// The builder is cleared and reused for departments, then for posts.
				stringBuilder.delete(0, stringBuilder.length());
				int depart_size = departMent_list.size();
				for (int j = 0; j <depart_size; j++) {
					Department department = departMent_list.get(j);
					// With one department the id gets a trailing comma that the check below
					// strips. With more, only the last id lacks a comma. Example: 3 and 7 give
					// "3,7".
					if (depart_size==1) {
						stringBuilder.append(department.getDepartment_id()).append(",");
					}else{
						stringBuilder.append(j==depart_size-1?department.getDepartment_id():department.getDepartment_id()+",");
					}
				}
				string = stringBuilder.toString();
				if (string.endsWith(",")) {
					string = string.substring(0, string.lastIndexOf(","));
				}
				dealPeopleEntity.setDepartment_id(string);
				stringBuilder.delete(0, stringBuilder.length());

				int post_size = postList.size();
				for (int j2 = 0; j2 <post_size; j2++) {
					Position position = postList.get(j2);
					if (post_size==1) {
						stringBuilder.append(position.getPosition_id()).append(",");
					}else{
						stringBuilder.append(j2==post_size-1?position.getPosition_id():position.getPosition_id()+",");
					}
				}
				string = stringBuilder.toString();
				if (string.endsWith(",")) {
					string = string.substring(0, string.lastIndexOf(","));
				}
				// This runs after the member and department strings are set. An empty selection
				// shows a toast and breaks out of the switch without a result or finish, so the
				// user stays on the screen.
				number=member_list.size()+departMent_list.size()+postList.size()+otherList.size();
				if(number<1)
				{
					Toast.makeText(this, "请选择下一个环节的处理人", Toast.LENGTH_SHORT).show();
					break;
				}
				dealPeopleEntity.setPosts_id(string);
		
				Gson gson = new Gson();
				String json =gson.toJson(dealPeopleEntity);
				Log.i("people-json", ""+json);
				// The caller reads the selection from extra "Auditor" as JSON and the trimmed
				// comment from extra "content".
				i.putExtra("Auditor", json);
				i.putExtra("content", et_content.getText().toString().trim());
				// The request-code constant is sent back as the result code, so callers must match
				// on resultCode CHOOSE_PEOPLE_CODE.
				WorkFlowChooseNextLinkPeopleActivity.this.setResult(CHOOSE_PEOPLE_CODE, i);
				finish();

				break;
			}
            default:
                break;
		}
	}

	/**
	 * Rebuilds tv_people from the four lists in order: members, departments, posts, then Others.
	 * Each name becomes a bitmap chip whose tap removes that entry.
	 */
	private void setPeople() {
		// Each name is wrapped in one leading and one trailing space. Example: names A and B give
		// " A  B ".
		StringBuilder stringBuilder = new StringBuilder();
		for (Member_id_info member_id_info : member_list) {
			stringBuilder.append(" ").append(member_id_info.getMember_name()).append(" ");
		}
		for (Department department : departMent_list) {
			stringBuilder.append(" ").append(department.getDepartment_name()).append(" ");
		}
		for (Position position : postList) {
			stringBuilder.append(" ").append(position.getPositions()).append(" ");
		}
        for (Other other : otherList) {
            stringBuilder.append(" ").append(other.getPositions()).append(" ");
        }
		Log.i("choose-people", stringBuilder.toString());
		SpannableString spannableString=new SpannableString(stringBuilder.toString());
		// The lazy pattern stops at the first space after at least one character. On " A  B " it
		// matches " A " and then " B ", one match per name.
		Pattern mPattern = Pattern.compile("(.+?) ");
		Matcher mMatcher = mPattern.matcher(spannableString);
		while (mMatcher.find()) {
			final String match = mMatcher.group();
			
			TextView txt=new TextView(tv_people.getContext());
			txt.setText(match);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f);
			txt.setTextColor(Color.parseColor("#AFB2B2"));
			txt.setBackgroundResource(R.drawable.email_reciever_bg); 
			Bitmap bt=getRecieverbg(txt);
			// The chip bitmap replaces the whole matched range, including both spaces.
			ImageSpan localImageSpan = new ImageSpan(tv_people.getContext(), bt, ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(localImageSpan, mMatcher.start(),mMatcher.end(), 0);
			
			TextView txts=new TextView(tv_people.getContext());
			txts.setText(" ");
			Bitmap bts=getRecieverbg(txts);
			ImageSpan localImageSpans = new ImageSpan(tv_people.getContext(), bts, ImageSpan.ALIGN_BOTTOM);
			// The last character of each match gets a blank-space bitmap, a clickable span is set
			// on that same single character, and the chips are spaced apart.
			spannableString.setSpan(localImageSpans, mMatcher.end()-1,mMatcher.end(), 0);

			// A tap removes, from each of the four lists, the first entry whose name is the tapped
			// chip text (a missing name shows as "null"), then redraws.
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// Removing inside a for-each and continuing would throw
					// ConcurrentModificationException. The break ends the loop right after the one
					// removal.
					for (Member_id_info member_id_info : member_list) {
						if (match.trim().equals(String.valueOf(member_id_info.getMember_name()))) {
							member_list.remove(member_id_info);
							break;
						}
					}
					for (Department department : departMent_list) {
						if (match.trim().equals(String.valueOf(department.getDepartment_name()))) {
							departMent_list.remove(department);
							break;
						}
					}
					for (Position position : postList) {
						if (match.trim().equals(String.valueOf(position.getPositions()))) {
							postList.remove(position);
							break;
						}
					}
                    for (Other other : otherList) {
                        if (match.trim().equals(String.valueOf(other.getPositions()))) {
                            otherList.remove(other);
                            break;
                        }
                    }
					// Redraws from the shrunk lists, which rebuilds every chip and its click
					// handler.
					setPeople();
				}
				};
			spannableString.setSpan(clickableSpan, mMatcher.end()-1,mMatcher.end(), 0);
		}
		// LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent
		// highlight hides the selection color when a chip is pressed.
		tv_people.setHighlightColor(Color.TRANSPARENT);
		tv_people.setText(spannableString);
		tv_people.setFocusable(true);
		tv_people.setMovementMethod(LinkMovementMethod.getInstance());
		stringBuilder.delete(0, stringBuilder.length());
		Log.i("member-size", member_list.size()+"");
		Log.i("depart-size", departMent_list.size()+"");
		// The hint shows at most once per activity instance, although setPeople runs after every
		// change.
		if (!has_toast) {
			has_toast=true;
			Toast.makeText(this, "点击可删除处理人", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * False until the first setPeople call shows the delete hint.
	 */
	boolean has_toast;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only MemberSelectActivity.SELECT_RESULT is handled, and it is passed on to loadMultiData. The four lists
		// are cleared first, so the new selection replaces the preset auditors rather than merging
		// with them.
		if (resultCode == MemberSelectActivity.SELECT_RESULT) {
			// A null Intent is logged and changes nothing, so the current selection survives.
			if (data != null) {
				number = 0;
				member_list.clear();
				departMent_list.clear();
                otherList.clear();
				postList.clear();
				// loadMultiData refills the four cleared lists from the result; the loops below
				// only log what it produced.
				MemberSelectHelper.loadMultiData(data, MemberSelectActivity.SELECT_RESULT, member_list, departMent_list,postList,otherList);
				if (member_list.size()>0) {
					for (Member_id_info member_id_info : member_list) {
						Log.i("member_info", "member_id:"+member_id_info.getMember_id()+"::member_name="+member_id_info.getMember_name());
					}
					Log.i("member_list-size", ""+member_list.size());
				}
				if (departMent_list.size()>0) {
					for (Department department : departMent_list) {
						Log.i("depart_info", "depart_id:"+department.getDepartment_id()+"::depart_name="+department.getDepartment_name());
					}
					Log.i("departMent-size", ""+departMent_list.size());
				}
				if (postList.size()>0) {
					for (Position position : postList) {
						Log.i("position_info", "position_id:"+position.getPosition_id()+"::position_name="+position.getPositions());
					}
					Log.i("postList-size", ""+postList.size());
				}
                if (otherList.size()>0) {
                    for (Other other : otherList) {
                        Log.i("other_info", "other_id:"+other.getPosition_id()+"::other_name="+other.getPositions());
                    }
                    Log.i("otherList-size", ""+otherList.size());
                }
				// Redraws the chips from the replacement selection.
				setPeople();
			} else {
				Log.i("intent-data", "null");
			}
		}
	}
}
