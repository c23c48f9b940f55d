/*
 * Lets the user pick a file from external storage and returns its path to the caller. rootPath
 * holds the current directory; getFileDir refills the shared listdatas for it and refreshes the
 * single adapter bound to that list. Tapping a folder descends into it, and tapping a file ends
 * the activity with RESULT_OK and the path in the "data" extra. The back key and the back widget
 * each climb one level until the storage root is reached, and an optional filterString extra
 * limits which files are listed.
 */
package cn.com.pelrovio.projectk.act.email;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActDocList extends BaseActivity
{
    TextView mTvwFileTree;
    ImageView mIvwIcon;

    ListView mLvwDocList;
    ActDocList_Adapter addapter;

    /**
     * Current directory; it starts at the external storage root, grows on each folder tap and
     * loses its last segment on each step back.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Document_bean> listdatas = new ArrayList<Document_bean>();
    
    
    /**
     * 为空时全部显示；否则为过滤条件，如“,doc,docx,ppt,”
     */
    String filterString;
    
    @Override
    protected void onCreate(Bundle icicle)
    {
	setContentView(R.layout.public_doclist);
	super.onCreate(icicle);
	setTitle(getString(R.string.select_file));

	if((rootPath == null)||(rootPath.equals("")))
	    ActDocList.this.finish();
	// An absent extra gives null, which lists every file.
	filterString = this.getIntent().getStringExtra("filterString");
	
	mTvwFileTree = (TextView) findViewById(R.id.act_doclist_tree);
	mLvwDocList = (ListView) findViewById(R.id.act_doclist_list);

	getFileDir(rootPath);
	
	mLvwDocList.setOnItemClickListener(new AdapterView.OnItemClickListener()
	{
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	    {
		Document_bean bean = listdatas.get(position);
		if(!bean.isTheFile())
		{
		    // For example, /root plus the folder Docs becomes /root/Docs; the path is built from
		    // the name rather than from bean.getFilePath().
		    rootPath = rootPath + "/" + bean.getFileName(); 
		    getFileDir(rootPath);
		}
		else
		{
		    Intent intent = new Intent();
		    // The caller reads the chosen file's full path from the "data" extra.
		    intent.putExtra("data", bean.getFilePath());
		    setResult(RESULT_OK, intent);
		    ActDocList.this.finish();
		}
	    }

	});
    }

    /**
     * 控件监听
     * 
     * @param v
     */
    public void widget_Linstener(View v)
    {
	switch (v.getId())
	{
	case R.id.act_doclist_back:
	    // At the storage root this does nothing; elsewhere the last segment is cut, so
	    // /root/Docs/A becomes /root/Docs.
	    if(!rootPath.endsWith(Environment.getExternalStorageDirectory().getAbsolutePath()))
	    {
		rootPath = rootPath.substring(0, rootPath.lastIndexOf("/"));
		getFileDir(rootPath);
	    }
	    break;

	default:
	    break;
	}
    }

    private void getFileDir(String filePath)
    {
	mTvwFileTree.setText(filePath);
	listdatas.clear();
	File fileDir = new File(filePath);
	// listFiles returns null for a missing or unreadable directory, which falls to the empty-list
	// branch below.
	File[] files = fileDir.listFiles();
	if (files != null && files.length != 0)
	{
	    for (int i = 0; i < files.length; i++)
	    {
		File file = files[i];
		String fName = file.getName();

		if (!file.getName().equals(".android_secure"))
		{
		    // Folders whose names start with a dot are skipped, but such files still reach the
		    // file branch.
		    if (file.isDirectory() && !fName.startsWith("."))
		    {
			Document_bean manager_ = new Document_bean();

			manager_.setTheFile(false);
			manager_.setFileName(file.getName());
			manager_.setFilePath(file.getPath());
			listdatas.add(manager_);
		    }
		    else if (file.isFile())
		    {
			// A name without a dot yields the whole name, because lastIndexOf gives -1 and
			// substring starts at 0, so README gives README; a name ending in a dot gives an empty
			// type.
			String fileType = fName.substring(fName.lastIndexOf(".") + 1);// 文件后缀
			if((filterString != null)&&(!filterString.equals("")))
			{
			    // The extension must equal a whole entry of the filter, e.g. "docx" matches
			    // ",doc,docx,ppt," but "oc" does not.
			    if(!fileType.equals("") && ("," + filterString + ",").contains("," + fileType + ","))
			    {
				Document_bean manager_ = new Document_bean();

				manager_.setTheFile(true);
				manager_.setFileType(fileType);
				manager_.setFileName(file.getName());
				manager_.setFilePath(file.getPath());
				listdatas.add(manager_);
			    }
			}
			else
			{
			    Document_bean manager_ = new Document_bean();

			    manager_.setTheFile(true);
			    manager_.setFileType(fileType);
			    manager_.setFileName(file.getName());
			    manager_.setFilePath(file.getPath());
			    listdatas.add(manager_);
			}
		    }
		}
	    }
	    // The adapter is created once; later calls only notify it, because it already holds
	    // listdatas.
	    if (addapter == null)
	    {
		addapter = new ActDocList_Adapter(ActDocList.this, listdatas);
		mLvwDocList.setAdapter(addapter);
	    }
	    else
		addapter.notifyDataSetChanged();
	}
	else
	{
	    listdatas.clear();
	    if (addapter == null)
	    {
		addapter = new ActDocList_Adapter(getActivity(), listdatas);
		mLvwDocList.setAdapter(addapter);
	    }
	    else
		addapter.notifyDataSetChanged();
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	boolean ret = false;
	if (keyCode == KeyEvent.KEYCODE_BACK)
	{
	    // At the root the key goes to the superclass; elsewhere it moves up one level and returns
	    // true so the activity stays open.
	    if(rootPath.endsWith(Environment.getExternalStorageDirectory().getAbsolutePath()))
	    {
		ret = super.onKeyDown(keyCode, event);
	    }
	    else
	    {
		rootPath = rootPath.substring(0, rootPath.lastIndexOf("/"));
		getFileDir(rootPath);
		ret = true;	
	    }
	    	    
	}
	else
	{
	    ret = super.onKeyDown(keyCode, event);
	}
	return ret;
    }
}
