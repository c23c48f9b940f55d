/*
 * Shows member search results over the member list screen. searchMember queries the local database
 * with the given text, marks the results that are already in the activity's selected set and
 * displays them. A null or empty query clears the results and makes the root view clickable and
 * transparent, so a touch on it pops this fragment off the back stack. Tapping a result toggles
 * its selection in the activity, calls the activity's refreshData and then clears the results.
 */
package cn.com.pelrovio.projectk.act.im.at;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.selectmember.SearchFrameLayout;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

 public class SearchGroupMemberFragment extends Fragment {

   @Bind(R.id.rootview)
  SearchFrameLayout mRootView;
   @Bind(R.id.listview)
  ListView mListview;
   private List<Member_id_info> mMembers=new ArrayList<>();
   private SearchGroupMemberAdapter mAdapter;
  private AtMemberListActivity mAtMemberListActivity;

  public void searchMember(String condition) {
     try{
       if(condition != null && !"".equals(condition)){
         List<Member_id_info> members=IMDbHelper.searchMembers(condition);
         // Marking is skipped when the selected set is null or empty, so every result keeps the
         // selected flag it came back with.
         if(mAtMemberListActivity.getSelectedMemberSets() != null
             && mAtMemberListActivity.getSelectedMemberSets().size() != 0){
           for(Member_id_info member : members){
             if(mAtMemberListActivity.getSelectedMemberSets().contains(member)){
               member.setIsSelected(true);
             }
           }
         }
         searchNotify(members);
       }else{
         searchNotify(null);
       }
     }catch (DbException e){
       e.printStackTrace();
     }
   }
   /**
    * Passing null means no results: the root becomes clickable and transparent. A non-null list,
    * even an empty one, makes the root non-clickable and opaque.
    */
   public void searchNotify(List<Member_id_info> members) {
    mMembers.clear();
    if(members != null){
      mRootView.setClickAble(false);
      mMembers.addAll(members);
      mRootView.setTransparent(false);
    }else{
      mRootView.setClickAble(true);
      mRootView.setTransparent(true);
    }
    mAdapter.notifyDataSetChanged();
  }
  private void initListener() {
    // Starts clickable, so touching the root before any search has run closes the fragment.
    mRootView.setClickAble(true);
    mRootView.setOnTouchListener(new View.OnTouchListener(){

      @Override
      public boolean onTouch(View v,MotionEvent event) {
        // Pops on finger-up and returns true for every event, so the root consumes the whole
        // touch.
        if(event.getAction() == MotionEvent.ACTION_UP){
          getActivity().getSupportFragmentManager().popBackStack();
        }
        return true;
      }
    });
    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

      @Override
      public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        Member_id_info member=mMembers.get(position);
        member.setIsSelected(!member.isSelected());
        // Updates only the tapped row's icon directly instead of redrawing the list.
        ImageView imgCheck=(ImageView)view.findViewById(R.id.img_member_checked);
        mAdapter.setCheck(imgCheck,member.isSelected(),member);

        if(member.isSelected()){
          mAtMemberListActivity.addMember(member);
        }else{
          mAtMemberListActivity.removeMember(member);
        }
        mAtMemberListActivity.clearEditFocus(false);
        mAtMemberListActivity.refreshData();
        // Clears the results after each pick, which returns the root to its clickable, transparent
        // state.
        searchNotify(null);
      }
    });
    mListview.setOnScrollListener(new AbsListView.OnScrollListener(){
      @Override
      public void onScrollStateChanged(AbsListView view,int scrollState) {
        // Any change in scroll state closes the soft keyboard.
        InputMethodUtils.closeInputMethod(getActivity());
      }

      @Override
      public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {

      }
    });
  }

  public static SearchGroupMemberFragment newInstance() {
    Bundle args=new Bundle();
    SearchGroupMemberFragment fragment=new SearchGroupMemberFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.search_member_layout,container,false);
    ButterKnife.bind(this, view);
    mAtMemberListActivity=(AtMemberListActivity) getActivity();
    mAdapter=new SearchGroupMemberAdapter(getActivity(),mMembers);
    mListview.setAdapter(mAdapter);

    initListener();
    return view;
  }

  @Override
  public void onDestroyView() {
    // Runs before the view is torn down and passes true, whereas a result tap passes false.
    mAtMemberListActivity.clearEditFocus(true);
    super.onDestroyView();
    ButterKnife.unbind(this);
  }


}
