/*
 * Shows one banner image as a page and routes a tap to a web page, a notice or a news item,
 * depending on the banner's app id. The bean is handed in through newInstance and written to the
 * saved state in onSaveInstanceState. onCreate reads it back, so a fragment recreated with saved
 * state has the same bean before onCreateView uses it.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.home.UserDefineAdhibition;
import cn.com.pelrovio.projectk.act.news.NewsCreateNewActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;

/**
 * Banner page showing one image; a click opens the linked notice, news or web page.
 */
public class MessageBannerFragment extends Fragment
{

	private static final String KEY_CONTENT = "MessageBannerFragment:Content";

	private BannerBean bannerBean;

	public static MessageBannerFragment newInstance(BannerBean bannerBean)
	{
		MessageBannerFragment fragment = new MessageBannerFragment();
		fragment.bannerBean = bannerBean;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT))
		{
			bannerBean = (BannerBean) savedInstanceState
					.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The image is stretched to fill the page regardless of its aspect ratio.
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);


		// A path without "http" gets the server address prepended. The result is stored back on
		// the bean, so a later onCreateView sees "http" and does not prefix it twice.
		if (!bannerBean.banner_img.contains("http"))
		{
			bannerBean.banner_img = HttpAddress.GL_ADDRESS
					+ bannerBean.banner_img;
		}
		BaseApplication.getImageLoader().displayImage(bannerBean.banner_img,
				imageView);
		LogUtils.erroLog("banner_img--------", "" + bannerBean.banner_img);
		// The wrapper layout, not the image, receives the click.
		LinearLayout ll = new LinearLayout(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(lp);

		ll.setGravity(Gravity.CENTER);
		ll.addView(imageView);
		ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// App id 0 or -1 marks a plain link, which opens in UserDefineAdhibition with
				// banner_url. Any id that is neither of these nor notice or news does nothing on
				// tap.
				if ((bannerBean.app_id == 0)|| bannerBean.app_id == -1)
				{//打开web
					Intent intent = new Intent(
							getActivity(),
							UserDefineAdhibition.class);
					intent.putExtra("banner_url", bannerBean.banner_url);
					startActivity(intent);

				} else
				{
					if(bannerBean.app_id== AppId.NOTICE.getId())
					{
						Intent intent = new Intent(
								getActivity(),
								NoticeCreateNewActivity.class);
						// content_id is passed as a string, and member_name is sent empty.
						intent.putExtra("announce_id", bannerBean.content_id + "");
						intent.putExtra("member_name", "");
						startActivity(intent);
					}else if(bannerBean.app_id== AppId.NEWS.getId())
					{
						Intent intent = new Intent(
								getActivity(),
								NewsCreateNewActivity.class);
						intent.putExtra("news_id", bannerBean.content_id + "");
						intent.putExtra("member_name", "");
						startActivity(intent);
					}
				}

			}
		});
		return ll;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, bannerBean);
	}
}
