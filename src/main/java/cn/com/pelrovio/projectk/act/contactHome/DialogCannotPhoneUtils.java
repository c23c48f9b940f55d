/*
 * Works out, for one contact, which profile fields the current user may see, using the JSON rule
 * in that member's access_control string. checkPrivilege parses the profile_viewed rule, copies
 * its type and allow lists onto the member, and for types 0 and 1 calls setPositions. setPositions
 * clears isShow when the current user is in an allowed member, department or group list.
 * checkPrivilege then sets per-field flags and saves the member with visibleIsParese set, so later
 * calls skip it. The static visible_fields links the two methods: setPositions writes it and
 * checkPrivilege reads it afterwards.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DialogCannotPhoneUtils
{
    /**
     * Holds the last non-empty list passed to setPositions and keeps it across calls and members;
     * it is never cleared.
     */
    static String visible_fields;

    /**
     * Parses the member's access_control JSON once, sets the visibility flags
     * of the profile fields and stores the result.
     */
    public static void checkPrivilege(Member_id_info member_id_info)
    {
        // Runs only once per member; after a successful parse visibleIsParese is saved as true.
        if (member_id_info != null && !member_id_info.visibleIsParese
                && member_id_info.access_control != null)
        {
            try
            {
                // access_control may hold the rule itself, or an outer object with the rule under
                // the "access_control" key. The contains test on the whole text picks which, so
                // {"access_control":{...}} is unwrapped one level.
                JSONObject jsonObject = new JSONObject(
                        member_id_info.access_control);
                String accessJsonstr = member_id_info.access_control;
                if (jsonObject != null
                        && jsonObject.toString().contains("access_control"))
                {
                    accessJsonstr = jsonObject.getString("access_control");
                }
                // profile_viewed is read as text and parsed again, so it can hold a nested object.
                String profile_viewed = new JSONObject(accessJsonstr)
                        .getString("profile_viewed");

                JSONObject profile_viewed_object = new JSONObject(profile_viewed);
                member_id_info.type = profile_viewed_object.getInt("type");
                member_id_info.visible_fields = profile_viewed_object
                        .getString("visible_fields");
                JSONObject allow_object = new JSONObject(
                        profile_viewed_object.getString("allow"));
                member_id_info.member_ids = allow_object
                        .getString("member_ids");
                member_id_info.department_ids = allow_object
                        .getString("department_ids");
                member_id_info.group_ids = allow_object.getString("group_ids");
                // Type 0 tests the allow lists without setting isShow first. Types 1 and 2 set
                // isShow true, and type 1 then clears it when the current user is listed. Any
                // other type sets isAll. Example: type 1 with member_ids "12,34" and a current
                // user of "34" ends with isShow false, so fields are hidden one by one from the
                // visible list.
                if (member_id_info.type == 0)
                {
                    setPositions(member_id_info,
                            member_id_info.visible_fields);
                } else if (member_id_info.type == 2)
                {
                    member_id_info.isShow = true;
                } else if (member_id_info.type == 1)
                {
                    member_id_info.isShow = true;
                    setPositions(member_id_info,
                            member_id_info.visible_fields);
                } else
                {
                    member_id_info.isAll = true;
                }
                // When isShow is false and isAll is set, no field flag is changed.
                if (!member_id_info.isShow && member_id_info.isAll)
                {

                } else
                {
                    // Only fields missing from visible_fields are hidden. contains is a substring
                    // test, so a listed "mobile_phone" keeps mobiles visible; phone must be listed
                    // as a whole name.
                    // A null or empty list hides nothing.
                    if (member_id_info.type != 2
                            && !member_id_info.isShow)
                    {
                        try
                        {
                            if (visible_fields != null
                                    && !visible_fields.equals(""))
                            {
                                if (!visible_fields.contains("mobile"))
                                {
                                    member_id_info.mobiles = false;
                                }
                                if (!visible_fields.contains("member_name"))
                                {
                                    member_id_info.member_names = false;
                                }
                                if (!visible_fields.contains("birthday"))
                                {
                                    member_id_info.birthdays = false;
                                }
                                if (!visible_fields.contains("sex_name"))
                                {
                                    member_id_info.sex_names = false;
                                }
                                if (!visible_fields.contains("email"))
                                {
                                    member_id_info.emails = false;
                                }
                                if (!containsField(visible_fields, "phone"))
                                {
                                    member_id_info.phones = false;
                                }
                                if (!visible_fields.contains("qq"))
                                {
                                    member_id_info.qqs = false;
                                }
                                if (!visible_fields.contains("weibo"))
                                {
                                    member_id_info.weibos = false;
                                }
                                if (!visible_fields.contains("weixin"))
                                {
                                    member_id_info.weixins = false;
                                }
                                if (!visible_fields.contains("superior_id"))
                                {
                                    member_id_info.superiors = false;
                                }
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else
                    {
                        // Reached for type 2, or when isShow is still true, as when a type 1
                        // member's lists don't include the current user. All nine listed fields
                        // are hidden; superiors is left as it was.
                        member_id_info.mobiles = false;
                        member_id_info.member_names = false;
                        member_id_info.birthdays = false;
                        member_id_info.sex_names = false;
                        member_id_info.emails = false;
                        member_id_info.phones = false;
                        member_id_info.qqs = false;
                        member_id_info.weibos = false;
                        member_id_info.weixins = false;
                    }
                }
                // Set only after the rule parsed; an exception anywhere above skips this and the
                // save, so the member is parsed again on its next call.
                member_id_info.visibleIsParese = true;
                // Saving keeps the parsed type, lists and flags in the local database with the
                // member.
                IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(),
                        member_id_info);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when name appears as a whole entry in the fields list.
     */
    private static boolean containsField(String fields, String name)
    {
        // Splits on every run of characters other than letters, digits and underscore.
        // "mobile,phone" gives "mobile" and "phone", so "phone" matches; "mobile_phone" stays one
        // token, so it doesn't match. A leading quote or bracket only adds an empty first token.
        for (String s : fields.split("[^A-Za-z0-9_]+"))
        {
            if (s.equals(name))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the visible fields and clears isShow when the current user is
     * listed in the allowed members, departments or groups.
     */
    private static void setPositions(Member_id_info member_id_info,
                                     String posts_id_array)
    {
        try
        {
            // An empty or null list sets isAll and leaves the shared visible_fields as it was.
            if (posts_id_array != null && posts_id_array.length() > 0)
            {
                visible_fields = posts_id_array;
            } else
            {
                member_id_info.isAll = true;
            }
            LogUtils.erroLog("profileViewed-----------", member_id_info.allow + "");
            // The ids come from the member's allow object; if allow is null, the
            // NullPointerException is caught at the end and isShow is left unchanged.
            String member_ids = member_id_info.allow.member_ids;
            String department_ids = member_id_info.allow.department_ids;
            String group_ids = member_id_info.allow.group_ids;
            if (member_ids != null && !member_ids.equals(""))
            {
                // A single id is compared whole; a list is split on commas and compared exactly.
                // "12,34" matches a user "34", but "12, 34" does not, because the second entry is
                // " 34".
                if (member_ids.contains(","))
                {
                    String[] memberList = member_ids.split(",");
                    for (String s : memberList)
                    {
                        if (s.equals(GlobalVar.UserInfo.member_id))
                        {
                            member_id_info.isShow = false;
                            break;
                        }
                    }
                } else
                {
                    if (member_ids.equals(GlobalVar.UserInfo.member_id))
                    {
                        member_id_info.isShow = false;
                    }
                }

            }
            // The same test runs on department ids against the current user's department_id; a
            // match in any list clears isShow.
            if (department_ids != null && !department_ids.equals(""))
            {
                if (department_ids.contains(","))
                {
                    String[] departmentList = department_ids.split(",");
                    for (String s : departmentList)
                    {
                        if (s.equals(GlobalVar.UserInfo.department_id))
                        {
                            member_id_info.isShow = false;
                            break;
                        }
                    }
                } else
                {
                    if (department_ids.equals(GlobalVar.UserInfo.department_id))
                    {
                        member_id_info.isShow = false;
                    }
                }
            }
            // Each group id is looked up in the local database, and the current user counts as
            // allowed when they are among its members. Unknown groups are skipped, and an
            // exception on one id is dropped so the remaining ids are still checked.
            if (group_ids != null && !group_ids.equals(""))
            {
                if (group_ids.contains(","))
                {
                    String[] groupList = group_ids.split(",");
                    for (String s : groupList)
                    {
                        try
                        {
                            Group mGroups = IMDbHelper
                                    .loadGroupById(s);
                            if (mGroups == null)
                            {

                            } else
                            {
                                List<Member_id_info> group_member = mGroups
                                        .getGroup_member();
                                // Group member ids are turned into text to compare with the
                                // current user's id.
                                for (Member_id_info member : group_member)
                                {
                                    if (GlobalVar.UserInfo.member_id
                                            .equals(member.getMember_id() + ""))
                                    {
                                        member_id_info.isShow = false;
                                        break;
                                    }
                                }
                            }

                        } catch (Exception e)
                        {

                        }
                    }
                } else
                {
                    try
                    {
                        Group mGroups = IMDbHelper
                                .loadGroupById(group_ids);
                        if (mGroups == null)
                        {

                        } else
                        {
                            List<Member_id_info> group_member = mGroups
                                    .getGroup_member();
                            for (Member_id_info member : group_member)
                            {
                                if (GlobalVar.UserInfo.member_id.equals(member
                                        .getMember_id() + ""))
                                {
                                    member_id_info.isShow = false;
                                    break;
                                }
                            }
                        }

                    } catch (Exception e)
                    {

                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
