/*
 * Launches MemberSelectActivity for a pick and reads its result back. The select methods put the
 * options into Intent extras such as is_multi, need_recent, need_position, title and multi_result,
 * plus a few single-purpose flags. They start the activity for a result, most with REQUEST_CODE
 * and some with a code the caller passes. The caller's onActivityResult then passes the returned
 * Intent and result code to a load method, which appends the parcelable lists under members,
 * departments, groups, positions or others to lists the caller owns.
 */
package cn.com.pelrovio.projectk.util;

import android.app.Activity;
import android.content.Intent;

import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.Other;
import cn.com.pelrovio.projectk.domain.Position;

import java.util.List;

public class MemberSelectHelper {
    /**
     * Used by every overload that takes no request code, so onActivityResult must match REQUEST_CODE for
     * those.
     */
    public static final int REQUEST_CODE = 10;

    public static void selectMembers(Activity context) {
        // Shorthand for a multi-choice pick with recent entries and multi-result, titled "@范围".
        selectMembers(context, "@范围", true, true, true);
    }

    public static void selectMembers(Activity context, int requestcode, String titlestr, boolean isMutiChoice, boolean isNeedRecent, boolean multiResult) {
        // Only reorders the arguments into the title-first overload that takes a request code.
        selectMembers(context, titlestr, requestcode, isMutiChoice, isNeedRecent, multiResult);
    }

    public static void selectMembers2(Activity context) {
        selectMembers(context, "选择邮箱", true, true, true);
    }

    public static void selectMembersMulti(Activity context, String title, boolean multiResult) {
        // Multi-choice without recent entries; multiResult is passed through.
        selectMembers(context, title, true, false, multiResult);
    }

    public static void selectMemberSingle(Activity context, String title, boolean multiResult) {
        selectMembers(context, title, false, false, false);
    }

    public static void selectDepartment(Activity context, boolean multiResult) {
        selectMembers(context, "选择部门", false, false, true);
    }

