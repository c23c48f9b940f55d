/*
 * Shared activity base with a static instance accessor, a popup menu built from a string array,
 * and a launcher that opens the device-apply detail screen from a JSON record. The popup's list
 * uses the inner adapter, which inflates pop_item for each title, and the caller's listener
 * receives the row clicks.
 */
package cn.com.pelrovio.projectk.act.im.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.device.entity.DeviceApplyInfoActivity;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity{
	public static BaseActivity baseActivity;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static BaseActivity getInstance(){
		if (baseActivity == null) {
			baseActivity = new BaseActivity();
		}
		return baseActivity;
	}
	
	public PopupWindow getPopupWindow(String[] titles,AdapterView.OnItemClickListener listener) {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);

        listView.setAdapter(new PopupAdapter(titles));
        listView.setOnItemClickListener(listener);
        // Measuring with unspecified specs gives the list a measured height before it is shown,
        // and that height sizes the popup below.
        listView.measure(0,0);
        
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setContentView(view);  
        popupWindow.setWidth(DisplayUtil.dip2px(this, 150));                
        // Height is (measured height + 1) times the row count, e.g. a measured 48 px with 3 titles
        // gives 49 * 3 = 147 px.
        popupWindow.setHeight((listView.getMeasuredHeight()+1)*listView.getCount());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches dismiss a PopupWindow only when it has a background drawable, which is
        // why a transparent one is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        
        return popupWindow;
	}
	
	class PopupAdapter extends BaseAdapter{

		String[] titles;

		PopupAdapter(String[] titles){
			this.titles = titles;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			// Row count is the array length, so each title yields exactly one row.
			return titles.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.pop_item,null);
			TextView txtView = (TextView) view.findViewById(R.id.txt_primary);
			txtView.setText(titles[position]);
			return view;
		}

	}
	
	public void starNewActivity(Context mContext,JSONObject object){
		Intent intent = new Intent(mContext, DeviceApplyInfoActivity.class);
		// A non-null flow_action_id wins over flow_audit_id; either id is sent under the
		// flow_action_id extra, and action 1 or 2 tells them apart. isNull is true for a missing
		// key or JSON null, so with neither key only type "1" is added.
		if (!object.isNull("flow_action_id")) {
			intent.putExtra("flow_action_id", object.optString("flow_action_id"));
			intent.putExtra("action", 1);
		} else if (!object.isNull("flow_audit_id")) {
			intent.putExtra("flow_action_id", object.optString("flow_audit_id"));
			intent.putExtra("action", 2);
		}
		intent.putExtra("type", "1");
		mContext.startActivity(intent);
	}
}
