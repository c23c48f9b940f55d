/*
 * Shows the places passed in by the caller, sorted by the first letter of each address's full
 * spell, and hands back the one the user taps. initVariable computes each place's spellings and
 * sort letter and sorts the list once, and initData gives that list to the adapter. Every change
 * in the search box runs filterData, which rebuilds and re-sorts the subset that is shown. The
 * chosen place goes back to the caller as the "place" extra of a RESULT_OK result.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.clock.CheckInActivity3;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.Address;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressListActivity extends FrameActivity{


    @Bind(R.id.filter_edit)
    ClearEditText mClearEditText;
    @Bind(R.id.listview)
    ListView mListView;

    /**
     * Starts empty; initVariable replaces it with the caller's list and then annotates and sorts
     * that list in place.
     */
    private List<Address.Place> mPlaces = new ArrayList<>();
    private AddressListAdapter  mAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    @Override
    protected void initVariable() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // The caller must pass a list under "place"; without that extra this is null and the loop
        // below throws.
        mPlaces = (List<Address.Place>) getIntent().getSerializableExtra("place");
        for (Address.Place place : mPlaces){
            place.setFirstSpell(GB2Alpha.getInstance().String2Alpha(place.getAddress()).toUpperCase());
            place.setFullSpell(characterParser.getSelling(place.getAddress()).toUpperCase());
            // The full spell must not be empty, because substring(0, 1) needs one character. For
            // example, a full spell starting with "S" files the place under "S", and a first
            // character outside A–Z files it under "#".
            String sortString = place.getFullSpell().substring(0, 1).toUpperCase();
            //正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")){
                place.setSortLetters(sortString.toUpperCase());
            }else{
                place.setSortLetters("#");
            }
        }
        // Orders by sort letter only. "#" goes ahead of every letter (o1 "#" against o2 "B"
        // returns -1), "@" goes behind every letter, and letters sort alphabetically. Equal
        // letters return 0, and Collections.sort is stable, so places in the same section keep the
        // order they arrived in.
        Collections.sort(mPlaces, new Comparator<Address.Place>() {
            @Override
            public int compare(Address.Place o1, Address.Place o2) {
                if (o1.getSortLetters().equals(o2.getSortLetters())) {
                    return 0;
                } else if (o1.getSortLetters().equals("@")
                        || o2.getSortLetters().equals("#")) {
                    return 1;
                } else if (o1.getSortLetters().equals("#")
                        || o2.getSortLetters().equals("@")) {
                    return -1;
                } else {
                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                }
            }
        });
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideVerticalExit(this);
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("选择地址");
    }

    @Override
    protected int getContentView() {
        return R.layout.address_list_layout;
    }

    @Override
    protected void initData() {

        // The adapter starts with the full sorted list; filterData later replaces what it shows
        // through updateListView.
        mAdapter = new AddressListAdapter(mPlaces,this);
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The place is read from the adapter rather than from mPlaces, so the position is
                // resolved against the list currently shown, which may be a filtered subset.
                Address.Place place = (Address.Place) mAdapter.getItem(position);
                Intent intent = new Intent(AddressListActivity.this,CheckInActivity3.class);
                intent.putExtra("place",place);
                setResult(RESULT_OK,intent);
                // Leaving through finish() bypasses onBackPressed, so this path does not run the
                // slide exit transition.
                finish();
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the subset from mPlaces on every keystroke instead of narrowing the previous
     * result, so deleting characters widens the list again. A place matches if its address
     * contains the raw text, or if its full spell or first-letter spell starts with the
     * upper-cased text. For example, typing "bj" matches a place whose first spell begins with
     * "BJ".
     */
    private void filterData(String filterStr){
        List<Address.Place> filterDateList = new ArrayList<>();

        if(TextUtils.isEmpty(filterStr)){
            // With empty input this is mPlaces itself, so the sort below reorders mPlaces in
            // place. That list is already sorted by the same rule.
            filterDateList = mPlaces;
        }else{
            filterDateList.clear();
            for(Address.Place sortModel : mPlaces){
                String name = sortModel.getAddress();
                String fillSpell = sortModel.getFullSpell();
                String firstSpell = sortModel.getFirstSpell();
                if(name.indexOf(filterStr.toString()) != -1 || fillSpell.startsWith(filterStr.toUpperCase())
                        || firstSpell.startsWith(filterStr.toUpperCase())){
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, new Comparator<Address.Place>() {
            @Override
            public int compare(Address.Place o1, Address.Place o2) {
                if (o1.getSortLetters().equals(o2.getSortLetters())) {
                    return 0;
                } else if (o1.getSortLetters().equals("@")
                        || o2.getSortLetters().equals("#")) {
                    return 1;
                } else if (o1.getSortLetters().equals("#")
                        || o2.getSortLetters().equals("@")) {
                    return -1;
                } else {
                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                }
            }
        });
        mAdapter.updateListView(filterDateList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through AddressListActivity$$ViewBinder; mClearEditText and
        // mListView stay null until this has run.
        ButterKnife.bind(this);
    }
}
