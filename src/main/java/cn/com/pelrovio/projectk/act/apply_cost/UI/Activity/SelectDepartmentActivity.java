/*
 * Lets the user pick one entry from a server-supplied list shown in an ExpandableListView and
 * returns it to the launching activity as a result. initData reads the FromWhere extra, which
 * decides which request is sent (cost types, departments or device types). setMyListener reads the
 * same extra to decide which click listeners are attached. Each request's success callback turns
 * the JSON into either a flat Department list or a two-level ParentCategoryEntity list and sets
 * the adapter. A click then puts ComonKeyValueEntity values and the caller's position into a
 * Bundle, sets RESULT_OK and finishes the activity.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.CategoryExpandAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AllCategory;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AllCategoryResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ChildCateGoryEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ChildCategory;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.DepartmentResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ParentCategoryEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.entity.DeviceCategoryDataEntity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceCategoryResultEntity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceSubTypeEntity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceTypeEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SelectDepartmentActivity extends BaseCostActivity
{
	@Bind(R.id.expandlistview)
	ExpandableListView expandlistview;
	/**
	 * The code also takes "3" for device types and "4" for departments, which share the department
	 * list with "2".
	 */
	String fromWhere = "";// 1 从费用明细进去 2 从费用归属进去

	BaseExpandableListAdapter adapter;
	/**
	 * Read from the launching intent and put back unchanged into each result bundle.
	 */
	int position;
	/**
	 * Result bundle and intent; the child-click path relies on them having been created by an
	 * earlier group click, see setParentAndChildClickListener.
	 */
	Bundle bundle;
	Intent intent;
	String flow_id;

	@Override public void setMyContentView()
	{
		setContentView(R.layout.cost_select_department);
	}

	@Override public void initData()
	{
		// This local bundle shadows the field of the same name; the field is only assigned inside
		// the click listeners.
		Bundle bundle = getIntent().getExtras();
		fromWhere = bundle.getString("FromWhere");
		flow_id = bundle.getString("flow_id");
		// "4" is handled here, before the switch, and falls to the switch's default branch, so its
		// department request is sent only once.
		if ("4".equals(fromWhere))
		{
			setTitle("选择部门");
			getDepartment();
		}
		position = bundle.getInt("position");
		// Values "1" to "3" each start one request; the list stays empty until that request's
		// callback sets an adapter.
		switch (fromWhere)
		{
			case "1":
				getDetailType();
				setTitle("费用类型");
				break;
			case "2":
				getDepartment();
				setTitle("费用归属");
				break;
			case "3":
				setTitle("设备类别");
				getDeviceType();
				break;
			default:
				break;
		}

		title_right_icon.setVisibility(View.GONE);
	}

	/**
	 * Shows departments as a flat list: each department is a group with zero children, so a group
	 * click in setOnlyParentClickListener is the only way to pick. A null or empty list sets no
	 * adapter and shows a toast instead.
	 */
	private void getDepartMent(final ArrayList<Department> departMnetList)
	{

		if (departMnetList != null && departMnetList.size() > 0)
		{
			adapter = new BaseExpandableListAdapter()
			{
				@Override public boolean isChildSelectable(int groupPosition, int childPosition)
				{
					return false;
				}

				@Override public boolean hasStableIds()
				{
					return false;
				}

				@Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
				{
					ParentViewHolder holder = null;
					Department entity = departMnetList.get(groupPosition);
					// View-holder reuse: a recycled row keeps its holder in its tag, so
					// findViewById runs only for newly inflated rows.
					if (convertView == null)
					{
						holder = new ParentViewHolder();
						convertView = View.inflate(context, R.layout.cost_expand_list_parent, null);
						holder.header_text = (CheckedTextView) convertView.findViewById(R.id.header_text);
						holder.iv_jt = (ImageView) convertView.findViewById(R.id.iv_jt);
						convertView.setTag(holder);
					}
					else
					{
						holder = (ParentViewHolder) convertView.getTag();
					}
					holder.header_text.setText(entity.getDepartment_name());
					// The arrow image is hidden because these groups have no children to expand.
					holder.iv_jt.setVisibility(View.GONE);
					return convertView;
				}

				@Override public long getGroupId(int groupPosition)
				{
					return groupPosition;
				}

				@Override public int getGroupCount()
				{
					return departMnetList.size();
				}

				@Override public Object getGroup(int groupPosition)
				{
					return departMnetList.get(groupPosition);
				}

				// With zero children for every group, the list never asks for the child views, ids
				// or objects below.
				@Override public int getChildrenCount(int groupPosition)
				{
					return 0;
				}

				@Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
				{
					return null;
				}

				@Override public long getChildId(int groupPosition, int childPosition)
				{
					return 0;
				}

				@Override public Object getChild(int groupPosition, int childPosition)
				{
					return null;
				}
				class ParentViewHolder
				{
					public CheckedTextView header_text;
					public ImageView iv_jt;
				}
			};
			expandlistview.setAdapter(adapter);
		}
		else
		{
			Toast.makeText(this, "公司暂未设置部门，请联系管理员", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads fromWhere, so it attaches a listener only if initData has already set it. "1" and "3"
	 * get listeners that cast to the two-level category types, while "2" and "4" get one that
	 * casts to Department, matching the adapter each request sets.
	 */
	@Override public void setMyListener()
	{
		if ("1".equals(fromWhere))
		{
			setParentAndChildClickListener();
		}
		else if ("2".equals(fromWhere))
		{
			setOnlyParentClickListener();
		}
		else if ("3".equals(fromWhere))
		{
			setParentAndChildClickListener();
		}
		else if ("4".equals(fromWhere))
		{
			setOnlyParentClickListener();
		}
	}

	private void setOnlyParentClickListener()
	{
		expandlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			// Returning true consumes the click, so the group is not toggled before the activity
			// finishes.
			@Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// This cast holds only while the adapter is the Department one built in
				// getDepartMent.
				Department entity = (Department) parent.getExpandableListAdapter().getGroup(groupPosition);
				// The id is turned into its string form by concatenation, so both entries of the
				// pair are strings.
				ComonKeyValueEntity parentEntity = new ComonKeyValueEntity(entity.getDepartment_name(), entity.getDepartment_id() + "");
				bundle = new Bundle();
				bundle.putSerializable("parentEntity", parentEntity);
				bundle.putInt("position", position);
				intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				context.finish();
				return true;
			}
		});
	}

	private void setParentAndChildClickListener()
	{
		expandlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				ParentCategoryEntity entity = (ParentCategoryEntity) parent.getExpandableListAdapter().getGroup(groupPosition);
				ComonKeyValueEntity parentEntity = new ComonKeyValueEntity(entity.getParentName(), entity.getParentId());

				// 子项为空，直接回传对象
				if (entity.getList().isEmpty())
				{
					bundle = new Bundle();
					bundle.putSerializable("parentEntity", parentEntity);
					bundle.putInt("position", position);
					intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					context.finish();

					return true;
				}
				else
				{
					// A group with children is not a final choice. A fresh bundle and intent start
					// the result here, and returning false lets the list expand or collapse the
					// group to show its children.
					bundle = new Bundle();
					intent = new Intent();
					bundle.putSerializable("parentEntity", parentEntity);
					return false;
				}

			}
		});

		// Child clicks reuse the bundle and intent fields from the last group click that had
		// children. parentEntity is rewritten from groupPosition, so it matches this child even if
		// a different group was clicked last.
		expandlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				ChildCateGoryEntity entity = (ChildCateGoryEntity) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				ComonKeyValueEntity childEntity = new ComonKeyValueEntity(entity.getCategory_name(), entity.getCategory_id());
				ParentCategoryEntity groupEntity = (ParentCategoryEntity) parent.getExpandableListAdapter().getGroup(groupPosition);
				// The result carries both the parent group of this child and this child.
				bundle.putSerializable("parentEntity", new ComonKeyValueEntity(groupEntity.getParentName(), groupEntity.getParentId()));
				bundle.putSerializable("childEntity", childEntity);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				context.finish();
				return true;
			}
		});
	}

	@Override public void setViews()
	{

	}

	@Override public void viewOnClick(View v)
	{

	}

	/**
	 * 获得费用类别信息
	 */
	private void getDetailType()
	{
		// Unlike the other two requests, this one sends the login token, the fixed type 3 and the
		// flow_id from the launching intent.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(context));
		map.put("type", 3);
		map.put("flow_id", flow_id);
		// Both callbacks stop this dialog before doing anything else.
		ProgressBar_util.startProgressDialog(context);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.GET_COST_DTAIL_TYPE;
		httpHelperBean.isParse = false;

		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> response)
			{
				ProgressBar_util.stopProgressDialog();
				String jsonStr = response.result;
				System.out.println(jsonStr);
				// The callback parses the raw response string itself with CostUtil.prase.
				AllCategoryResult result = CostUtil.prase(jsonStr, AllCategoryResult.class);
				// A null parse result only stops the dialog; nothing else is shown.
				if (result != null)
				{
					// "0" is the only code treated as success; any other code is passed to
					// ShowServiceMessage.
					if ("0".equals(result.getCode()))
					{
						AllCategory data = result.getData();
						HashMap<String, ChildCategory> resultMap = data.getAll_category();
						// The server sends categories as a map keyed by parent id; praseCateGory
						// flattens it into the list the adapter needs.
						ArrayList<ParentCategoryEntity> categorylist = praseCateGory(resultMap);
						adapter = new CategoryExpandAdapter(context, categorylist);
						expandlistview.setAdapter(adapter);
					}
					else
					{
						ShowServiceMessage.Show(context, result.getCode());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				error.fillInStackTrace();
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(context, "获取费用类型失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获得费用部门信息
	 */
	private void getDepartment()
	{
		// Sent with an empty parameter map, so neither the token nor flow_id goes with it.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.GET_DEPARTMENT;
		httpHelperBean.isParse = false;
		ProgressBar_util.startProgressDialog(context);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> response)
			{
				ProgressBar_util.stopProgressDialog();
				String jsonStr = response.result;
				System.out.println(jsonStr);
				DepartmentResultEntity result = CostUtil.prase(jsonStr, DepartmentResultEntity.class);
				// A success with a null or empty department list ends in the toast inside
				// getDepartMent.
				if (result != null && "0".equals(result.getCode()))
				{
					ArrayList<Department> department_list = result.getData();
					getDepartMent(department_list);

				}
				else if (result != null)
				{
					ShowServiceMessage.Show(context, result.getCode());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				error.fillInStackTrace();
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(context, "获取费用归属失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获得设备类别信息
	 */
	private void getDeviceType()
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.GET_DEVICE_TYPE;
		httpHelperBean.isParse = false;
		ProgressBar_util.startProgressDialog(context);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> response)
			{
				ProgressBar_util.stopProgressDialog();
				String jsonStr = response.result;
				System.out.println(jsonStr);
				DeviceCategoryResultEntity result = CostUtil.prase(jsonStr, DeviceCategoryResultEntity.class);
				if (result != null && "0".equals(result.getCode()))
				{
					// Device types become the same two-level structure as cost types, so
					// CategoryExpandAdapter and setParentAndChildClickListener serve both.
					ArrayList<ParentCategoryEntity> categorylist = praseDeviceCateGory(result);
					adapter = new CategoryExpandAdapter(context, categorylist);
					expandlistview.setAdapter(adapter);
				}
				else if (result != null)
				{
					ShowServiceMessage.Show(context, result.getCode());
				}

			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				error.fillInStackTrace();
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(context, "获取费用类型失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 解析设备类别
	 * @param result 服务器端返回的设备类别信息
	 */
	private ArrayList<ParentCategoryEntity> praseDeviceCateGory(DeviceCategoryResultEntity result)
	{
		// Keeps server order: each device type becomes one parent (type_id, name) and each of its
		// subtypes one child (subtype_id, name). For example, a type with two subtypes yields one
		// parent holding two children. A type with no subtypes yields an empty child list, so
		// clicking its group returns it directly.
		ArrayList<ParentCategoryEntity> list = new ArrayList<ParentCategoryEntity>();
		DeviceCategoryDataEntity data = result.getData();
		ArrayList<DeviceTypeEntity> deviceList = data.getTypes();
		for (DeviceTypeEntity deviceTypeEntity : deviceList)
		{
			ParentCategoryEntity tempEntity = new ParentCategoryEntity();
			tempEntity.setParentId(deviceTypeEntity.getType_id());
			tempEntity.setParentName(deviceTypeEntity.getName());
			ArrayList<DeviceSubTypeEntity> subList = deviceTypeEntity.getSubtypes();

			ArrayList<ChildCateGoryEntity> sublist = new ArrayList<ChildCateGoryEntity>();
			ChildCateGoryEntity childEntity = null;
			for (DeviceSubTypeEntity deviceSubTypeEntity : subList)
			{
				childEntity = new ChildCateGoryEntity();
				childEntity.setCategory_id(deviceSubTypeEntity.getSubtype_id());
				childEntity.setCategory_name(deviceSubTypeEntity.getName());
				sublist.add(childEntity);
			}
			tempEntity.setList(sublist);
			list.add(tempEntity);
		}
		return list;
	}

	/**
	 * Each map key becomes a parent id, the value's category_name becomes its name, and the
	 * value's child_category list is copied into its children. Parent order follows the map's key
	 * iteration order, not necessarily the order in the JSON.
	 */
	protected ArrayList<ParentCategoryEntity> praseCateGory(HashMap<String, ChildCategory> resultMap)
	{
		ArrayList<ParentCategoryEntity> list = new ArrayList<ParentCategoryEntity>();
		Iterator<String> parentKeyInter = resultMap.keySet().iterator();
		while (parentKeyInter.hasNext())
		{
			ParentCategoryEntity tempParentEntity = new ParentCategoryEntity();
			ArrayList<ChildCateGoryEntity> childList = new ArrayList<ChildCateGoryEntity>();
			String tempParentKey = parentKeyInter.next();
			tempParentEntity.setParentId(tempParentKey);
			ChildCategory tempChildCategory = resultMap.get(tempParentKey);
			tempParentEntity.setParentName(tempChildCategory.getCategory_name());
			childList.addAll(tempChildCategory.getChild_category());
			tempParentEntity.setList(childList);
			list.add(tempParentEntity);
		}
		return list;
	}

}
