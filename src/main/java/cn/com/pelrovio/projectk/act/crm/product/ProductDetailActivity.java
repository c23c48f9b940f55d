/*
 * Shows a product's details as two tabs in one container: a basic-information fragment built with
 * the product_id extra, and a data fragment. The radio group's listener sets index and then calls
 * changeFragment, which uses index as the fragment tag, so index must be assigned before every
 * call. Two indicator views under the tabs switch between VISIBLE and INVISIBLE to mark the
 * selected tab.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseActivity 
{
	RadioGroup product_detail_rg;
	
	/**
	 * Both tab fragments, in tab order; changeFragment walks this list to hide every fragment
	 * except the one being shown.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	
	String product_id;
	
	/**
	 * The selected tab, 0 for basic information and 1 for data. It is also the tag the shown
	 * fragment is stored under.
	 */
	int index;
    FragmentManager mFragmentManager;
    ProductDetailBasicMessageFragment productBasicMessageFragment;
    ProductDetailDataFragment productDetailDataFragment;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_detail); 
		
		super.onCreate(savedInstanceState);
		// Read before initView, because the basic-information fragment is constructed with this
		// id.
		product_id = this.getIntent().getStringExtra("product_id");
		
		initTitle();
		initView();
	}

	private void initView() 
	{
		product_detail_rg = (RadioGroup) this.findViewById(R.id.product_detail_rg);
		product_detail_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				switch (checkedId)
				{
					case R.id.product_detail_product_basic_msg_rb:
						
						index = 0;
						changeFragment(R.id.product_detail_place_holder, productBasicMessageFragment);
						findViewById(R.id.product_detail_product_basic_msg_view).setVisibility(View.VISIBLE);
				        findViewById(R.id.product_detail_product_detail_view).setVisibility(View.INVISIBLE);
						
						break;
						
					case  R.id.product_detail_product_detail_rb:
						
						index = 1;
						findViewById(R.id.product_detail_product_basic_msg_view).setVisibility(View.INVISIBLE);
				        findViewById(R.id.product_detail_product_detail_view).setVisibility(View.VISIBLE);
						changeFragment(R.id.product_detail_place_holder, productDetailDataFragment);
						
						break;	
				}
			}
		});
		
		mFragmentManager = getSupportFragmentManager();
		
		
		productBasicMessageFragment = new ProductDetailBasicMessageFragment(product_id);
		productDetailDataFragment   = new ProductDetailDataFragment();
		
		fragments.add(productBasicMessageFragment);
		fragments.add(productDetailDataFragment);
		
		
		// The first display relies on index's default value of 0, which belongs to the
		// basic-information fragment. The indicator views keep their states from the layout.
		changeFragment(R.id.product_detail_place_holder, productBasicMessageFragment);
	}
	
	private void changeFragment(int resId, Fragment showFragment) 
	{
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// If the target is already the fragment with this index as its tag, the others are hidden and
		// the target is shown. Otherwise replace puts the target in the container under that tag,
		// removing whatever else was added there.
		Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(index));
		if (addFragment != showFragment)
		{
			addFragment = null;
		}

		// This hide loop runs only when the target is already attached under the current tag.
		for (int i = 0; i < fragments.size() && addFragment != null; i++) 
		{
			Fragment fragment = fragments.get(i);
			if (fragment != showFragment) 
			{
				transaction.hide(fragments.get(i));
			}
		}
		if (addFragment != null) 
		{
			transaction.show(showFragment);
		} 
		else 
		{
			transaction.replace(resId, showFragment, String.valueOf(index));
		}
		// commit() schedules the transaction on the main thread instead of applying it
		// immediately.
		transaction.commit();
	}
	

	@SuppressLint("NewApi")
	private void initTitle() 
	{
		setLeftButtonListener(R.drawable.pub_back, new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		this.setTitle(this.getString(R.string.product_detail2));
	}
}
