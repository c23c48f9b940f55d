/*
 * Binds a vote's options to list rows in one of three modes chosen by mType: single choice,
 * multiple choice, or results. In the two choice modes, tapping a row changes the isCheck flags of
 * the shared Options list in place and redraws every row. Multiple choice is capped by
 * detailBean.option_select_num. In results mode, each row shows a vote count and a bar scaled to
 * its percentage. Tapping a result row opens the voter list if the access rule allows it. Rows
 * reuse views through a ViewHolder stored in the row's tag.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.ArrayList;

/**
 * 投票详情
 */
public class VoteDetailAdapter extends BaseAdapter {
    /**
     * Cast to Activity to inflate rows, so it must be an Activity; also used for resources, toasts
     * and starting screens.
     */
    Context mContext = null;
    /**
     * One row per option; row clicks change their isCheck flags in place.
     */
    private ArrayList<VoteDetailsBean.Options> members = null;
    private ImageOptions optiones = new ImageOptions();
    /**
     * 0 renders single-choice rows, 1 multiple-choice rows, and any other value the results view.
     */
    private int mType = 0;
    /**
     * Passed to the voter list screen when a result row is opened.
     */
    private int vote_id;
    /**
     * Supplies option_select_num for the multiple-choice limit, and result_see_type and member_id
     * for the results access check.
     */
    private VoteDetailsBean detailBean;


