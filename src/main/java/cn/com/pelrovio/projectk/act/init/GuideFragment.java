/*
 * One onboarding page as a fragment. newInstance stores the image resource and first/last flags in
 * the argument Bundle. onViewCreated finds the views, reads those arguments, wires the start
 * button and adjusts visibility. The first page shows the next prompt. The last page hides the
 * next arrow and prompt and shows the start button, which goes to home or login depending on
 * IS_LOGIN_SUCCESS and finishes the host activity.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

public class GuideFragment extends Fragment {

	/**
	 * The values go into the arguments Bundle rather than fields because Android keeps arguments
	 * when it recreates a fragment.
	 */
	public static GuideFragment newInstance(int resId, boolean isFirst,
			boolean isEnd) {
		Bundle args = new Bundle();
		args.putInt("res_id", resId);
		args.putBoolean("first", isFirst);
		args.putBoolean("end", isEnd);
		GuideFragment guideFragment = new GuideFragment();
		guideFragment.setArguments(args);
		return guideFragment;
	}

	private View mRootView;
	private ImageView mImgBg;
	private ImageView mImgSkip;
	private ImageView mImgStart;
	private ImageView mImgNext;
	private ImageView mImgNextPrompt;

	private int resId;
	private boolean isEnd;
	private boolean isFirst;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.guide_fragment_layout, null);
		return mRootView;
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must come first, since the other steps use the view fields it fills.
		// initVariable must precede setView, which reads resId and the flags.
		initView();
		initVariable();
		initListener();
		setView();
	}

	private void initListener() {
		mImgStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalVar.IS_LOGIN_SUCCESS) {
					redirectToMain();
				} else {
					redirectToLogin();
				}
			}
		});
	}

	private void initVariable() {
		Bundle args = getArguments();
		resId = args.getInt("res_id");
		isFirst = args.getBoolean("first");
		isEnd = args.getBoolean("end");
	}

	private void initView() {
		mImgBg = (ImageView) mRootView.findViewById(R.id.img_guide);
		mImgSkip = (ImageView) mRootView.findViewById(R.id.img_skip);
		mImgStart = (ImageView) mRootView.findViewById(R.id.img_start);
		mImgNext = (ImageView) mRootView.findViewById(R.id.img_next);
		mImgNextPrompt = (ImageView) mRootView
				.findViewById(R.id.img_next_prompt);
	}

	private void setView() {
		mImgBg.setImageResource(resId);
		// Because of else-if, a page flagged both first and end only gets the first-page treatment
		// and never shows the start button.
		if (isFirst) {
			mImgNextPrompt.setVisibility(View.VISIBLE);
		} else if (isEnd) {
			mImgNext.setVisibility(View.GONE);
			mImgNextPrompt.setVisibility(View.GONE);
			mImgStart.setVisibility(View.VISIBLE);
		}
		// The img_next drawable in the layout must be an AnimationDrawable, or this cast throws.
		// The animation starts on every page, even where the arrow is hidden.
		AnimationDrawable animationDrawable = (AnimationDrawable) mImgNext
				.getDrawable();
		animationDrawable.start();
	}

	/**
	 * Uses getActivity(), so it relies on the fragment being attached when the click arrives.
	 */
	private void redirectToMain() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), HomeActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.translate_show,
				R.anim.translate_hide);
		getActivity().finish();
	}

	private void redirectToLogin() {
		startActivity(new Intent(getActivity(), Login.class));
		getActivity().overridePendingTransition(R.anim.translate_show,
				R.anim.translate_hide);
		getActivity().finish();
	}

}
