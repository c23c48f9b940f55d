/*
 * Feeds a grid of CRM shortcut items that can be folded to a short prefix or unfolded to the full
 * list, with the item whose id is 13 acting as the fold/unfold toggle. The constructor splits the
 * incoming list into partList and dataList once. getView binds dataList and sizes each cell to the
 * grid height divided by row_number. Clicking the toggle cell swaps dataList between the short and
 * full lists, sets isExpand and row_number together, and invalidates the grid so every cell is
 * rebuilt at the new height. Collapsing also broadcasts a request-type-97 notice on an action
 * keyed by type.
 */
package cn.com.pelrovio.projectk.act.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.bean.CrmUtilBean;
import cn.com.pelrovio.projectk.act.crm.bean.MainItem;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.fileselect.MyGirdView;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class CRMGridAdapter extends BaseAdapter {

    private int row_number = 2; //行数
    /**
     * Prefix of a list of 11 or more items, ending at and including the first id-13 item; stays
     * empty for shorter lists.
     */
    private ArrayList<MainItem> partList = new ArrayList<MainItem>();
    /**
     * What the grid currently shows; getCount, getItem and getView all read this list.
     */
    private ArrayList<MainItem> dataList = new ArrayList<MainItem>();
    private Context context;
    /**
     * The full list as passed in, held by reference and shown when expanded, so the caller's later
     * changes appear on the next expand.
     */
    private ArrayList<MainItem> itemList;
    /**
     * Grid whose height sets the cell size; null with the two-argument constructor, in which case
     * the parent's height is used.
     */
    private MyGirdView crm_gv;
    /**
     * Shared holder overwritten on every getView call; it only carries views within a single call.
     */
    private ViewHolder viewHolder = null;
    private boolean isExpand = false;
    /**
     * Suffix of the collapse broadcast action; stays 0 with the two-argument constructor.
     */
    int type;

    public CRMGridAdapter(Context context, ArrayList<MainItem> li) {
        this.context = context;
        itemList = li;
        // With 11 or more items, show everything up to and including the first id-13 item: 14
        // items with id 13 in tenth place give 10 cells. If no item has id 13, the whole list is
        // copied.
        if (li.size() >= 11) {
            for (MainItem item : li) {
                if (item.id != 13) {
                    partList.add(item);
                } else {
                    partList.add(item);
                    break;
                }
            }
            dataList.addAll(partList);
        } else {
            // Shorter lists show every item except a trailing id-13 toggle; li must hold at least
            // one item, because its last element is read.
            dataList.addAll(li);
            if (li.get(li.size() - 1).id == 13) {
                dataList.remove(li.size() - 1);
            }
        }
    }

    /**
     * Same list splitting as the other constructor, plus the grid used for sizing and the type
     * used in the broadcast action.
     */
    public CRMGridAdapter(Context context, ArrayList<MainItem> li, MyGirdView gv, int type) {
        this.context = context;
        itemList = li;
        crm_gv = gv;
        this.type = type;
        if (li.size() >= 11) {
            for (MainItem item : li) {
                if (item.id != 13) {
                    partList.add(item);
                } else {
                    partList.add(item);
                    break;
                }
            }
            dataList.addAll(partList);
        } else {
            dataList.addAll(li);
            if (li.get(li.size() - 1).id == 13) {
                dataList.remove(li.size() - 1);
            }
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every inflated cell gets a tag, so any recycled view fails this test and a new cell is
        // inflated. No cell is reused, and a toggle listener never carries over to another item.
        if (convertView == null || convertView.getTag() != null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.crm_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.crm_iv = (ImageView) convertView.findViewById(R.id.crm_iv);
            viewHolder.crm_tv = (TextView) convertView.findViewById(R.id.crm_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CRMGridAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.crm_tv.setText(dataList.get(position).title);
        viewHolder.crm_iv.setImageResource(dataList.get(position).res);
        // The toggle sets row_number before the grid is bound again, so every cell uses the new
        // row count; binding the id-13 cell sets it from isExpand as well.
        if (dataList.get(position).id == 13) {
            if (isExpand) {
                row_number = 3;
                viewHolder.crm_tv.setText("收起");
                viewHolder.crm_iv.setImageResource(R.drawable.sq);
            } else {
                row_number = 2;
                viewHolder.crm_tv.setText("更多");
                viewHolder.crm_iv.setImageResource(R.drawable.expand);
            }
            viewHolder.crm_iv.setTag(false);
            viewHolder.crm_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpand) {
                        isExpand = false;
                        row_number = 2;
                        dataList.clear();
                        // partList is empty when the list had fewer than 11 items, so the full
                        // list is shown instead.
                        dataList.addAll(partList.isEmpty() ? itemList : partList);
                        // Invalidating makes the grid rebuild every cell, so each cell is sized
                        // with the new row_number.
                        notifyDataSetInvalidated();
                        // Tells receivers on CRMNOTICE_BROADS plus type that the grid collapsed,
                        // using request type 97; expanding sends nothing.
                        CrmUtilBean crmUtilBean = new CrmUtilBean();
                        Intent intent = new Intent();
                        intent.setAction(CrmHttpUtils.CRMNOTICE_BROADS + type);
                        crmUtilBean.setRequest_type(97);
                        intent.putExtra("notice_crm", crmUtilBean);
                        BroadcastUtils.sendBrodcast(context, intent);
                    } else {
                        isExpand = true;
                        row_number = 3;
                        dataList.clear();
                        dataList.addAll(itemList);
                        notifyDataSetInvalidated();
                    }
                }
            });
        }
        // The grid height is split evenly across rows: a 600 px grid gives 300 px cells folded (2
        // rows) and 200 px cells expanded (3 rows). Before the grid is laid out its height is 0,
        // so cells get height 0.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (crm_gv != null ? crm_gv.getHeight() : parent.getHeight()) / row_number);
        convertView.setLayoutParams(param);
        return convertView;
    }

    class ViewHolder {
        TextView crm_tv;
        ImageView crm_iv;
    }
}
