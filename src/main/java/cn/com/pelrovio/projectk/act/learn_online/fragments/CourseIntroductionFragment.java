/*
 * Shows one HTML text of a course in a ScrollView and TextView built in code. The course can
 * arrive before or after the view exists, so both onCreateView and the event handler call
 * showText, which does nothing until textView and entity are both set.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.learn_online.CourseDetailEvent;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;

import de.greenrobot.event.EventBus;

/**
 * A text page of the course detail: the course's introduction (action 0) or its lecturer and the
 * lecturer's profile (action 1). The course arrives as a CourseDetailEvent; posting true asks the
 * detail screen to send it.
 */
public class CourseIntroductionFragment extends Fragment {

    /**
     * 0 for the introduction; any other value shows the lecturer page.
     */
    private int action;
    private TextView textView;
    private LearnEntity entity;

    public static CourseIntroductionFragment newInstance(int action) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        CourseIntroductionFragment fragment = new CourseIntroductionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getArguments().getInt("action");
        // Registered before posting, so a course sent at once in reply is not missed.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        ScrollView scrollView = new ScrollView(getActivity());
        textView = new TextView(getActivity());
        textView.setPadding(padding, padding, padding, padding);
        scrollView.addView(textView);
        showText();
        return scrollView;
    }

    public void onEventMainThread(CourseDetailEvent event) {
        // An event without a course keeps the text already shown.
        if (event.getMsg() != null) {
            entity = event.getMsg();
            showText();
        }
    }

    private void showText() {
        if (textView == null || entity == null) {
            return;
        }
        String text;
        if (action == 0) {
            text = entity.getContent();
        } else {
            // Without a lecturer name only the profile is shown; with one, the name in bold, a
            // line break, then the profile, where a null profile becomes empty.
            text = TextUtils.isEmpty(entity.getSpeaker()) ? entity.getSpeaker_content()
                    : "<b>" + entity.getSpeaker() + "</b><br/>" + (entity.getSpeaker_content() == null ? "" : entity.getSpeaker_content());
        }
        // The text is HTML; an empty or null one clears the view instead of being parsed.
        textView.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so courses are received for the fragment's whole
        // life.
        EventBus.getDefault().unregister(this);
    }
}
