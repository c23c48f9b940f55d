package cn.com.pelrovio.projectk.act.apply_cost.interfaces;

/** 各种项目列表数量发生改变时候的回调 */
public interface ListViewNumberChangedListenrer {
	
	/**无返回值**/
	void onNumberChanged();

}
