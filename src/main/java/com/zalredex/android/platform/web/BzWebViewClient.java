/*
 * Routes every link a WebView tries to open and tracks page loading for the hosting activity.
 * shouldOverrideUrlLoading always returns true, so the WebView never follows a link on its own.
 * Each URL instead goes to an outside app, to a new in-app activity through moveToNewActivity, or
 * back into the same view with loadUrl. onPageStarted and onPageFinished work as a pair to stop
 * and restart the shared JavaScript pool, hide the progress bar, sync cookies and launch any chat
 * intent the activity has queued. setNextTimeClearHistoryFlag and onPageFinished share mCurrentUrl
 * and the two history fields to wipe back history after the next navigation.
 */
package com.zalredex.android.platform.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalredex.android.platform.BzGlobalDefine;
import com.zalredex.android.platform.R;
import com.zalredex.android.platform.activity.BzAbstractActivity;
import com.zalredex.android.platform.util.AllenRegEx;
import com.zalredex.android.platform.util.BzErrorToaster;
import com.zalredex.android.platform.util.BzJavascriptPool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BzWebViewClient extends WebViewClient{
	
	protected BzAbstractActivity mActivity;
	protected ProgressBar mProgressBar;
	protected boolean mIsLoading;
	protected Class<? extends Activity> mRefClass;
	
	/**
	 * Updated at every onPageStarted, and copied into mHistoryClearTimeUrl by
	 * setNextTimeClearHistoryFlag.
	 */
	protected String mCurrentUrl = "";
	
	/**
	 * While true, every finished page clears WebView history; it turns off once a page other than
	 * mHistoryClearTimeUrl finishes.
	 */
	protected boolean mIsHistoryClearTime = false;
	protected String mHistoryClearTimeUrl = "";
	
	
	/*
	 * Landscape를 지원하지 않는 Theme을 가진 Activity의 경우 아래 method를 오버라이드
	 * 해서 Activity를 넘겨준다. 기본은 생성자에 받은 Activity 이다.
	 */
	protected Class<? extends Activity> getLandscapeActivity(){
		// Used only by the video?url= branch, as the target of the player intent.
		return mRefClass;
	}
	
	
	public BzWebViewClient(BzAbstractActivity context, ProgressBar progress, Class<? extends Activity> refClass){
		super();
		this.mActivity = context;
		this.mProgressBar = progress;
		this.mIsLoading = false;
		this.mRefClass = refClass;
		
		mCurrentUrl = "";
		
		this.mIsHistoryClearTime = false;
		this.mHistoryClearTimeUrl = "";
	}

	
	@Override
	public boolean shouldOverrideUrlLoading(WebView _view, String _url){
		
		// Branches are tested in order and the first match wins, so the specific social-page check
		// must stay ahead of the broad facebook.com check, and naver.com ahead of service.example.
		if(_url.startsWith("mailto:")) { //mailto인경우 메일로 연결한다. 리턴값이 True가 되어야함
			Intent email = new Intent(Intent.ACTION_VIEW);
			email.setData(Uri.parse(_url));
			startOutside(email);
		}
		
		
		else if(_url.startsWith("tel:")) { //tel일경우 전화를 연결한다.
			Intent tel = new Intent(Intent.ACTION_DIAL);
			tel.setData(Uri.parse(_url));
			startOutside(tel);
		}
		
		
		else if(_url.startsWith("market://")){ //마켓으로 이동한다.
			Intent market = new Intent(Intent.ACTION_VIEW);
			market.setData(Uri.parse(_url));
			startOutside(market);
		}
		
		else if(_url.contains("frame?url=") || _url.contains("reserv/?url") || _url.contains("reserv?url")){ //url 파라미터의 주소를 외부에서 연다
			// The text after url= is cut at the next & and then decoded, so frame?url=a%3Fb&x=1
			// gives a?b, which opens in an outside app.
			String[] strArr = _url.split("url=");
			String domain;
			
			try {
				domain = URLDecoder.decode(strArr[1].split("&")[0],"utf-8");//domain 가져오기
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset Java always supports, so this path is not reached in
				// practice; toast codes 100 and 101 tell the two decode sites apart.
				BzErrorToaster.showToastError(mActivity, 100);
				return true;
			}
			
			Intent movie = new Intent(Intent.ACTION_VIEW);
			movie.setData(Uri.parse(domain));
			startOutside(movie);
		}
		

		else if(_url.contains("video?url=")) { //youtube url처리를 위해
			String[] strArr = _url.split("url=");
			String domain;
			
			try {
				// Unlike the frame branch, the whole remainder is decoded, including any later &
				// parameters.
				domain = URLDecoder.decode(strArr[1],"utf-8");//youtube domain 가져오기
			} catch (UnsupportedEncodingException e) {
				BzErrorToaster.showToastError(mActivity, 101);
				return true;
			}
			
			/*
			 * 가로 화면용 Activity에서 영상 주소를 연다
			 */
			Intent i = new Intent(mActivity, getLandscapeActivity());
            i.putExtra("next_url", domain);
            i.putExtra("title", "예고편 보기" );
            i.putExtra("btn", "setting" );
            
            // Request code 1 is the same one that moveToNewActivity uses.
            mActivity.startActivityForResult(i, 1);

		}

		
		else if(_url.contains("http://www.facebook.com/exampleservice") || _url.contains("http://twitter.com/#!/exampleservice")){
			Intent social = new Intent(Intent.ACTION_VIEW);
			social.setData(Uri.parse(_url));
			mActivity.startActivity(social);
		}
		
		
		else if(_url.contains("twitter.com/oauth") || _url.contains("facebook.com")){ // oauth인 경우 webview로 처리
			// OAuth pages and any other facebook.com pages load in this same WebView.
			_view.loadUrl(_url);
		}
		
		
		else { // 그외
			
			//처리 순서 redirect -> 내부창으로
			// out/link -> 외부에서 열기
			// naver, service.example는 액티비티로 띄움
			// 나머지 -> 내부창으로
			
			if(_url.contains("&redirect=") || _url.contains("?redirect=") ) { // redirect=처리
				_view.loadUrl(_url);
				
			} else { // redirect가 없는 경우
			
				int idx = _url.indexOf("/out/link?url=");
				if(idx!=-1){
					// 14 is the length of /out/link?url=, so the target is everything after it,
					// taken without URL decoding; for example, /out/link?url=vnd.youtube:abc gives
					// vnd.youtube:abc.
					String refineURL = _url.substring(idx + 14, _url.length());
					
					try {
						Intent after = new Intent(Intent.ACTION_VIEW);
						after.setData(Uri.parse(refineURL));
						mActivity.startActivity(after);
						
					} catch(ActivityNotFoundException e){
						
						// vnd.youtube: 주소를 처리할 Activity가 없으면
						// >> http://www.youtube.com/watch?v=코드 로 만들어서 열어 주기.
						if ( refineURL.startsWith("vnd.youtube:") ) {
							// When no app handles vnd.youtube:, the code after the scheme becomes
							// the v parameter of a YouTube web watch address, so vnd.youtube:abc
							// gives watch?v=abc.
							String videoCode = refineURL.substring("vnd.youtube:".length());
							refineURL = "http://www.youtube.com/watch?v=" + videoCode;
							
							Intent after = new Intent(Intent.ACTION_VIEW);
							after.setData(Uri.parse(refineURL));
							mActivity.startActivity(after);
						} else {
							BzErrorToaster.showToastError(mActivity, 11);
						}
					
					} catch(NullPointerException e){
					}
					
				} else if(_url.contains("naver.com")){
					// naver.com pages open in a new activity with the tab bar hidden, while
					// service.example pages below keep it.
					moveToNewActivity(_url, true);
					
				} else if(_url.contains("service.example")){
					moveToNewActivity(_url, false);
					
				} else{
					_view.loadUrl(_url);
					// Any other URL loads in place, and the tab bar is hidden.
					mActivity.hideTabbar();

				}
			}
		}
		                	

    	// Returning true for every URL, including those already passed to loadUrl above, stops the
    	// WebView from also loading the original navigation itself.
    	return true;
    }
	
	// 밖의 앱으로 연다. 열 앱이 없으면 주소 오류 토스트를 띄운다.
	private void startOutside(Intent intent) {
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			BzErrorToaster.showToastError(mActivity, 11);
		}
	}

	/**
	 * Picks the target class from the sidebar parameter: any non-empty value opens the settings'
	 * NonLeftMenuActivityClass with a sidebar extra, and otherwise mRefClass is used. The
	 * search_flag and ad values are copied as extras when present. tabbar=hide is added only when
	 * hiding was requested and the settings disable the bottom tab bar. setupActivityIntent then
	 * receives the URL before the activity starts with a slide transition.
	 */
	public void moveToNewActivity(String _url, boolean _isHideTabBar){
		Intent intent;
		String sidebarFlag = AllenRegEx.getURLdecodeWithParam(_url, "sidebar");
		
		if ( sidebarFlag != null && !sidebarFlag.equals("") ) {
			intent = new Intent(mActivity, mActivity.getSettings().NonLeftMenuActivityClass );
			intent.putExtra("sidebar", true);
		}

		else {
			intent = new Intent(mActivity, mRefClass);
		}
		
		
		// A parameter that is found by name but decodes to null adds no extra.
		if ( _url.contains("&search_flag") || _url.contains("?search_flag") ) {
			String data = AllenRegEx.getURLdecodeWithParam(_url, "search_flag");
			if ( data != null ) {
				intent.putExtra("search_flag", data);
			}
		}
		if ( _url.contains("?ad=") || _url.contains("&ad=") ) {
			String data = AllenRegEx.getURLdecodeWithParam(_url, "ad");
			if ( data != null ) intent.putExtra("ad", data);
		}
		
		
		if ( _isHideTabBar == true && mActivity.getSettings().mEnableBottomTabbar == false) {intent.putExtra("tabbar", "hide");}
		
		
		BzAbstractActivity.setupActivityIntent(mActivity, intent, _url);
		
		
		mActivity.startActivityForResult(intent, 1);
		// Must come right after the start call so the slide animation applies to the activity just
		// launched.
		mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}
	
	@Override
	public void onReceivedError(WebView _view, int _errorCode, String _description, String _failingUrl) {
		// Any reported load error is passed to the activity's network error display.
		mActivity.showNetworkError();
    }
	
	
	@Override
    public void onPageStarted(WebView _view, String _url, Bitmap _favicon) {
        super.onPageStarted(_view, _url, _favicon);
        
        // Stopped here and restarted on the finished page in onPageFinished, so pooled scripts run
        // only against a loaded page.
        BzJavascriptPool.getInstance().stop();
        mCurrentUrl = _url;

    }

	@Override
    public void onPageFinished(WebView _view, String _url) {
		if(mProgressBar != null){
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		
		BzJavascriptPool.getInstance().start(_view);
        
		CookieSyncManager.getInstance().sync();
		// Records the URL of the last finished page in the shared global.
		BzGlobalDefine.FLAG_COOKIE_VALUE = _url;
		
		
    	if(mActivity.intentChat != null){
    		Intent i = mActivity.intentChat;
    		// Cleared before starting, so a later page finish does not launch the same chat again.
    		mActivity.intentChat = null;
    		mActivity.startActivity(i);
    		mActivity.overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
    	}
		super.onPageFinished(_view, _url);
		
        
		
		if(mIsHistoryClearTime){
			
			// The flag drops once a different page finishes, but history is still cleared one more
			// time for that page.
			if(!mHistoryClearTimeUrl.equals(_url)){
				mIsHistoryClearTime = false;
			}
			mActivity.clearWebviewHistory();
		}
    }
    
	
	 @Override
     public void onReceivedSslError(WebView _view, SslErrorHandler _handler, SslError _error) {
		 // Any SSL certificate error cancels the load instead of proceeding.
		 _handler.cancel() ; 
     }
	 

	 
	 
	public void setNextTimeClearHistoryFlag(){
		// History is cleared now, and again on each page finish until a page other than the
		// current one has loaded.
		mActivity.clearWebviewHistory();
		mHistoryClearTimeUrl = mCurrentUrl;
		mIsHistoryClearTime = true; 

	}
}
