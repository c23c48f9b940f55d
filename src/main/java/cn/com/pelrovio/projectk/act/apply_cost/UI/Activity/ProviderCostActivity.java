/*
 * Lets the user fill in a supplier payment request by overriding hooks of BaseCostApplyActivity
 * such as setMyContentView, setListeneres, setOwnView, validate and fillParams. Each form row is a
 * clickable layout that opens a text-entry dialog, a date picker or a yes/no list. The chosen
 * value is written into the TextView inside that row. Those TextViews are the only store of the
 * entered values: setOwnView fills them from baseContentEntity for an existing request, validate
 * checks them in a fixed order, and fillParams copies them into params under the server's key
 * names.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 供应商付款申请
 */
public class ProviderCostActivity extends BaseCostApplyActivity {
	@Bind(R.id.cost_receive_people)
	LinearLayout cost_receive_people;
	@Bind(R.id.tv_cost_receive_people)
	TextView tv_cost_receive_people;

	@Bind(R.id.cost_receive_account)
	LinearLayout cost_receive_account;
	@Bind(R.id.tv_cost_receive_account)
	TextView tv_cost_receive_account;

	@Bind(R.id.cost_receive_bank)
	LinearLayout cost_receive_bank;
	@Bind(R.id.tv_cost_receive_bank)
	TextView tv_cost_receive_bank;

	@Bind(R.id.cost_receive_open_bank)
	LinearLayout cost_receive_open_bank;
	@Bind(R.id.tv_cost_receive_open_bank)
	TextView tv_cost_receive_open_bank;

	@Bind(R.id.cost_pay_date)
	LinearLayout cost_pay_date;
	@Bind(R.id.tv_cost_pay_date)
	TextView tv_cost_pay_date;
	@Bind(R.id.relate_pre_approve)
	LinearLayout relate_pre_approve;

	@Bind(R.id.tv_relate_pre_approve)
	TextView tv_relate_pre_approve;
	@Bind(R.id.rl_contract)
	RelativeLayout rl_contract;
	@Bind(R.id.tv_contract)
	TextView tv_contract;
	/**
	 * Choices shown by the contract dialog. The picked string itself, not its index, becomes the
	 * contract value that fillParams sends.
	 */
	String[] str_contract = { "是", "否" };

	private ScrollView scrollview;

