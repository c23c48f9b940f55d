/*
 * Supplies label rows to a list view in one of two modes picked by the constructor's type
 * argument: 0 shows each name as text with a check image on checked rows, and 1 shows an editable
 * field and a delete icon. The list passed in is kept by reference, so removals and renames made
 * here land in the caller's list too. In mode 1, edits and deletions also record the changed
 * LabelBean in EditLabelActivity's static modifyList and modifyListes. Positions seen by the view
 * count only rows whose own mType is not 2, through getCount and getItem.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class SelectLabelAdapter extends BaseAdapter {
    private AQuery mAq;
    private ArrayList<LabelBean> mList;
    private Context mContext;
    private int mType;
    /**
     * Shared by every row. It is reset in each getView, set to a row's stored name or its accepted
     * typed text, and then written back as the bean's name.
     */
    private String editStr = "";

    public SelectLabelAdapter() {
        super();
    }

    /**
     * This mType is the display mode (0 select, 1 edit). It is separate from each LabelBean's own
     * mType, which marks the row as added, modified or deleted.
     */
    public SelectLabelAdapter(AQuery mAq, ArrayList<LabelBean> mList, Context mContext, int mType) {
        this.mAq = mAq;
        this.mList = mList;
        this.mContext = mContext;
        this.mType = mType;
    }


    // A row marked deleted (mType 2) stays in the list, which submit sends, but is not shown.
    @Override
    public int getCount() {
        int count = 0;
        for (LabelBean b : mList) if (b.mType != 2) count++;
        return count;
    }

    @Override
    public LabelBean getItem(int position) {
        // Counts down the visible index while skipping rows with mType 2. With rows [A,
        // B(deleted), C], position 1 returns C. Returns null once the position passes the last
        // visible row.
        for (LabelBean b : mList) if (b.mType != 2 && position-- == 0) return b;
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each call also
        // attaches a new text watcher to a new field.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.small_talk_select_label_adapter, null);
        holder.eidt = (EditText)view.findViewById(R.id.name_et);
        holder.deletIv = (ImageView)view.findViewById(R.id.delete_iv);
        holder.name_tv = (TextView)view.findViewById(R.id.name_tv);
        view.setTag(holder);

        final LabelBean labelBean = getItem(position);
        LogUtils.erroLog("tagid-----mtype---0",labelBean.mType + "," + labelBean.tag_id);
        editStr = "";
        // A bean with mType 0 and a non-zero tag_id gets an empty field with the length hint.
        // Every other bean shows its stored name in both the field and the text view.
        if(labelBean.mType ==0 && labelBean.tag_id != 0 ){ // 判断为添加项目
            holder.eidt.setText("");
            holder.eidt.setHint(mContext.getResources().getString(R.string.input_label_more_5_world));
            holder.eidt.setHintTextColor(mContext.getResources().getColor(R.color.gray_3_f2));
        }else { // 加载项目
            editStr = labelBean.name;
            holder.eidt.setText(editStr);
            holder.name_tv.setText(editStr);
            LogUtils.erroLog("editStr", editStr  + ",");
        }
        if(mType == 0){ // 标签列表
            holder.eidt.setVisibility(View.GONE);
            holder.name_tv.setVisibility(View.VISIBLE);
            if(labelBean.isCheck){
                holder.deletIv.setVisibility(View.VISIBLE);
                holder.deletIv.setBackgroundResource(R.drawable.label_item_gou_img);
            }else {
                holder.deletIv.setVisibility(View.GONE);
            }

        }else if(mType == 1){ // 标签编辑
            holder.eidt.setVisibility(View.VISIBLE);
            holder.name_tv.setVisibility(View.GONE);
            holder.deletIv.setVisibility(View.VISIBLE);
            holder.deletIv.setBackgroundResource(R.drawable.smalltalk_delete_big_img);
            holder.deletIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Beans still flagged as added, or whose tag_id is not positive, are removed
                    // from the list and from both static collections. Any other bean stays in the
                    // list with mType 2 and is put into modifyList under the row's visible
                    // position.
                    if(labelBean.mType == 0 || labelBean.tag_id <= 0){
                        EditLabelActivity.modifyList.remove(labelBean);
                        EditLabelActivity.modifyListes.remove(labelBean);
                        mList.remove(labelBean);
                    }else {
                        labelBean.mType = 2;
                        EditLabelActivity.modifyList.put(position,labelBean);
                        EditLabelActivity.modifyListes.add(labelBean);
                    }
                    updateNotifyData(mList);
                }
            });
            // Attached after the text is set above, so filling in the stored name is not taken as
            // a user edit.
            textChange(labelBean, holder.eidt);
        }
        return view;
    }

    class ViewHolder{
        EditText eidt;
        ImageView deletIv;
        TextView name_tv;
    }

    /**
     * 编辑监听
     */
    private void textChange(final LabelBean labelBean, final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            private int wordNum;
            private int limit = 10;
            int remainingWordNum;
            private String lastText = et.getText().toString();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A character for which Basic_Util.isChinese is true weighs 2 and any other weighs
                // 1. Half the total, rounded down, must not exceed limit/2 = 5. Five Chinese
                // characters give 10 → 5, accepted. Eleven Latin letters give 11 → 5, accepted.
                // Twelve give 6 → remaining -1, rejected.
                wordNum = 0;
                for (int i = 0; i < s.length(); i++) {
                    char ch = s.charAt(i);
                    if (Basic_Util.isChinese(ch)) {
                        wordNum = wordNum + 2;
                    } else {
                        wordNum = wordNum + 1;
                    }
                }
                int current_word_num = wordNum / 2;
                remainingWordNum = limit / 2 - current_word_num;
                LogUtils.erroLog("remainingWordNum", remainingWordNum + "," + current_word_num);
                // lastText only advances while the text fits, so it keeps the last accepted text
                // for afterTextChanged to restore.
                if (remainingWordNum >= 0) {
                    lastText = s.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (remainingWordNum < 0) {
                    // Restoring lastText fires this watcher again. That pass weighs the accepted
                    // text, so remainingWordNum is no longer negative and the rejection does not
                    // repeat.
                    et.setText(lastText);
                    et.setSelection(et.length());
                    Toast.makeText(mContext, R.string.toast_document_num, Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.erroLog("s-0", s.toString() + "," + editStr);
                    // Only a non-empty text that differs from the bean's current name is recorded.
                    // The bean is renamed in place and added to modifyListes on each such change.
                    if (!s.toString().equals("")) {
                        if (labelBean.name == null || !s.toString().equals("" + labelBean.name)) {
                            LogUtils.erroLog("s", s.toString() + "," + editStr);
                            editStr = s.toString();
                            LogUtils.erroLog("tagid-----mtype---",labelBean.mType + "," + labelBean.tag_id);
                            // An added bean keeps mType 0 and gets tag_id 0, which makes the
                            // delete icon remove it rather than mark it. An existing bean becomes
                            // mType 1.
                            if (labelBean.mType == 0){ // 原本是添加的改动
                                LogUtils.erroLog("add", et.getText().toString() + "," + editStr);
                                labelBean.name = editStr;
                                labelBean.mType = 0;
                                labelBean.tag_id = 0;
                                EditLabelActivity.modifyListes.add(labelBean);
                            }else { // 原本有标签的改动
                                LogUtils.erroLog("modify", et.getText().toString() + "," + editStr);
                                labelBean.name = editStr;
                                labelBean.mType = 1;
                                EditLabelActivity.modifyListes.add(labelBean);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 刷新数据
     *
     * @param mLists
     */
    public void updateNotifyData(ArrayList<LabelBean> mLists) {

        if (mLists != null && mLists.size() > 0) {
            // Copying first matters because the delete handler passes mList itself, and clearing
            // it would otherwise empty the list being read. Rows with a negative mType are left
            // out. A null or empty argument leaves the list unchanged but still notifies.
            ArrayList<LabelBean> rows = new ArrayList<LabelBean>(mLists);
            mList.clear();
            for(LabelBean labelBean : rows){
                if(labelBean.mType >= 0){
                    mList.add(labelBean);
                }
            }
        }
        notifyDataSetChanged();
    }
}