    public static void selectMembers(Activity context, String title, boolean isMutiChoice, boolean isNeedRecent, boolean multiResult) {
        Intent intent = new Intent(context, MemberSelectActivity.class);
        intent.putExtra("is_multi", isMutiChoice);
        intent.putExtra("need_recent", isNeedRecent);
        intent.putExtra("title", title);
        intent.putExtra("multi_result", multiResult);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same extras as the previous overload plus a no_me flag.
     */
    public static void selectMembers(Activity context, String title, boolean isMutiChoice, boolean isNeedRecent, boolean multiResult, boolean noMe) {
        Intent intent = new Intent(context, MemberSelectActivity.class);
        intent.putExtra("is_multi", isMutiChoice);
        intent.putExtra("need_recent", isNeedRecent);
        intent.putExtra("title", title);
        intent.putExtra("multi_result", multiResult);
        intent.putExtra("no_me", noMe);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void selectMembersPosition(Activity context, String title, boolean isMutiChoice, boolean isNeedPosition, boolean multiResult) {
        // Sends need_position in place of need_recent, so no need_recent extra is set.
        Intent intent = new Intent(context, MemberSelectActivity.class);
        intent.putExtra("is_multi", isMutiChoice);
        intent.putExtra("need_position", isNeedPosition);
        intent.putExtra("title", title);
        intent.putExtra("multi_result", multiResult);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void selectMembersPosition(Activity context, String title, boolean isMutiChoice, boolean isNeedPosition, boolean multiResult, boolean isHideOther) {
        // Adds the hideOther flag to the position variant.
        Intent intent = new Intent(context, MemberSelectActivity.class);
        intent.putExtra("is_multi", isMutiChoice);
        intent.putExtra("need_position", isNeedPosition);
        intent.putExtra("title", title);
        intent.putExtra("multi_result", multiResult);
        intent.putExtra("multi_result", multiResult);
        intent.putExtra("hideOther", isHideOther);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The general overload with a caller-chosen request code; onActivityResult must compare
     * against that code, not REQUEST_CODE.
     */
    public static void selectMembers(Activity context, String title, int requestCode, boolean isMutiChoice, boolean isNeedRecent, boolean multiResult) {
        Intent intent = new Intent(context, MemberSelectActivity.class);
        intent.putExtra("is_multi", isMutiChoice);
        intent.putExtra("need_recent", isNeedRecent);
        intent.putExtra("title", title);
        intent.putExtra("multi_result", multiResult);
        context.startActivityForResult(intent, requestCode);
    }

    public static void selectSingleMembers(Activity context, String title, int requestCode) {
        // Sends only is_member_single and title; none of the multi or recent flags are set.
        Intent intent = new Intent(context, MemberSelectActivity.class);
        intent.putExtra("is_member_single", true);
        intent.putExtra("title", title);
        context.startActivityForResult(intent, requestCode);
    }

    public static void selectCustomerPrincipalMembers(Activity context, String title, int requestCode, boolean isCleanSelect) {
        Intent intent = new Intent(context, MemberSelectActivity.class);
        // Same as selectSingleMembers plus an is_clean_slelct flag.
        intent.putExtra("is_member_single", true);
        intent.putExtra("title", title);
        intent.putExtra("is_clean_slelct", isCleanSelect);
        context.startActivityForResult(intent, requestCode);
    }

    public static void loadSingleMemberData(Intent data, int resultCode, List<Member_id_info> members) {
        // Only MemberSelectActivity.SELECT_RESULT is read; any other code leaves the list untouched. Items are
        // appended, so reusing a list keeps earlier entries.
        if (resultCode == MemberSelectActivity.SELECT_RESULT) {
            try {
                // A null data Intent throws here and is caught below, leaving members unchanged; a
                // null members list with returned results does the same.
                List<Member_id_info> m1 = data.getParcelableArrayListExtra("members");

                if (m1 != null)
                    members.addAll(m1);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                System.err.print("对象未初始化");
            }
        }
    }

    public static void loadDepartmentData(Intent data, int resultCode, List<Department> departmwnts) {
    }

    public static void loadMultiData(Intent data, int resultCode, List<Member_id_info> members, List<Department> departmwnts, List<Group> groups) {
        // Only SELECT_RESULT fills anything. Each category is appended only when both the returned
        // extra and the target list are non-null, so a caller can pass null for a category it does
        // not want.
        if (resultCode == MemberSelectActivity.SELECT_RESULT) {
            try {
                List<Member_id_info> m1 = data.getParcelableArrayListExtra("members");
                List<Department> d1 = data.getParcelableArrayListExtra("departments");
                List<Group> d2 = data.getParcelableArrayListExtra("groups");


                if (m1 != null && members != null) {
                    members.addAll(m1);
                }
                if (d1 != null && departmwnts != null) {
                    departmwnts.addAll(d1);
                }
                if (d2 != null && groups != null) {
                    groups.addAll(d2);
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                System.err.print("对象未初始化");
            }
        }
    }

    public static void loadMultiData(Intent data, int resultCode, List<Member_id_info> members, List<Department> departmwnts, List<Position> positions, List<Other> others) {
        // Same rules as the groups variant, but it reads positions and others instead of groups.
        if (resultCode == MemberSelectActivity.SELECT_RESULT) {
            try {
                List<Member_id_info> m1 = data.getParcelableArrayListExtra("members");
                List<Department> d1 = data.getParcelableArrayListExtra("departments");
                List<Position> d2 = data.getParcelableArrayListExtra("positions");
                List<Other> d3 = data.getParcelableArrayListExtra("others");

                if (m1 != null && members != null) {
                    members.addAll(m1);
                }
                if (d1 != null && departmwnts != null) {
                    departmwnts.addAll(d1);
                }
                if (d2 != null && positions != null) {
                    positions.addAll(d2);
                }
                if (d3 != null && others != null) {
                    others.addAll(d3);
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                System.err.print("对象未初始化");
            }
        }
    }
}
