/*
 * Defines int codes for workflow request kinds as public constants; the class has no other
 * members.
 */
package cn.com.pelrovio.projectk.act.work_flow.Base;

public class WorkFlow_HttpRequestType {

    public static final int CODE_NEW_WORKFLOW = 0X001;
    public static final int CODE_WORKFLOW_PASS = 0X002;
    public static final int CODE_WORKFLOW_REFUSE = 0X003;
    public static final int CODE_WORKFLOW_RREBACK = 0X004;
    public static final int CODE_WORKFLOW_POST = 0X005;
    public static final int CODE_WORKFLOW_UPLOAD_FILE = 0X006;
    public static final int CODE_WORKFLOW_DETAIL_FILE = 0X007;
    public static final int CODE_WORKFLOW_NET_ERROR = 0X008;
    public static final int CODE_WORKFLOW_DETAIL = 0X009;
    /**
     * These literals are hexadecimal. 0X012 is 18 and 0X018 is 24, so the codes skip 10 to 15, and
     * the later ones are not the decimal numbers they look like.
     */
    public static final int CODE_NEW_WORKFLOW_EDIT_SAVE = 0X012; //编辑保存流程进行中
    public static final int CODE_NEW_WORKFLOW_NORMAL_SAVE = 0X018; //编辑保存流程进行中2
    public static final int CODE_WORKFLOW_HAVEAPPROVED = 0X0013;   //已办请求
    public static final int CODE_WORKFLOW_WAITAPPROVE = 0X0011;   //待办请求
    /**
     * 0X0010 is 16, and leading zeros after 0X change nothing, so 0X0010 equals 0X010. Check any
     * new code against every existing value; for example, 0X0020 is 32, not 20.
     */
    public static final int CODE_WORKFLOW_MYRECORD = 0X0010;   //我的流程请求
    public static final int CODE_WORKFLOW_DRAFT_LIST = 0X0014; //草稿箱类表请求
    public static final int CODE_WORKFLOW_ALLTYPE=0X0015;      //获取全部流程类型
    public static final int CODE_WORKFLOW_BACK = 0X0016;      //获取可以回退的流程点
    public static final int CODE_WORKFLOW_INFORM_ME = 0X0017;
    public static final int CODE_WORKFLOW_PUBLISH = 0X0019;      //发表

    public static final int CODE_WORKFLOW_ALL = 0X0020;      //全部流程

    public static final int CODE_WORKFLOW_DRAFT_DELETE = 0X0021;      //删除草稿

    public static final int CODE_WORKFLOW_DRAFT_CLEAR = 0X0022;      //清空草稿

}