	/**
	 * needPayWay is cleared before the layout is set. ButterKnife.bind must run after
	 * setContentView so that the bound rows exist before rl_contract gets its listener.
	 */
	@Override
	public void setMyContentView() {
		needPayWay = false;
		setContentView(R.layout.cost_provider_apply);
		ButterKnife.bind(this);
		rl_contract.setOnClickListener(this);
		scrollview = (ScrollView) findViewById(R.id.provider_cost_scrollview);
		// The Handler is created on the UI thread, so the scroll runs there on a later pass of the
		// message loop rather than inside setMyContentView.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// keep the form scrolled to the top after layout
				scrollview.fullScroll(ScrollView.FOCUS_UP);

			}
		}, 1L);
	}

	/**
	 * mXwItem may be null, so it is checked first; this form never shows it.
	 */
	public void initDatas() {
		if (mXwItem != null) {
			mXwItem.setVisibility(View.GONE);
		}
	}

	/**
	 * The base setup runs first, and then the linked-advance row is made visible for this request
	 * type.
	 */
	public void setViews() {
		super.setViews();
		relate_pre_approve.setVisibility(View.VISIBLE);
	}

	/**
	 * Each row id decides how its value is entered. Ids not listed here, including
	 * relate_pre_approve, fall to default and do nothing in this method.
	 */
	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.cost_pay_date:
			PopYearMonthDayHelper payDateHelper = new PopYearMonthDayHelper(context);
			payDateHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

				@Override
				public void returnDate(String now_ymd, Date d, int y, int m, int day) {
					tv_cost_pay_date.setText(DateUtils.getStringDate(d.getTime(), "yyyy-MM-dd"));
				}
			});
			payDateHelper.show(v);
			break;
		case R.id.cost_receive_account:
			showEditDialog("收款人帐号", tv_cost_receive_account, 8192);
			break;
		case R.id.rl_contract:
			// The dialog is final so the item listener can dismiss it after writing the picked
			// entry. For example, position 1 writes the second string of str_contract.
			final ListItemDialog dialog = new ListItemDialog(ProviderCostActivity.this);
			dialog.setItems(str_contract, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					tv_contract.setText(str_contract[position]);
					dialog.dismiss();
				}
			});
			dialog.setNoTitle();
			dialog.show();
			break;
		case R.id.cost_receive_people:
			showEditDialog("收款人", tv_cost_receive_people, 0);
			break;
		case R.id.cost_receive_bank:
			showEditDialog("汇入银行", tv_cost_receive_bank, 0);
			break;
		case R.id.cost_receive_open_bank:
			showEditDialog("开户行", tv_cost_receive_open_bank, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Link keys are sent only when the linked-advance text is non-empty. Their values come from
	 * static fields of RelateTraAndPreActivity, so they reflect whatever that screen last stored,
	 * not anything this activity holds.
	 */
	@Override
	public void fillParams() {

		if (!TextUtils.isEmpty(tv_relate_pre_approve.getText().toString())) {
			params.put("link_imprest", RelateTraAndPreActivity.flow_action_id);
			params.put("link_imprest_name", RelateTraAndPreActivity.title);
		}

		// Every other value is sent as displayed, so an empty row sends an empty string. The pay
		// date keeps the yyyy-MM-dd text written by the picker or by setOwnView.
		params.put("payee_name", tv_cost_receive_people.getText().toString());
		params.put("payee_account", tv_cost_receive_account.getText().toString());
		params.put("afflux_bank", tv_cost_receive_bank.getText().toString());
		params.put("afflux_bank_name", tv_cost_receive_open_bank.getText().toString());
		String payDate = tv_cost_pay_date.getText().toString();
		params.put("advance_time", payDate);
		params.put("contract", tv_contract.getText().toString());

	}

	@Override
	public void setListeneres() {
		// The activity itself is the listener for every row; rl_contract was already registered in
		// setMyContentView.
		relate_pre_approve.setOnClickListener(this);
		relate_pre_approve.setOnClickListener(this);
		cost_receive_people.setOnClickListener(this);
		cost_receive_account.setOnClickListener(this);
		cost_receive_bank.setOnClickListener(this);
		cost_receive_open_bank.setOnClickListener(this);
		cost_pay_date.setOnClickListener(this);
		// The payee row starts with a hint in the lighter gray; setOwnView switches it to the
		// darker gray when it loads a saved name.
		tv_cost_receive_people.setHint("请输入收款人全称");
		tv_cost_receive_people.setTextColor(getResources().getColor(R.color.notice_line_gray));
	}

	@Override
	public void setOwnView() {
			// Refills every row from baseContentEntity when an existing request is loaded,
			// overwriting the hint state set in setListeneres.
			tv_contract.setText(baseContentEntity.getContract());
			tv_cost_receive_people.setText(baseContentEntity.getPayee_name());
			tv_cost_receive_people.setTextColor(getResources().getColor(R.color.notice_deep_gray));
			tv_cost_receive_account.setText(baseContentEntity.getPayee_account());
			tv_cost_receive_bank.setText(baseContentEntity.getAfflux_bank());
			tv_cost_receive_open_bank.setText(baseContentEntity.getAfflux_bank_name());
			tv_cost_pay_date.setText(CostUtil.praseDate2(baseContentEntity.getAdvance_time()));
			// The converted date can come back as the literal text null. Clearing it leaves the
			// row empty, so validate reports the missing pay date instead of accepting that text.
			if (tv_cost_pay_date.getText().toString().equals("null")) {
				tv_cost_pay_date.setText("");
			}
	}

	/**
	 * Checks the rows in this order: payee, account, bank, opening bank, pay date. It stops at the
	 * first failure, so only one toast appears and false is returned; it returns true only when
	 * every check passes.
	 */
	@Override
	public boolean validate() {
		boolean ret = false;
		if (TextUtils.isEmpty(tv_cost_receive_people.getText().toString())) {
			Toast.makeText(ProviderCostActivity.this, "收款人不能为空", Toast.LENGTH_SHORT).show();
		} else {
			String account = tv_cost_receive_account.getText().toString();
			// The pattern accepts digits only, and it also accepts the empty string. For example,
			// 12a3 fails here with the format message, while an empty account passes on to the
			// emptiness check below.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(account);
			if (!isNum.matches()) {
				Toast.makeText(ProviderCostActivity.this, "收款帐号格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(tv_cost_receive_account.getText().toString())) {
					Toast.makeText(ProviderCostActivity.this, "收款帐号", Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.isEmpty(tv_cost_receive_bank.getText().toString())) {
						Toast.makeText(ProviderCostActivity.this, "汇入银行不能为空", Toast.LENGTH_SHORT).show();
					} else {
						if (TextUtils.isEmpty(tv_cost_receive_open_bank.getText().toString())) {
							Toast.makeText(ProviderCostActivity.this, "开户行不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (TextUtils.isEmpty(tv_cost_pay_date.getText())) {
								Toast.makeText(ProviderCostActivity.this, "付款日期不能为空", Toast.LENGTH_SHORT).show();
							} else {
								ret = true;
							}
						}
					}
				}
			}
		}
		return ret;
	}
}
