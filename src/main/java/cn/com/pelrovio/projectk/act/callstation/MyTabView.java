/*
 * A horizontal row of equal-width text tabs, styled from XML attributes. The constructor reads the
 * colours, sizes and flags. addTab then builds one vertical item per label, with an optional
 * underline strip under the text and optional dividers between items. A tap finds the tab's index
 * by its label, restyles every tab through updateTabState and reports the index to the registered
 * UpdateTabDataListener.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.bravomex.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabView extends LinearLayout implements View.OnClickListener {

    /**
     * Labels from the last addTab; onClick matches the tapped text against them.
     */
    private List<String> datas=new ArrayList<>();
    /**
     * addTab fills textViews and downViews in the same order, so with underline on, index i in
     * both lists belongs to the same tab.
     */
    private  List<View> textViews;
    private  List<View> downViews;

    //数据
    private  int       tab_text_color;
    private  float     tab_text_size;
    private  int       selected_color;
    private  float     selected_size;
    private  int       selected_backgroud;
    private  int       item_background;
    private  boolean   halving_line;
    private  int       halving_line_color;
    private  float     halving_line_margin;
    private  boolean   underline;
    private  int       underline_color;

    private UpdateTabDataListener updateTabDataListener;

    public MyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        textViews=new ArrayList<>();
        downViews=new ArrayList<>();

        // scaledDensity turns pixel dimensions into sp for text sizes, and density turns them into
        // dp for the divider margin.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        float sizeScale = context.getResources().getDisplayMetrics().density;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTabView);

        // Attributes are read by their position in the MyTabView styleable array; colours default
        // to 0, which is transparent.
        tab_text_color = typedArray.getColor(0, 0);
        tab_text_size = typedArray.getDimension(1, 14);
        // getDimension returns pixels and setTextSize takes sp, so the value is divided by
        // scaledDensity and 0.5 is added. For example, 42 px at scaledDensity 3 gives 14.5 sp.
        tab_text_size = tab_text_size / fontScale + 0.5f;

        selected_color = typedArray.getColor(2, 0);
        selected_size = typedArray.getDimension(3, 14);
        selected_size = selected_size / fontScale + 0.5f;

        item_background = typedArray.getColor(4, 0);
        selected_backgroud = typedArray.getColor(5, 0);

        halving_line = typedArray.getBoolean(6, false);
        halving_line_color = typedArray.getColor(7, 0);
        halving_line_margin = typedArray.getDimension(8, 0);
        // Same conversion using density: 30 px at density 3 gives 10.5, which is later cast to a
        // margin of 10.
        halving_line_margin = halving_line_margin / sizeScale + 0.5f;

        underline = typedArray.getBoolean(9, false);
        underline_color = typedArray.getColor(10, 0);
        typedArray.recycle();
    }

    public void setUpdateTabDataListener(UpdateTabDataListener updateTabDataListener){
        this.updateTabDataListener=updateTabDataListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void addTab(List<String> dataList,boolean addLine) {
        datas=dataList;
        for (int i = 0; i < datas.size(); i++) {
            // Width 0 with weight 1 gives every item an equal share of the row's width.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;


            LinearLayout itemLayout=new LinearLayout(getContext());
            itemLayout.setOrientation(VERTICAL);

            // Text and underline split the item's height 9 to 1, so the underline takes a tenth of
            // it.
            LayoutParams text_params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            text_params.weight = 9;
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(tab_text_color);
            textView.setTextSize(tab_text_size);
            textView.setBackgroundColor(item_background);
            textView.setText(datas.get(i));
            itemLayout.addView(textView,text_params);
            // Only the text view listens for taps, and onClick casts the clicked view to TextView.
            textView.setOnClickListener(this);

            textViews.add(textView);

            if (underline){
                LayoutParams down_params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                down_params.weight = 1;

                TextView downLine=new TextView(getContext());
                downLine.setBackgroundColor(underline_color);
                itemLayout.addView(downLine,down_params);
                downViews.add(downLine);
            }

            addView(itemLayout,params);

            // A 2 px divider follows every item except the last, so n tabs get n - 1 dividers.
            if (i != datas.size() - 1&&halving_line) {
                View line = new View(getContext());
                LayoutParams mid_params = new LayoutParams(2, LayoutParams.MATCH_PARENT);
                mid_params.bottomMargin=(int)halving_line_margin;
                mid_params.topMargin=(int)halving_line_margin;
                line.setLayoutParams(mid_params);
                line.setBackgroundColor(halving_line_color);
                addView(line,mid_params);
            }
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The index is found by label, not by view, so every index whose label equals the tapped
        // text is selected and reported in turn.
        TextView textView= (TextView) v;
        for (int i=0;i<textViews.size();i++){
            if (textView.getText().toString().equals(datas.get(i))){
                updateTabState(i);
                if (updateTabDataListener!=null){
                    updateTabDataListener.selectTabItem(i);
                }
            }
        }
    }

    /**
     * Gives pos the selected colour, size and background, and puts every other tab back to normal.
     * Only the underline at pos keeps its colour and the rest are set to 0. Before the first call,
     * every underline shows its colour.
     */
    public void updateTabState(int pos){
        for (int i=0;i<textViews.size();i++){
            TextView textView = (TextView) textViews.get(i);
            TextView lineView=null;
            // downViews is empty when underline is off, so no underline is touched.
            if (downViews.size()>0){
                lineView= (TextView) downViews.get(i);
            }
            if (i==pos) {
                textView.setTextColor(selected_color);
                textView.setTextSize(selected_size);
                textView.setBackgroundColor(selected_backgroud);

                if (lineView!=null){
                    lineView.setBackgroundColor(underline_color);
                }
            } else {
                textView.setTextColor(tab_text_color);
                textView.setTextSize(tab_text_size);
                textView.setBackgroundColor(item_background);
                if (lineView!=null){
                    lineView.setBackgroundColor(0);
                }
            }
        }
    }

    /**
     * Receives the index of a tapped tab after its styling has been updated.
     */
    public interface UpdateTabDataListener{
        void selectTabItem(int pos);
    }
}
