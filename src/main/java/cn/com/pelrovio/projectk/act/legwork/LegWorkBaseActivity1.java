package cn.com.pelrovio.projectk.act.legwork;

/**
 * The same title-bar screen as LegWorkBaseActivity, under the name NewSmallTaklActivity extends.
 */
public abstract class LegWorkBaseActivity1 extends LegWorkBaseActivity {
}
