package com.zalredex.android.platform.util;

import android.util.Log;
import android.webkit.WebView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * BzJavascriptPool.java
 * 자바스크립트 코드를 실행하기전 큐에 쌓는다. 쌓인 코드는 한꺼번에 실행됌
 */
public class BzJavascriptPool {

	/**
	 * Single process-wide pool; its loaded state is shared by every caller.
	 */
	private static BzJavascriptPool mInstance = new BzJavascriptPool();

	/** 실행을 위한 web view */
	protected WebView mWebView = null;

	/** 로딩 여부 */
	protected boolean mLoaded = false;

	/** 실행 대기 중인 스크립트 */
	protected Queue<String> mQueue = new LinkedList<String>();

	/**
	 * get instance
	 */
	public static BzJavascriptPool getInstance() {
		return mInstance;
	}

	/**
	 * 생성자
	 */
	private BzJavascriptPool() {

	}

	/**
	 * Add script to pool
	 *
	 * @param script
	 * @see #clear()
	 */
	public boolean add(WebView webView, String script) {
		// True only when the script ran on the given webView or was queued. Running it on the
		// stored view still returns false.
		boolean result = false;

		// The "javascript:" scheme makes loadUrl evaluate the script in the current page.
		final String command = "javascript:" + script;
		if (mLoaded) {
			if (webView != null) {
				webView.loadUrl(command);
				result = true;
			} else if (mWebView != null) {
				mWebView.loadUrl(command);
			}

		} else {
			try {
				result = mQueue.add(command);
			} catch (Exception e) {}
		}
		return result;
	}

	/**
	 * Clear pool
	 * @see #start(WebView)
	 */
	public void clear() {
		if (mQueue.size() > 0) {
			mQueue.clear();
		}
	}

	/**
	 * Start excuting script
	 * run만 해준다. webview.post()를 사용하지 않음
	 * 큐에 쌓인 순서대로 실행된다
	 *
	 * @param webView load webview
	 */
	public void start(final WebView webView) {
		if (webView == null) {
			return;
		}
		mWebView = webView;
		mLoaded = true;
		// Runs queued scripts in insertion order on the calling thread, then switches to immediate
		// execution. The size is read once, up front.
		int length = mQueue.size();
		for(int i = 0; i < length; i++) {
			String script = mQueue.poll();
			Log.i("wisedog", "Loading script" + script);
			webView.loadUrl(script);
		}

		if (mQueue.size() > 0) {
			mQueue.clear();
		}
	}

	/**
	 * Stop pool
	 * mLoaded를 false로 바꾸어 이후 추가되는 스크립트는 다시 큐에 쌓인다
	 */
	public void stop() {
		// Scripts added after this queue again until the next start.
		mLoaded = false;
		mWebView = null;
	}


}
