package cn.com.pelrovio.projectk.act.document;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The members a document is shared with ("document_bean" extra), shown by PermissionListFragment.
 * The optional "type" extra picks the auth list the server returns (0 when absent).
 */
public class PermissionListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.layout_content);
        setContentView(content);
        if (savedInstanceState == null) {
            Document_bean document_bean = (Document_bean) getIntent().getSerializableExtra("document_bean");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, new PermissionListFragment(getIntent().getIntExtra("type", 0), document_bean)).commit();
        }
    }
}