    public VoteDetailAdapter(Context mContext, ArrayList<VoteDetailsBean.Options> members, int mType, int vote_id, VoteDetailsBean detailBean) {

        this.mContext = mContext;
        this.members = members;
        this.mType = mType;
        this.vote_id = vote_id;
        this.detailBean = detailBean;

        this.optiones.round = 10;
        this.optiones.memCache = true;
        this.optiones.fileCache = true;
        this.optiones.fallback = R.drawable.default_error;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up once when a row is inflated and kept in its tag, so a recycled
        // convertView skips findViewById.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.smalltalk_voteodetail_adapter, null);
            holder.options_tv = (TextView) convertView.findViewById(R.id.options_tv);
            holder.options_nums_tv = (TextView) convertView.findViewById(R.id.options_nums_tv);
            holder.options_bc_tv = (TextView) convertView.findViewById(R.id.options_bc_tv);
            holder.line_tv = (TextView) convertView.findViewById(R.id.line_tv);
            holder.click_im = (ImageView) convertView.findViewById(R.id.click_im);
            holder.options_iv = (ImageView) convertView.findViewById(R.id.options_iv);
            holder.options_fl = (FrameLayout) convertView.findViewById(R.id.options_fl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AQuery aQuery = new AQuery(convertView);
        final VoteDetailsBean.Options options = (VoteDetailsBean.Options) getItem(position);
        // Both choice modes hide the count and bar, show the check image and use a white
        // background; they differ only in the single or multiple icon set.
        if (mType == 0) {
            holder.line_tv.setBackgroundColor(mContext.getResources().getColor(R.color.notice_line_gray));
            holder.options_nums_tv.setVisibility(View.GONE);
            holder.click_im.setVisibility(View.VISIBLE);
            holder.options_bc_tv.setVisibility(View.GONE);

            holder.options_fl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            if (options.isCheck) {
                holder.click_im.setImageResource(R.drawable.smalltalk_vote_item_single_ing);//打钩样式
            } else {
                holder.click_im.setImageResource(R.drawable.smalltalk_vote_item_single_un);//没有打钩样式
            }
        } else if (mType == 1) {
            holder.line_tv.setBackgroundColor(mContext.getResources().getColor(R.color.notice_line_gray));
            holder.options_nums_tv.setVisibility(View.GONE);
            holder.click_im.setVisibility(View.VISIBLE);
            holder.options_bc_tv.setVisibility(View.GONE);

            holder.options_fl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            if (options.isCheck) {
                holder.click_im.setImageResource(R.drawable.smalltalk_vote_item_more_ing);//打钩样式
            } else {
                holder.click_im.setImageResource(R.drawable.smalltalk_vote_item_more_un);//没有打钩样式
            }

        } else {
            holder.options_bc_tv.setVisibility(View.VISIBLE);
            holder.click_im.setVisibility(View.GONE);
            holder.options_nums_tv.setVisibility(View.VISIBLE);
            // The bar width is the option's share of the first value from GlobalVar.getSCREEN:
            // with 1080 and a percentage of 33.3, 1080*33.3*0.01 = 359.64 is truncated to 359. An
            // option whose vote_num is "0" gets no bar.
            if (!options.vote_num.equals("0")) {
                setWidths(holder.options_bc_tv, (int) (GlobalVar.getSCREEN(mContext)[0] * options.percentage * 0.01));
            } else {
                holder.options_bc_tv.setVisibility(View.GONE);
            }

            LogUtils.erroLog("options.percentage", "" + options.percentage);
            holder.line_tv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.options_fl.setBackgroundColor(mContext.getResources().getColor(R.color.gray_3_f9));
        }
        holder.options_tv.setText(options.text);
        holder.options_nums_tv.setText(options.vote_num + "票");
        try {
            // An option image shows only when file_id is non-empty. Each URL not containing "http"
            // gets HttpAddress.GL_ADDRESS prepended and is written back into the option, so the
            // gallery tap and the voter screen's image_url use the full address. An exception
            // here, such as one from a null file_id, is printed and the image view keeps its last
            // state.
            if (options.image != null && options.image.file_id.length() > 0) {
                holder.options_iv.setVisibility(View.VISIBLE);
                if (options.image.small_file_url != null && !options.image.small_file_url.contains("http"))
                    options.image.small_file_url = HttpAddress.GL_ADDRESS + options.image.small_file_url;

                if (options.image.big_file_url != null && !options.image.big_file_url.contains("http"))
                    options.image.big_file_url = HttpAddress.GL_ADDRESS + options.image.big_file_url;

                if (options.image.file_url != null && !options.image.file_url.contains("http"))
                    options.image.file_url = HttpAddress.GL_ADDRESS + options.image.file_url;
                LogUtils.erroLog("options.image.small_file_url", options.image.small_file_url + "");
                BaseApplication.getImageLoader().displayImage(options.image.small_file_url, holder.options_iv, BaseApplication.getImageOptions(R.drawable.default_error));
                // Tapping the thumbnail opens GalleryActivity with a one-item list holding the
                // full-size file_url.
                holder.options_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> mImgUrls = new ArrayList<String>();
                        mImgUrls.clear();
                        mImgUrls.add(options.image.file_url);
                        Intent intent = new Intent();
                        intent.setClass(mContext, GalleryActivity.class);
                        intent.putExtra("img_list", mImgUrls);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.options_iv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set on every bind so it holds the option for the current position, not the one the
        // recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击选中 , 未选中
                if (mType == 0) {
                    // Single choice: the tapped option flips and the others are cleared, so
                    // tapping the checked option leaves none checked.
                    for (VoteDetailsBean.Options op : members) {//当前选择设为相反，其他设为未选中
                        if (options.vote_option_id == op.vote_option_id) {
                            op.isCheck = !op.isCheck;
                        } else {
                            op.isCheck = false;
                        }
                    }
                } else if (mType == 1) {
                    //多选
                    int sumS = 0;
                    // Multiple choice: with option_select_num 2 and two options checked, tapping a
                    // third shows the limit toast and changes nothing, while tapping a checked
                    // option unchecks it.
                    for (VoteDetailsBean.Options op : members) {
                        if (op.isCheck) {
                            sumS++;
                        }
                    }
                    if ((detailBean.option_select_num <= sumS) && !options.isCheck) {
                        Toast.makeText(mContext, "最多选" + detailBean.option_select_num + "项", Toast.LENGTH_SHORT).show();
                    } else {
                        options.isCheck = !options.isCheck;
                    }
                } else {
                    // The voter list opens only for options with more than 0 votes, and only when
                    // results are public (1) or the current user created the vote. A vote_num that
                    // is not a number throws, and the tap does nothing.
                    try {

                        //详情 .判断当前是否允许查看详情 票数 要大于0 看的时候 公开的话 不用判断 非公开 判断是否是创建者 1是公开 2 非公开
                        if (Integer.valueOf(options.vote_num) > 0) {
                            if (detailBean.result_see_type == 1 || GlobalVar.UserInfo.member_id.equals(detailBean.member_id + "")) {
                                Intent intent = new Intent(mContext, VoteOpotionsPersonListActivity.class);
                                intent.putExtra("option_id", options.vote_option_id);
                                intent.putExtra("optionsStr", options.text);
                                intent.putExtra("vote_id", vote_id);
                                intent.putExtra("mType", 0);//0:从表决详情页面进入，1从表决列表进入，2发起表决进入
                                intent.putExtra("image_url", options.image != null ? options.image.big_file_url : null);
                                mContext.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {

                    }

                }
                // Redraws all rows so the check icons match the changed isCheck flags.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Sets the bar to the given pixel width and a height of -1 (MATCH_PARENT); the view's layout
     * params must be FrameLayout ones, or the cast fails.
     */
    private void setWidths(TextView mTextView, int width) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
        lp.width = width;
        lp.height = -1;
        mTextView.setLayoutParams(lp);
    }

    class ViewHolder {
        TextView options_tv;
        TextView options_nums_tv;
        TextView options_bc_tv;
        TextView line_tv;
        ImageView click_im;
        ImageView options_iv;
        FrameLayout options_fl;
    }
}
