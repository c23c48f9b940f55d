package cn.com.pelrovio.projectk.act.memberselect;

import android.os.Bundle;

import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;

/**
 * The member picker started under its older name: "isMultiChoice" is read as MemberSelectActivity's
 * "is_multi"; everything else, the result included, is MemberSelectActivity's.
 */
public class ActMemberSelect extends MemberSelectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("is_multi", getIntent().getBooleanExtra("isMultiChoice", true));
        super.onCreate(savedInstanceState);
    }
}
