/*
 * A three-page swipeable introduction shown full screen, with a row of dots marking the current
 * page. The pager adapter builds one fragment per dot, and the page-change listener relights the
 * dots as the user swipes. Only the third page shows the button. That button writes false under
 * the first-run flag and stores the current app version in Common.UserPre, then opens login or
 * KSFunction depending on SP_USER_FLAG. It relies on Common.UserPre having been assigned already,
 * as KSMain.init does before it can route here.
 */
package com.aldato.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.aldato.data.Common;

public class KSGuide extends ActionBarActivity {
	private ViewPager mViewPage;
	/**
	 * Dot view ids in page order. Index i belongs to pager position i, and the array length also
	 * sets the page count through getCount.
	 */
	private int dotImage[] = {R.id.guide_dot_1,R.id.guide_dot_2,R.id.guide_dot_3};

	/**
	 * Lights only the dot whose index equals postion and resets every other dot. For example,
	 * postion 1 lights the second dot; a postion outside 0..2 leaves all three dots normal.
	 */
	public void setDot(int postion) {
        for (int i = 0; i < dotImage.length; i++) {  
            if (i == postion) {  
                ((ImageView) findViewById(dotImage[i])).setImageResource(R.drawable.guide_act);  
            } else {  
                ((ImageView) findViewById(dotImage[i])).setImageResource(R.drawable.guide_norm);  
	        }  
	    }
    }  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		
		mViewPage = (ViewPager) findViewById(R.id.guide_Vpager);
		mViewPage.setAdapter(new myAdapter(getSupportFragmentManager(),this));
		// Only page selection matters here; the scroll callbacks are left empty.
		mViewPage.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setDot(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key so it does nothing while the guide is shown; every other key goes
		// to the default handling.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pager positions are 0-based, but fragment sections are 1-based to match the switch in
	 * myFragment.onCreateView.
	 */
	class myAdapter extends FragmentPagerAdapter{
		private Context mCnt;
		public myAdapter(FragmentManager fragmentManager,Context pCnt) {
			super(fragmentManager);
			mCnt = pCnt;
		}

		@Override
		public int getCount() {
			// Must equal the cases handled in myFragment.onCreateView.
			return dotImage.length;
		}

		@Override
		public Fragment getItem(int postion) {
			// Position 2 becomes section 3, which is the only page whose button is visible.
			return new myFragment(postion + 1,mCnt);
		}
	}
	
	public static class myFragment extends Fragment{
		private Context mCnt;
		private int mPostion = 0;
		/**
		 * The no-argument constructor is used when the fragment manager re-creates a page; the
		 * section then comes only from the arguments bundle.
		 */
		public myFragment() {
		}

		public myFragment(int sectionNumber,Context pCnt){
			mPostion = sectionNumber;
			mCnt = pCnt;
			Bundle args = new Bundle();
			// Stored under "section" so onCreateView can read it back after a restore.
			args.putInt("section", sectionNumber);
			setArguments(args);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			// A page that the fragment manager restores is rebuilt from its arguments.
			mPostion = getArguments().getInt("section");
			// Replaced by the hosting activity on each view creation, so the click handler always
			// uses the current activity.
			mCnt = getActivity();
			View rootView = inflater.inflate(R.layout.guide_item,container, false);
			final Button SkipBtn = (Button) rootView.findViewById(R.id.guide_go);
			// A section outside 1..3 keeps the layout's own background and button visibility.
			switch(mPostion){
			case 1:
				rootView.setBackgroundResource(R.drawable.guide_page_1);
				SkipBtn.setVisibility(View.GONE);
				break;
			case 2:
				rootView.setBackgroundResource(R.drawable.guide_page_2);
				SkipBtn.setVisibility(View.GONE);

				break;
			case 3:
				rootView.setBackgroundResource(R.drawable.guide_page_3);
				SkipBtn.setVisibility(View.VISIBLE);

				break;
			}
			
			SkipBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Writing false here makes KSMain.isSignData treat later launches as no longer
					// the first run.
					setSignPrefernces(mCnt);
					// Both branches save the current version, so KSMain's version check matches
					// next time and skips the guide. The branches differ only in the target
					// screen: login without a user flag, KSFunction with one.
					if(!Common.UserPre.getBoolean(Common.SP_USER_FLAG,false)){
						Editor editor = Common.UserPre.edit();
					    editor.putString("version", Common.getVersion());
					    editor.commit();
					    
						Intent mainIntent = new Intent(getActivity(),KSLogin.class);
						getActivity().startActivity(mainIntent);
						getActivity().finish();
					} else {
						Editor editor = Common.UserPre.edit();
					    editor.putString("version", Common.getVersion());
					    editor.commit();
					    
						Intent mainIntent = new Intent(getActivity(),KSFunction.class);
						getActivity().startActivity(mainIntent);
						getActivity().finish();
					}
				}
			});
			

			// Swaps the pressed and normal backgrounds on down and up. It returns false so the
			// click listener above still fires.
			SkipBtn.setOnTouchListener(new OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						SkipBtn.setBackgroundResource(R.drawable.guide_btn_act);
					} else if(event.getAction() == MotionEvent.ACTION_UP) {
						SkipBtn.setBackgroundResource(R.drawable.guide_btn);
					}
					return false;
				}
			});
			return rootView;
		}
		
		/**
		 * Writes false under SP_SIGN_NAME_FLAG in the private preferences file SP_SIGN_NAME.
		 * KSMain reads that key with a default of true.
		 */
		private void setSignPrefernces(Context pCnt){
			SharedPreferences preferences = pCnt.getSharedPreferences(Common.SP_SIGN_NAME,
					MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(Common.SP_SIGN_NAME_FLAG, false);
			editor.commit();
		}
	}
}
