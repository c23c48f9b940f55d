/*
 * Backs an editable list of expense lines. Each row shows one CostDetailEntity's amount, type,
 * department, bill count, date and summary, and edits are written straight into the list passed
 * in. Taps on amount, type, department and bill count open another activity through
 * startActivityForResult, so the Context must be an Activity. The extras carry the row position,
 * and the request codes 222, 333, 444 and 888 tell the results apart. Adding rows, deleting rows
 * and any refresh through notifyDataSetChanged set the changed-data flag here and on a
 * BaseCostCommonActivity host; deleting also recomputes the total shown in the TextView passed in.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostCommonActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.ChooseCostTypeActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.InputTextActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.SelectDepartmentActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ChildCateGoryEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ChildCategory;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostDetailEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ParentCategoryEntity;
import cn.com.pelrovio.projectk.act.apply_cost.interfaces.ListViewNumberChangedListenrer;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class CostDetailAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CostDetailEntity> list;
    private MyOnclickListener listener;
    private ConfirmDialog mUpdateQQDialog;
    private TextView total_cost;
    private String flow_id;
    private boolean hasChangeData;

    /**
     * Only isDaraft == 1 turns on draft mode; any other value turns it off. The list is kept by
     * reference, so rows added or removed here also change the caller's list. hasChangeData is the
     * starting value of the changed-data flag, and code in this class only ever sets it to true.
     */
    public CostDetailAdapter(boolean isCommonCost, Context context, ArrayList<CostDetailEntity> list, int isDaraft, boolean hasChangeData, TextView total_cost, String flow_id) {
        this.context = context;
        this.isCommon = isCommonCost;
        this.list = list;
        this.total_cost = total_cost;
        this.flow_id = flow_id;
        this.mAq = new AQuery(this.context);
        if (isDaraft == 1) {
            this.isDraftBox = true;
        } else {
            this.isDraftBox = false;
        }

        this.hasChangeData = hasChangeData;
    }

    private ListItemDialog listItemDialog;
    /**
     * Optional callback, run after an amount is confirmed in the dialog and after a row is
     * deleted; when null, nobody is told.
     */
    private ListViewNumberChangedListenrer moneyChange;

    public ListViewNumberChangedListenrer getMoneyChange() {
        return moneyChange;
    }

    public void setMoneyChange(ListViewNumberChangedListenrer moneyChange) {
        this.moneyChange = moneyChange;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Together with HttpAddress.isXinFlag, decides two things: whether the type cell shows only
     * the child type, and whether tapping it opens ChooseCostTypeActivity instead of
     * SelectDepartmentActivity.
     */
    private boolean isCommon;
    private boolean isDraftBox;

    /**
     * Builds a new view and holder the first time, and reuses them for recycled rows. A fresh
     * MyOnclickListener holding this position is attached to every clickable cell on each bind, so
     * a recycled view always reports the row it now shows. Binding also writes defaults into the
     * entity when its department is empty.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        CostDetailEntity entity = list.get(position);
        listener = new MyOnclickListener(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.cost_detail, null);
            holder.cost_bill = (RelativeLayout) convertView.findViewById(R.id.cost_bill);
            holder.cost_date = (RelativeLayout) convertView.findViewById(R.id.cost_date);
            holder.tv_bill_nums = (TextView) convertView.findViewById(R.id.tv_bill_nums);
            holder.tv_cost_date = (TextView) convertView.findViewById(R.id.tv_cost_date);
            holder.tv_cost_detail_money = (TextView) convertView.findViewById(R.id.tv_cost_detail_money);
            holder.tv_cost_detail_type = (TextView) convertView.findViewById(R.id.tv_cost_detail_type);
            holder.tv_cost_detail_belong = (TextView) convertView.findViewById(R.id.tv_cost_detail_belong);
            holder.cost_detail_number = (TextView) convertView.findViewById(R.id.cost_detail_number);
            holder.cost_detail_add = (RelativeLayout) convertView.findViewById(R.id.cost_detail_add);
            holder.cost_detail_delete = (ImageView) convertView.findViewById(R.id.cost_detail_delete);
            holder.cost_detail_money = (LinearLayout) convertView.findViewById(R.id.cost_detail_money);
            holder.cost_detail_belong = (RelativeLayout) convertView.findViewById(R.id.cost_detail_belong);
            holder.cost_detail_type = (RelativeLayout) convertView.findViewById(R.id.cost_detail_type);
            holder.cost_detail_instrustion = (EditText) convertView.findViewById(R.id.cost_detail_instrustion);
            holder.cost_detail_add.setTag(holder.cost_detail_instrustion);
            holder.cost_detail_money.setTag(holder.cost_detail_instrustion);
            holder.cost_detail_belong.setTag(holder.cost_detail_instrustion);
            holder.cost_detail_type.setTag(holder.cost_detail_instrustion);
            // The summary field's tag holds the row it currently shows. The else branch below
            // resets it when the view is recycled, so the touch listener and the text watcher read
            // the right row.
            holder.cost_detail_instrustion.setTag(Integer.valueOf(position));

            //点击摘要输入框时记下所在的行，刷新后用于恢复焦点
            holder.cost_detail_instrustion.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                CostDetailAdapter.this.index = (Integer) v.getTag();

                            }
                            return false;
                        }
                    }
            );

            // One watcher is made per inflated view and stays with it. It reads the row from the
            // EditText's tag on every change instead of keeping a position, because the view is
            // reused for other rows.
            class MyTextWatcher implements TextWatcher {

                private ViewHolder mHolder;

                MyTextWatcher(ViewHolder holder) {
                    this.mHolder = holder;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (null != s) {
                        // The setText calls made while binding also reach this watcher. Comparing
                        // with the stored instruction keeps a plain rebind from counting as an
                        // edit. Clearing the field stores an empty string but does not set the
                        // flag, because the length must be above zero.
                        int position = (Integer) mHolder.cost_detail_instrustion.getTag();
                        boolean edited = !s.toString().equals(list.get(position).getInstruction());
                        list.get(position).setInstruction(s.toString());

                        //输入摘要的内容后，把hasChangeData设置为TRUE

                        if (edited && !hasChangeData && s.length() > 0) {
                            hasChangeData = true;
                            //同时把BaseCostCommonActivity的成员变量也置为TRUE
                            if (context instanceof BaseCostCommonActivity) {
                                ((BaseCostCommonActivity) context).hasChangeData = true;
                            }
                        }

                    }
                }
            }

            holder.cost_detail_instrustion.addTextChangedListener(new MyTextWatcher(holder));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.cost_detail_instrustion.setTag(Integer.valueOf(position));
        }

        // A null amount already shows as empty. An amount stored as the literal text "null" is
        // replaced by an empty field with a not-input hint.
        holder.tv_cost_detail_money.setText(entity.getAmount());
        if (holder.tv_cost_detail_money.getText().toString().equals("null")) {
            holder.tv_cost_detail_money.setText("");
            holder.tv_cost_detail_money.setHint(R.string.not_input);
        } else {
            holder.tv_cost_detail_money.setText(entity.getAmount());
        }
        // An empty department leaves the cell blank for this bind. The entity is then given the
        // current user's department name and id, and its require flag is set from
        // HttpAddress.isXinFlag, so the next bind shows that department.
        if (TextUtils.isEmpty(entity.getBelong())) {
            holder.tv_cost_detail_belong.setText("");
            entity.setRequire(HttpAddress.isXinFlag);
            entity.setBelong(GlobalVar.UserInfo.department_name);
            entity.setDepartment_id(GlobalVar.UserInfo.department_id);
        } else {
            holder.tv_cost_detail_belong.setText(entity.getBelong());
        }
        // Only the last row shows the add button; with 3 rows, only position 2 shows it.
        if (position + 1 == list.size()) {
            holder.cost_detail_add.setVisibility(View.VISIBLE);
        } else {
            holder.cost_detail_add.setVisibility(View.GONE);
        }
        ComonKeyValueEntity childType = entity.getChildType();
        ComonKeyValueEntity type = entity.getType();
        // In Xin mode with common costs, only the child type name is shown. Otherwise the names
        // become "parent-child", or just the parent when the child is missing or its name is
        // empty. For example, type "Travel" with child "Taxi" gives "Travel-Taxi", and a null type
        // with child "Taxi" gives just "Taxi".
        if (HttpAddress.isXinFlag && isCommon) {
            holder.tv_cost_detail_type.setText(childType == null ? "" : childType.getName()
            );
        } else {
            if (childType == null || TextUtils.isEmpty(childType.getName())) {
                holder.tv_cost_detail_type.setText(type == null ? "" : type.getName()
                );

            } else {
                holder.tv_cost_detail_type.setText(childType.getName() == null ? "" :
                        (type == null ? "" : type.getName() + "-")
                                + childType.getName()
                );
            }
        }


        // The caption number starts at 1, so position 0 is shown as detail 1.
        holder.cost_detail_number.setText(context.getResources().getString(R.string.cost_price_detail, position + 1));

        holder.cost_detail_money.setOnClickListener(listener);
        holder.cost_detail_add.setOnClickListener(listener);
        holder.cost_detail_type.setOnClickListener(listener);
        holder.cost_detail_belong.setOnClickListener(listener);
        holder.cost_detail_delete.setOnClickListener(listener);

        // This setText reaches MyTextWatcher, whose equality check keeps the rebind from marking
        // data as changed.
        holder.cost_detail_instrustion.setText(entity.getInstruction());

        holder.cost_bill.setTag(holder.tv_bill_nums);
        holder.cost_bill.setOnClickListener(listener);

        holder.cost_date.setTag(holder.tv_cost_date);
        holder.cost_date.setOnClickListener(listener);

        String value = list.get(position).getInstruction();
        if (value != null) {
            holder.cost_detail_instrustion.setText(value.toString());
        }
        // Focus is cleared first so a recycled view does not keep the focus of the row it showed
        // before.
        holder.cost_detail_instrustion.clearFocus();

        //当前行是正在编辑摘要的行时，重新设置焦点
        if (this.index != -1 && this.index == position) {
            holder.cost_detail_instrustion.requestFocus();
        }


        // The delete button is hidden while one row is left, so this button can never empty the
        // list.
        if (list.size() <= 1) {

            holder.cost_detail_delete.setVisibility(View.GONE);
        } else {
            holder.cost_detail_delete.setVisibility(View.VISIBLE);
        }

        // Both null and the literal text "null" show as an empty bill count or date.
        holder.tv_bill_nums.setText(((null == entity.getBill_nums() || "null".equals(entity.getBill_nums())) ? "" : entity.getBill_nums()));
        holder.tv_cost_date.setText(((null == entity.getDate() || "null".equals(entity.getDate())) ? "" : entity.getDate()));


        if ("null".equals(holder.tv_bill_nums.getText().toString())) {
            holder.tv_bill_nums.setText("");
        }
        if ("null".equals(holder.tv_cost_date.getText().toString())) {
            holder.tv_cost_date.setText("");
        }
        return convertView;

    }

    /**
     * Working values for the delete branch; both are rebuilt from the list on each delete.
     */
    private String total_costs = "";
    private double tempTotalCost = 0;

    private class ViewHolder {
        LinearLayout cost_detail_money;
        TextView tv_bill_nums;
        TextView tv_cost_detail_money;
        TextView tv_cost_detail_type;
        TextView tv_cost_detail_belong;
        TextView tv_cost_date;
        RelativeLayout cost_detail_type;
        ImageView cost_detail_delete;
        EditText cost_detail_instrustion;
        RelativeLayout cost_detail_belong;
        RelativeLayout cost_detail_add;
        TextView cost_detail_number;
        RelativeLayout cost_bill;
        RelativeLayout cost_date;
    }

    /**
     * One listener per bound row. Its position is fixed when the row is bound, and every case
     * reads or writes list at that index. The confirm and cancel cases read the edit_content field
     * from mUpdateQQDialog's content view.
     */
    public class MyOnclickListener implements View.OnClickListener {
        public int getPosition() {
            return position;
        }

        public int position;

        public MyOnclickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    View contentView = mUpdateQQDialog.getContentView();
                    final EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
                    String amount = editText.getText().toString().trim();
                    // Amounts with a decimal point are formatted to two places: "3.1" becomes
                    // "3.10", and "0.5" becomes ".50" because "#.00" needs no digit before the
                    // point. Text such as "1.2.3" makes parseDouble throw NumberFormatException.
                    if (amount.contains(".")) {
                        DecimalFormat df = new DecimalFormat("#.00");
                        amount = df.format(Double.parseDouble(amount));
                    }
                    if (amount.length() > 3 && amount.endsWith("0")) {
                        amount.substring(0, amount.length() - 1);
                    }

                    // The new amount is stored before the listener and the refresh run, so both
                    // see it. The keyboard is closed before the dialog is dismissed.
                    list.get(position).setAmount(amount);
                    if (moneyChange != null) {
                        moneyChange.onNumberChanged();
                    }
                    notifyDataSetChanged();
                    InputMethodUtils.closeInputMethod(context, editText);
                    mUpdateQQDialog.dismiss();
                    break;
                case R.id.btn_cancel:
                    View cancelContentView = mUpdateQQDialog.getContentView();
                    EditText cancelEditText = (EditText) cancelContentView.findViewById(R.id.edit_content);
                    InputMethodUtils.closeInputMethod(context, cancelEditText);
                    mUpdateQQDialog.dismiss();
                    break;
                case R.id.cost_detail_money:
                    // Amount is typed in InputTextActivity under request code 222. The extras
                    // carry the row position and the current amount, or an empty default when
                    // there is none.
                    Intent intentCost = new Intent(context, InputTextActivity.class);
                    Bundle bundles = new Bundle();
                    bundles.putInt("position", position);
                    bundles.putString("title", "金额(元)");
                    bundles.putInt("input_type", InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    bundles.putString("default_value", (TextUtils.isEmpty(list.get(position).getAmount()) ? "" : list.get(position).getAmount()));

                    intentCost.putExtras(bundles);
                    ((Activity) context).startActivityForResult(intentCost, 222);
                    break;
                case R.id.cost_detail_type:
                    // Request code 333. FromWhere "1" and flow_id are sent along with the row
                    // position.
                    Intent intent = new Intent(context, HttpAddress.isXinFlag && isCommon ? ChooseCostTypeActivity.class : SelectDepartmentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("FromWhere", "1");
                    bundle.putInt("position", position);
                    bundle.putString("flow_id", flow_id);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 333);
                    break;
                case R.id.cost_detail_delete:
                    // Later rows move down by one. The refresh rebinds every row with a new
                    // listener, so their positions stay correct.
                    list.remove(position);
                    notifyDataSetChanged();
                    if (moneyChange != null) {
                        moneyChange.onNumberChanged();
                    }
                    // The total adds up every row whose amount is non-empty and formats it to two
                    // decimals, dropping them when the total is whole. For example, 10 + 5.5 gives
                    // "15.50", which is kept, while 10 + 5 gives "15.00", which becomes "15". A
                    // non-numeric amount makes parseDouble throw.
                    tempTotalCost = 0;
                    for (CostDetailEntity entitys : list) {
                        if (entitys.getAmount() != null && !"".equals(entitys.getAmount())) {
                            tempTotalCost += Double.parseDouble(entitys.getAmount() == null ? "0" : entitys.getAmount());
                        }
                    }
                    total_costs = new DecimalFormat("#0.00").format(tempTotalCost) + "";
                    if (total_costs.contains(".") && (Double.parseDouble(total_costs.substring(0, total_costs.lastIndexOf("."))) == tempTotalCost)) {
                        total_costs = total_costs.substring(0, total_costs.lastIndexOf("."));
                    }
                    total_cost.setText(context.getString(R.string.cost_total_price, (total_costs + "元")));
                    break;
                case R.id.cost_detail_belong:
                    // Department choice uses request code 444 with FromWhere "2".
                    Intent departmentIntent = new Intent(context, SelectDepartmentActivity.class);
                    Bundle departmentBundle = new Bundle();
                    departmentBundle.putString("FromWhere", "2");
                    departmentBundle.putInt("position", position);
                    departmentIntent.putExtras(departmentBundle);
                    ((Activity) context).startActivityForResult(departmentIntent, 444);
                    break;
                case R.id.cost_date:
                    // The tag set in getView is this row's date TextView. The picker opens at the
                    // current time. The picked date is shown as yyyy-MM-dd and stored on the
                    // entity right away, with no refresh, so picking a date does not set the
                    // changed-data flag.
                    final TextView tv_date = (TextView) v.getTag();

                    PopYearMonthDayHelper helper = new PopYearMonthDayHelper(context);
                    helper.setTime(System.currentTimeMillis());
                    helper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

                        @Override
                        public void returnDate(String time, Date dateTime, int yearI, int monthI, int dayI) {

                            tv_date.setText(DateUtils.getStringDate(dateTime.getTime(), "yyyy-MM-dd"));
                            list.get(position).setDate(tv_date.getText().toString());
                        }
                    });
                    helper.show(v);

                    break;
                case R.id.cost_bill:
                    // Bill count is typed in InputTextActivity under request code 888, with the
                    // same extras as the amount case.
                    Intent i = new Intent(context, InputTextActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("position", position);
                    b.putString("title", "单据数量(张)");
                    b.putInt("input_type", InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    b.putString("default_value", (TextUtils.isEmpty(list.get(position).getBill_nums()) ? "" : list.get(position).getBill_nums()));

                    i.putExtras(b);
                    ((Activity) context).startActivityForResult(i, 888);

                    break;
                case R.id.cost_detail_add:
                    // Appends a blank entity. The refresh moves the add button to the new last row
                    // and sets the changed-data flag.
                    list.add(new CostDetailEntity());
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Row whose summary field was last touched, or -1 for none. getView gives that row focus again
     * after a refresh.
     */
    private Integer index = -1;

    ArrayList<ParentCategoryEntity> categorylist;
    AQuery mAq;

    /**
     * Makes one ParentCategoryEntity for each key of the map, with the key as parent id, and
     * copies the name and the children into a new list. The order follows HashMap iteration, which
     * is not sorted. A null value or a null child list throws NullPointerException. The local list
     * hides the field of the same name.
     */
    protected ArrayList<ParentCategoryEntity> praseCateGory(HashMap<String, ChildCategory> resultMap) {

        ArrayList<ParentCategoryEntity> list = new ArrayList<ParentCategoryEntity>();
        Iterator<String> it = resultMap.keySet().iterator();
        while (it.hasNext()) {
            ParentCategoryEntity tempParentEntity = new ParentCategoryEntity();
            ArrayList<ChildCateGoryEntity> childList = new ArrayList<ChildCateGoryEntity>();

            String tempKey = it.next();
            tempParentEntity.setParentId(tempKey);
            ChildCategory tempChildCategory = resultMap.get(tempKey);
            tempParentEntity.setParentName(tempChildCategory.getCategory_name());
            childList.addAll(tempChildCategory.getChild_category());
            tempParentEntity.setList(childList);
            list.add(tempParentEntity);
        }


        return list;

    }

    /**
     * Every refresh sets the flag, including those after a confirmed amount, an add and a delete;
     * the flag only goes from false to true, and a BaseCostCommonActivity host gets the same
     * value.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        //数据可能有改动，比如[增加],[删除]...

        if (!hasChangeData) {
            hasChangeData = true;
            //同时把BaseCostCommonActivity的成员变量也置为TRUE
            if (context instanceof BaseCostCommonActivity) {
                ((BaseCostCommonActivity) context).hasChangeData = true;
            }
        }
    }

    /**
     * Unlike the row clicks, this sends the TextView's view id as the position extra and uses
     * request code 111. The field's current text becomes the default value.
     */
    public void showEditDialog(String title, TextView v, int inputType) {

        Intent intent = new Intent(context, InputTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", v.getId());
        bundle.putString("title", title);
        bundle.putInt("input_type", inputType);
        bundle.putString("default_value", v.getText().toString());
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 111);
    }
}
