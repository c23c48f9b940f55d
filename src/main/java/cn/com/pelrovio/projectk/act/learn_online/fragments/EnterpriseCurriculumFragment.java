/*
 * Loads the enterprise course index from the server and shows it as up to three course grids, each
 * hidden when its list is empty, with links to course details, course types and search.
 * onCreateView inflates and binds once; setupViews configures the header and the search box, wires
 * the listeners and calls getNetValue. The response is parsed into an EnterpriseCurriculumEntity
 * and passed to showValue, which stores recommends, musts and also and gives each list to its
 * grid's adapter. The grid click listeners read those same three fields, so a click position
 * indexes the list that its grid shows.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.CourseDetailsActivity;
import cn.com.pelrovio.projectk.act.learn_online.CourseListActivity;
import cn.com.pelrovio.projectk.act.learn_online.CourseTypeActivity;
import cn.com.pelrovio.projectk.act.learn_online.Entity.EnterpriseCurriculumEntity;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.act.learn_online.SearchActivity;
import cn.com.pelrovio.projectk.act.learn_online.adapter.Enterprisdapter;
import cn.com.pelrovio.projectk.base.BaseFragment;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.ClearEditText;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseCurriculumFragment extends BaseFragment implements
        TextView.OnEditorActionListener{


    private View mView;
    @Bind(R.id.title_layout)
    RelativeLayout title_layout;
    @Bind(R.id.search_layout)
    LinearLayout search_layout;
    @Bind(R.id.seach_tv)
    TextView seach_tv;
    @Bind(R.id.filter_edit)
    ClearEditText filter_edit;
    @Bind(R.id.head_arrow)
    ImageView head_arrow;
    @Bind(R.id.left_btn)
    ImageView left_btn;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right_btn)
    ImageView right_btn;

    @Bind(R.id.mGridview1)
    GridView    mGridview1;
    @Bind(R.id.mGridview2)
    GridView    mGridview2;
    @Bind(R.id.mGridview3)
    GridView    mGridview3;
    @Bind(R.id.view_layout_tj)
    LinearLayout view_layout_tj;
    @Bind(R.id.view_layout_bx)
    LinearLayout view_layout_bx;
    @Bind(R.id.view_layout_other)
    LinearLayout view_layout_other;
    @Bind(R.id.errow_view)
    LoadingView  errow_view;
    @Bind(R.id.mScrollview)
    ScrollView   mScrollview;

    /**
     * Filled by showValue from the server response and read by the grid click listeners; null
     * until a response has been shown.
     */
    private List<LearnEntity> recommends;
    private List<LearnEntity> musts;
    private List<LearnEntity> also;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the already inflated root and detaches it from any old parent first, because a
        // view can have only one parent.
        if (null != mView) {
            ViewGroup viewGroup = (ViewGroup) mView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_enterprise_curriculum, container, false);
        }

        ButterKnife.bind(this, mView);
        return mView;
    }



    @Override
    @SuppressLint("ResourceAsColor")
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        title_layout.setVisibility(View.VISIBLE);
        // The search bar starts hidden; the header's right button opens SearchActivity instead,
        // and seach_tv only hides the bar again.
        search_layout.setVisibility(View.GONE);

        title.setText("企业课程");
        seach_tv.setText("取消");
        filter_edit.setHint("");
        filter_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);// 设置软键盘中回车键为搜索
        filter_edit.setSingleLine(true);// 设置单行输入
        filter_edit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Pressing the keyboard's search key reaches onEditorAction.
        filter_edit.setOnEditorActionListener(this);
        left_btn.setImageResource(R.drawable.ic_back);
        right_btn.setImageResource(R.drawable.contact_seach_img_);
        head_arrow.setVisibility(View.GONE);
        contentView.findViewById(R.id.leftlayout).setOnClickListener(this);
        contentView.findViewById(R.id.rightlayout).setOnClickListener(this);
        contentView.findViewById(R.id.seach_tv).setOnClickListener(this);
        contentView.findViewById(R.id.view_tj_more).setOnClickListener(this);
        contentView.findViewById(R.id.view_bx_more).setOnClickListener(this);
        contentView.findViewById(R.id.view_other_more).setOnClickListener(this);
        // The grid listeners below receive clicks only for grids that showValue has given an
        // adapter.
        getNetValue();

        mGridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes recommends, the same list given to mGridview1's adapter, and
                // the course id goes to CourseDetailsActivity under the extra "id".
                startActivity(new Intent(mContext, CourseDetailsActivity.class).putExtra("id",recommends.get(position).getCourse_id()));
            }
        });
        mGridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mContext, CourseDetailsActivity.class).putExtra("id",musts.get(position).getCourse_id()));
            }
        });
        mGridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mContext, CourseDetailsActivity.class).putExtra("id",also.get(position).getCourse_id()));

            }
        });
    }

    private void getNetValue() {
        HashMap<String, Object> params=new HashMap<>();
        // The login token is the only request parameter.
        params.put("token", Login_util.getInstance().getToken(mContext));
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                try {
                    // getString throws JSONException when "data" is missing, which lands in the
                    // catch and shows the JSON error message.
                    EnterpriseCurriculumEntity  entity=CostUtil.prase(jsonObject.getString("data"), EnterpriseCurriculumEntity.class);
                    showValue(entity);
                } catch (JSONException e) {
                    errow_view.showErrowView(R.drawable.pub_fauseload_icon, mContext.getString(R.string.json_erro));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError t) {
                // When the request fails, errow_view shows the error's errorMsg in place of the
                // grids.
                errow_view.showErrowView(R.drawable.pub_fauseload_icon,t.errorMsg);
            }
        }, HttpAddress.LEARNING_INDEX, params);

    }

    /**
     * A null entity leaves the view unchanged apart from the scroll. If all three lists are null
     * or empty, the no-data message is shown; otherwise the error view is hidden and each section
     * shows only when its list has items. With recommends holding 3 courses, musts empty and also
     * null, only view_layout_tj is visible and mGridview1 shows 3 items.
     */
    private void showValue(EnterpriseCurriculumEntity entity) {
        if(entity!=null){
            recommends=entity.getRecommends();
            musts=entity.getMusts();
            also=entity.getAlso();

            if((recommends==null||recommends.size()==0)&&(musts==null||musts.size()==0)&&(also==null||also.size()==0)){
                errow_view.showErrowView(R.drawable.pub_fauseload_icon,mContext.getString(R.string.no_data));
            }else {
                errow_view.setVisibility(View.GONE);
                if(recommends!=null&&recommends.size()>0){
                    view_layout_tj.setVisibility(View.VISIBLE);
                    mGridview1.setAdapter(new Enterprisdapter(mContext,recommends));
                }else {
                    view_layout_tj.setVisibility(View.GONE);
                }
                if(musts!=null&&musts.size()>0){
                    view_layout_bx.setVisibility(View.VISIBLE);
                    mGridview2.setAdapter(new Enterprisdapter(mContext,musts));
                }else {
                    view_layout_bx.setVisibility(View.GONE);
                }
                if(also!=null&&also.size()>0){
                    view_layout_other.setVisibility(View.VISIBLE);
                    mGridview3.setAdapter(new Enterprisdapter(mContext,also));
                }else {
                    view_layout_other.setVisibility(View.GONE);
                }
            }
        }
        // Runs in every case, so the page starts at the top after the grids change height.
        mScrollview.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Nothing is deferred here; loading starts from setupViews.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // seach_tv closes the search bar and restores the header.
            case R.id.seach_tv:
                title_layout.setVisibility(View.VISIBLE);
                search_layout.setVisibility(View.GONE);
                break;
            // All three more links open CourseTypeActivity with no extras, so it cannot tell which
            // section was tapped.
            case R.id.view_tj_more:
                startActivity(new Intent(mContext, CourseTypeActivity.class));
                break;
            case R.id.view_bx_more:
                startActivity(new Intent(mContext, CourseTypeActivity.class));
                break;
            case R.id.view_other_more:
                startActivity(new Intent(mContext, CourseTypeActivity.class));
                break;
            case R.id.leftlayout:
                mContext.finish();
                break;
            case R.id.rightlayout:
                Intent  intent=new Intent(mContext,SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. Returning true consumes it even for an empty keyword,
        // which only hides the keyboard; other actions return false and keep their default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            String keyword=filter_edit.getText().toString();
            if(!TextUtils.isEmpty(keyword)){
                Intent  intent=new Intent(mContext,CourseListActivity.class);
                // type 0 and the typed keyword are passed to CourseListActivity.
                intent.putExtra("type",0);
                intent.putExtra("keyword",keyword);
                startActivity(intent);
            }

            return true;
        }
        return false;
    }
}
