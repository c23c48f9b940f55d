/*
 * Renders each answered question as one list row: a numbered subject with a type label, an
 * optional picture, one added row per option, and a result strip saying whether the answer was
 * right. The adapter reads the list it is given by reference, so it shows whatever the owning
 * activity has placed there. Type 2 questions get two fixed rows highlighted by true_false_select;
 * other types get one row per entry of optionsLists, highlighted by checked, and options with
 * is_correct == 1 are gathered into the correct-answer text shown for a wrong answer. Tapping a
 * shown picture opens GalleryActivity with that single URL.
 */
package cn.com.pelrovio.projectk.act.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class TestLookAnswerAdapter extends BaseAdapter {
    /**
     * Kept as the caller's list object, so refills made by the activity show up in getCount and
     * getItem.
     */
    private List<TestTestingBean.Questions> mListData;
    private Context mContext;

    public TestLookAnswerAdapter(List<TestTestingBean.Questions> listData, Context context) {
        mListData = listData;
        mContext = context;
    }


    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id points at whatever question sits at that position
        // after a refill.
        return position;
    }

    class ViewHolder {
        TextView numTv;
        ImageView tpImg;
        TextView decideTv;
        LinearLayout addOptions;
        LinearLayout show_answer_or_not_layout;
        TextView show_answer_tv;
        TextView show_rightn_answer_tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so addOptions starts
        // empty before this call appends option rows; a reused row would still carry the previous
        // question's options.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.test_testing_item, null);
        holder.numTv = (TextView) convertView.findViewById(R.id.test_num_tv);
        holder.tpImg = (ImageView) convertView.findViewById(R.id.test_img_iv);
        holder.decideTv = (TextView) convertView.findViewById(R.id.test_decide_tv);
        holder.addOptions = (LinearLayout) convertView.findViewById(R.id.test_listtopic_addlayout);
        holder.show_answer_or_not_layout = (LinearLayout) convertView.findViewById(R.id.show_answer_or_not_layout);
        holder.show_answer_tv = (TextView) convertView.findViewById(R.id.show_answer_tv);
        holder.show_rightn_answer_tv = (TextView) convertView.findViewById(R.id.show_rightn_answer_tv);
        convertView.setTag(holder);
        final TestTestingBean.Questions bean = mListData.get(position);
        // Numbering is 1-based: position 0 with subject S shows "1.S".
        holder.numTv.setText((position + 1) + "." + bean.subject);
        // type 0 and type 1 each get their own label; every other value, including 2, gets the
        // third.
        holder.decideTv.setText(bean.type == 0 ? "(单选)" : (bean.type == 1 ? "(多选)" : "判断"));
        // A picture is shown only for a non-null, non-empty path; otherwise tpImg keeps the
        // visibility from the layout.
        if (bean.image != null && !bean.image.equals("")) {
            final String images_large;
            holder.tpImg.setVisibility(View.VISIBLE);
            // A value starting with "http" is used as a full URL; anything else is a path under
            // HttpAddress.GL_ADDRESS, so "a.png" becomes GL_ADDRESS + "a.png".
            if (bean.image.startsWith("http")) {
                images_large = bean.image;
            } else {
               images_large = HttpAddress.GL_ADDRESS + bean.image;
            }
            BaseApplication.getImageLoader().displayImage(images_large, holder.tpImg, BaseApplication.getImageOptions(R.drawable.default_error));
            holder.tpImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GalleryActivity receives a one-element ArrayList under img_list holding the
                    // same URL that was loaded into the view.
                    ArrayList<String>mImgUrls=new ArrayList<>();
                    mImgUrls.clear();
                    mImgUrls.add(images_large);
                    Intent intent = new Intent();
                    intent.setClass(mContext, GalleryActivity.class);
                    intent.putExtra("img_list",mImgUrls);
                    mContext.startActivity(intent);
                }
            });
        }
        // The question-level is_correct picks the result strip at the end; correctStr is filled
        // only for non-type-2 questions and stays "" otherwise.
        int is_correct = bean.is_correct;
        String correctStr = "";
        if (bean.type == 2) {
            final int true_false_select = bean.true_false_select;
            // Exactly two rows, index 0 and 1, labelled from Utils.true_false and
            // Utils.true_false_str regardless of how many options the question holds.
            for (int i = 0; i < 2; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.test_listtopic_add, null);
                TextView option = (TextView) view.findViewById(R.id.subtitle_tv);
                TextView hidden = (TextView) view.findViewById(R.id.content_tv);
                ImageView test_item_image = (ImageView) view.findViewById(R.id.test_item_image);
                option.setText(Utils.true_false[i]);
                hidden.setText(Utils.true_false_str[i]);
                // If optionsLists is null or shorter than two entries the exception is caught here
                // and the row is still added, just without a picture.
                try {
                    final String images = bean.optionsLists.get(i).image;
                    final String images_large;
                    if (images != null && !images.equals("")) {
                        test_item_image.setVisibility(View.VISIBLE);
                        if (images.startsWith("http")) {
                            images_large=images;
                        } else {
                           images_large = HttpAddress.GL_ADDRESS + images;
                        }
                        BaseApplication.getImageLoader().displayImage(images_large, test_item_image, BaseApplication.getImageOptions(R.drawable.default_error));
                        test_item_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String>mImgUrls=new ArrayList<String>();
                                mImgUrls.clear();
                                mImgUrls.add(images_large);
                                Intent intent = new Intent();
                                intent.setClass(mContext, GalleryActivity.class);
                                intent.putExtra("img_list",mImgUrls);
                                mContext.startActivity(intent);

                            }
                        });
                    }
                } catch (Exception e) {
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: 10 above and 30 below each option row.
                layoutParams.setMargins(0, 10, 0, 30);

                // Highlights the row whose index equals true_false_select, so 1 marks the second
                // row; a value outside 0..1 leaves both rows in the plain color.
                if (i == true_false_select) {
                    option.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
                    hidden.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
                } else {
                    option.setTextColor(mContext.getResources().getColor(R.color.black_light));
                    hidden.setTextColor(mContext.getResources().getColor(R.color.black_light));
                }
                holder.addOptions.addView(view, layoutParams);
            }
        } else {
            // One row per option in optionsLists order, labelled with Utils.letter at the same
            // index.
            for (int i = 0; i < bean.optionsLists.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.test_listtopic_add, null);
                int option_id = bean.optionsLists.get(i).option_id;
                final TestTestingBean.Options oOptions = bean.optionsLists.get(i);
                TextView option = (TextView) view.findViewById(R.id.subtitle_tv);
                TextView hidden = (TextView) view.findViewById(R.id.content_tv);
                ImageView test_item_image = (ImageView) view.findViewById(R.id.test_item_image);
                option.setText(Utils.letter[i]);
                hidden.setText(bean.optionsLists.get(i).subject + "");
                try {
                    String images = bean.optionsLists.get(i).image;
                    final String images_large;
                    if (images != null && !images.equals("")) {
                        test_item_image.setVisibility(View.VISIBLE);
                        // Same URL rule as the question picture: a path not starting with "http"
                        // gets HttpAddress.GL_ADDRESS in front.
                        if (!images.startsWith("http")) {
                            images = HttpAddress.GL_ADDRESS + images;
                        }
                        images_large=images;
                        BaseApplication.getImageLoader().displayImage(images, test_item_image, BaseApplication.getImageOptions(R.drawable.default_error));
                        test_item_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String>mImgUrls=new ArrayList<>();
                                mImgUrls.clear();
                                mImgUrls.add(images_large);
                                Intent intent = new Intent();
                                intent.setClass(mContext, GalleryActivity.class);
                                intent.putExtra("img_list",mImgUrls);
                                mContext.startActivity(intent);

                            }
                        });


                    }
                } catch (Exception e) {
                }
                // Example: if options 0 and 2 are correct, correctStr becomes " "+letter[0]+","
                // followed by " "+letter[2]+",", and the step after the loop removes that last
                // comma.
                if (oOptions.is_correct == 1) {
                    correctStr += " " + Utils.letter[i] + ",";
                }
                // checked 0 gets the plain color and any other value gets notice_blue_cyan, the
                // same highlight the true/false rows use for the selected row.
                if(oOptions.checked==0){
                    option.setTextColor(mContext.getResources().getColor(R.color.black_light));
                    hidden.setTextColor(mContext.getResources().getColor(R.color.black_light));
                }else{
                    option.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
                    hidden.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 30);

                holder.addOptions.addView(view, layoutParams);

            }
            // The length > 1 test leaves an empty string as it is, so a question with no correct
            // option gets an empty answer text.
            try {
                // drop the trailing comma
                if (correctStr.length() > 1)
                    correctStr = correctStr.substring(0, correctStr.length() - 1);
            } catch (Exception e) {
            }
        }
        // The result strip is made visible on every row, right or wrong.
        holder.show_answer_or_not_layout.setVisibility(View.VISIBLE);
        // A right answer hides the correct-answer text; a wrong one shows it only for non-type-2
        // questions, since only those fill correctStr.
        if (is_correct == 1) {
            holder.show_rightn_answer_tv.setVisibility(View.GONE);
            Drawable myImage = mContext.getResources().getDrawable(R.drawable.test_answer_right_img);
            holder.show_answer_tv.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
            holder.show_answer_tv.setText(mContext.getResources().getString(R.string.answer_right_test));
            holder.show_answer_tv.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
        } else {
            if (bean.type == 2) {
                holder.show_rightn_answer_tv.setVisibility(View.GONE);
            } else {
                holder.show_rightn_answer_tv.setVisibility(View.VISIBLE);
            }
            Drawable myImage = mContext.getResources().getDrawable(R.drawable.test_anser_wrong_img);
            holder.show_answer_tv.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
            holder.show_answer_tv.setText("回答错误");
            holder.show_answer_tv.setTextColor(mContext.getResources().getColor(R.color.red_dc6a66));
            // The text is a comma, the fixed label, then correctStr, so two correct options x and
            // y end the line with " x, y".
            holder.show_rightn_answer_tv.setText("," + "正确答案是" + correctStr);
        }
        return convertView;
    }
}
