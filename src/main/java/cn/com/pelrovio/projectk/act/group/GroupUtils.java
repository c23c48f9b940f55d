/*
 * Looks up one group on the server by group id and/or IM group id and hands the parsed Group to a
 * callback. The callback gets null when the request fails, the code is nonzero, the data is empty
 * or parsing throws. When the reply marks the user as in the group, the group is also saved to the
 * local IM database. One shared instance lives in a static field and is created with the first
 * context given to getInstance.
 */
package cn.com.pelrovio.projectk.act.group;

import android.content.Context;

import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;

import com.im.init.ImInitUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class GroupUtils {
    public Context mContext;
    public static GroupUtils groupUtils;

    public GroupUtils(Context context) {
        mContext = context;
    }

    /**
     * The context of the first call is kept; contexts passed on later calls are ignored.
     */
    public static GroupUtils getInstance(Context context) {
        if (groupUtils == null) {
            groupUtils = new GroupUtils(context);
        }
        return groupUtils;
    }

    /**
     * @param group_id    群id,可为null
     * @param im_group_id IM群id,可为null
     * @param callBack
     */
    public void searchGroupFromServer(String group_id, String im_group_id, final GroupRequestCallback callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Either id may be null and is then left out of the request; with both null no id is sent.
        if (group_id != null) {
            params.put("group_id", group_id);
        }
        if (im_group_id != null) {
            params.put("im_group_id", im_group_id);
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_SEARCH;
        httpHelperBean.isShowErrorCode = true;
        HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Group mGroup = null;
                if (responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // A nonzero code leaves mGroup null, so the callback receives null.
                        if (jsonObject.getInt("code") == 0) {

                            String dataJson = jsonObject.getString("data");
                            if (dataJson != null && !"[]".equals(dataJson) && !"".equals(dataJson)) {
                                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                    // in_group stays 0 when the key is absent, so such a group is
                                    // returned but not stored.
                                    int inGroup = 0;
                                    if (dataJsonObject.has("in_group")) {
                                        inGroup = dataJsonObject.getInt("in_group");
                                    }
                                    // The Group is parsed from the same data text whose in_group
                                    // was read above.
                                    mGroup = Group.json2Obj(dataJson);
                                if (mGroup != null) {

                                    mGroup.in_group = inGroup;
                                    // The IM group id is replaced by ImInitUtils.repeatImgroupid
                                    // applied to its string form before the group is stored or
                                    // returned.
                                    mGroup.setIm_group_id(ImInitUtils.repeatImgroupid("" + mGroup.getIm_group_id()));
                                    // Only groups with a nonzero in_group are written to the local
                                    // IM database.
                                    if (inGroup != 0) {
                                        IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), mGroup);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each handler makes one call to the callback, passing null on failure; a null
                // callback is allowed and skipped.
                if (callBack != null) {
                    callBack.onGetGroup(mGroup);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (callBack != null) {
                    callBack.onGetGroup(null);
                }
            }
        });
    }

    public interface GroupRequestCallback {
        void onGetGroup(Group group);
    }
}
