package cn.com.pelrovio.projectk.act.contactHome;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.Cakecontrol;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone's address book: reads its numbers and names, and uploads the numbers to the server,
 * which matches them against its members. After an upload the number count is kept in Cakecontrol.
 */
public class UploadContactTask {

    /** Uploads the phone's numbers; nothing is sent when there are none. */
    public static void upload_contact(final Context context) {
        final Map<String, String> contacts = readContacts(context);
        if (contacts.isEmpty()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("mobile", join(contacts));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.UPLOAD_CONTACTS;
        httpHelperBean.isParse = true;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                if (status.getCode() != 200 || object == null) {
                    return;
                }
                try {
                    if (new JSONObject(object.replace("\uFEFF", "")).getInt("code") == 0) {
                        Cakecontrol.setContactCount(context, contacts.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The phone's numbers joined by commas, or null when there are none. */
    public static String getPhoneNum(Context context) {
        Map<String, String> contacts = readContacts(context);
        return contacts.isEmpty() ? null : join(contacts);
    }

    /**
     * "mobiles": the numbers joined by commas; "member_list": an ArrayList of Member_id_info, one
     * per number, with its name and mobile. Empty when the phone has no numbers.
     */
    public static Map<String, Object> getPhoneNumName(Context context) {
        Map<String, String> contacts = readContacts(context);
        Map<String, Object> map = new HashMap<String, Object>();
        if (contacts.isEmpty()) {
            return map;
        }
        ArrayList<Member_id_info> members = new ArrayList<Member_id_info>();
        for (Map.Entry<String, String> entry : contacts.entrySet()) {
            Member_id_info member = new Member_id_info();
            member.setMobile(entry.getKey());
            member.setMember_name(entry.getValue());
            members.add(member);
        }
        map.put("mobiles", join(contacts));
        map.put("member_list", members);
        return map;
    }

    /** Number (spaces and dashes removed) to name, each number once, in the address book's order. */
    private static Map<String, String> readContacts(Context context) {
        Map<String, String> contacts = new LinkedHashMap<String, String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                number = number.replace(" ", "").replace("-", "");
                if (number.length() > 0 && !contacts.containsKey(number)) {
                    String name = cursor.getString(0);
                    contacts.put(number, name == null ? number : name);
                }
            }
        } catch (Exception e) {
            // no permission to read the address book, or no contacts provider
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    private static String join(Map<String, String> contacts) {
        StringBuilder sb = new StringBuilder();
        for (String number : contacts.keySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(number);
        }
        return sb.toString();
    }
}
