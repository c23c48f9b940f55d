/*
 * Builds the chat footer's paged menu. onCreateView fills the static label array and the static
 * icon list, picking the branch by the host app's package name. In the fallback branch it also
 * appends installed plugin functions that carry an IM icon. onActivityCreated then attaches a
 * pager adapter that splits those lists into pages of up to eight entries. The two static lists
 * are shared by all instances and must stay index-aligned, and onCreateView must run before the
 * adapter is used, since getCount reads mNames.
 */
package cn.com.pelrovio.projectk.act.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.home.PlugFragmentUtils;
import cn.com.pelrovio.projectk.domain.Main_Function;
import cn.com.xinnetapp.projectk.act.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ChattingFooterMenuFragment extends Fragment {

    /**
     * Null until the first onCreateView fills it.
     */
    private static String[] mNames;
    /**
     * Index-aligned with mNames; addDefaultImRes clears it before each refill, so entries don't
     * pile up across views.
     */
    private static List<Integer> mResList = new ArrayList<Integer>();

    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.indicator)
    CirclePageIndicator mIndicator;

    private MeunFragmentPagerAdapter mAdapter;

    /**
     * Set only in the fallback branch of onCreateView.
     */
    public static List<Main_Function> mFunctions;

    public ChattingFooterMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chatting_footer_menu_layout, container, false);
        // The two named packages get only the two default entries.
        if (getActivity().getPackageName().equals("cn.pelrovio.hzys.act") || getActivity().getPackageName().equals("cn.pelrovio.aiwei.act")) {
            mNames = new String[]{"照片", "文件"};
            addDefaultImRes();
        } else if (getActivity().getPackageName().equals("cn.com.xinnetapp.projectk.act")) {
            mNames = new String[]{"照片", "文件"};
            addDefaultImRes();
        } else {
            // outsideFunctions is read only after installFunction has been called.
            new PlugFragmentUtils(getActivity(), null).installFunction();
            mFunctions = PlugFragmentUtils.outsideFunctions;

            mNames = new String[]{};
            ArrayList<String> tempList = new ArrayList<>();
            tempList.add("照片");
            tempList.add("文件");

            // Defaults go in first, so their icons sit at indexes 0 and 1 under the two default
            // labels, and plugin icons follow.
            addDefaultImRes();


            if (mFunctions != null && mFunctions.size() > 0) {
                for (Main_Function func : mFunctions) {
                    // A function with IM resource id -1 has no footer icon and is left out of both
                    // lists, which keeps them aligned.
                    if (func.getImResId() != -1) {
                        tempList.add(func.getF_name_str());
                        mResList.add(func.getImResId());
                    }
                }
            }
            // The empty array is too small, so toArray allocates a new array sized to tempList.
            mNames = tempList.toArray(mNames);

        }

        ButterKnife.bind(this, view);
        return view;
    }

    private void addDefaultImRes() {
        mResList.clear();
        mResList.add(R.drawable.im_footer_noboder_image);
        mResList.add(R.drawable.im_footer_noboder_file);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page fragments are nested in this fragment, so they are managed by the child
        // fragment manager.
        mAdapter = new MeunFragmentPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the fragment does not hold the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }

    static class MeunFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Maximum number of entries on one page.
         */
        public static final int NUM = 8;

        public MeunFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies one page's slice, starting at position*NUM and taking getPageChildNum(position)
         * entries. With 10 names, page 1 takes indexes 8 and 9. An index past either list is
         * caught, and the page is built from whatever was collected before it.
         */
        @Override
        public Fragment getItem(int position) {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<Integer> res = new ArrayList<>();
            try {
                for (int i = (position * NUM); i < (position * NUM) + getPageChildNum(position); i++) {
                    names.add(mNames[i]);
                    res.add(mResList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return MenuFragment.newInstance(names, res);
        }

        /**
         * With a single page every name goes on it. Otherwise full pages get NUM and the last page
         * gets the remainder. With 10 names, index is 1, so page 0 gets 8 and page 1 gets 10 % 8 =
         * 2.
         */
        int getPageChildNum(int i) {
            //总共
            if (getCount() == 1) {
                i = mNames.length;
            } else {//多于1页
                //能够整除
                if (mNames.length % NUM == 0) {
                    i = NUM;
                } else {
                    int index = mNames.length / NUM;
                    //完整页
                    if (i < (index)) {
                        i = NUM;
                    } else {
                        i = mNames.length % NUM;
                    }
                }
            }
            return i;
        }


        /**
         * Ceiling of mNames.length / NUM, never below one page: 0 to 8 names give 1 page, 16 give
         * 2, 17 give 3.
         */
        @Override
        public int getCount() {
            if (mNames.length <= NUM) {
                return 1;
            } else {
                if (mNames.length % NUM == 0) {
                    return mNames.length / NUM;
                }
                return (mNames.length / NUM) + 1;
            }
        }
    }
}
