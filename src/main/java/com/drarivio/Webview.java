/*
 * An Activity that shows one URL, taken from the launching intent's "url" extra, in a WebView with
 * JavaScript enabled. A spinning loading icon sits centered over the page, and a bottom bar holds
 * back, forward, refresh and close buttons. setupLayout builds the whole view tree in code. It
 * hands this activity to a PageClient and four touch listeners, which work through its
 * package-visible fields. updateNavigation swaps the back and forward icons by history state, and
 * the back key steps back through history before closing.
 */
package com.drarivio;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Webview extends Activity
{
	/**
	 * Read in onCreate before setupLayout runs. Every dp() size depends on it, so it must be set
	 * before any view is built.
	 */
	private float density;
	private String url = "";
	
	/**
	 * These fields have package visibility so that the client and listener classes, which receive
	 * this activity, can reach the views.
	 */
	WebView webView;
	ImageView loadingIcon;
	Animation loadingAnimation;
	LinearLayout backButton;
	LinearLayout forwardButton;
	LinearLayout refreshButton;
	LinearLayout closeButton;
	ImageView backIcon;
	ImageView forwardIcon;

  /**
   * Converts dips to pixels, rounding to the nearest integer. For example, at density 1.5, dp(25)
   * = (int)(37.5 + 0.5) = 38.
   */
  private int dp(int dips)
  {
    return (int)(dips * density + 0.5F);
  }
  
  /**
   * Each button has weight 1, so the four share the bar's width equally, and the right margin
   * leaves a gap showing the bar's background. tag 1 and tag 2 keep their ImageView in backIcon
   * and forwardIcon for updateNavigation; other tags keep no reference.
   */
  private LinearLayout createButton(String fname, int right, int tag)
  {
    LinearLayout lLayout = new LinearLayout(this);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
    params.rightMargin = dp(right);
    lLayout.setLayoutParams(params);
    lLayout.setClickable(true);
    lLayout.setBackgroundColor(-525064);
    lLayout.setGravity(Gravity.CENTER);
    ImageView img = new ImageView(this);
    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(dp(25), dp(25));
    imgParams.gravity = Gravity.CENTER;
    img.setLayoutParams(imgParams);
    img.setImageDrawable(BlockItem.loadDrawable(this, fname));
    if (tag == 1) {
      backIcon = img;
    } else if (tag == 2) {
      forwardIcon = img;
    }
    lLayout.addView(img);
    return lLayout;
  }
  
  private void setupLayout()
  {
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setLayoutParams(new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    
    // The page area has weight 2 and the button bar has weight 1, inside a vertical layout. The
    // loading icon is added after the WebView, so it draws on top of it, centered.
    FrameLayout webFrame = new FrameLayout(this);
    webFrame.setLayoutParams(new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2.0F));
    webView = new WebView(this);
    webView.setLayoutParams(new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    webFrame.addView(webView);
    
    loadingIcon = new ImageView(this);
    loadingIcon.setImageDrawable(BlockItem.loadDrawable(this, "mbappss_page_loading.png"));
    FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(dp(50), dp(50));
    loadingParams.gravity = Gravity.CENTER;
    loadingIcon.setLayoutParams(loadingParams);
    webFrame.addView(loadingIcon);
    
    layout.addView(webFrame);
    
    LinearLayout lLayout = new LinearLayout(this);
    // The bar is 65dp tall. Its 1dp top padding shows its own background as a line above the
    // buttons.
    lLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(65), 1.0F));
    lLayout.setPadding(0, dp(1), 0, 0);
    lLayout.setBackgroundColor(-723213);
    // The back and forward buttons start with their inactive icons, because a freshly loaded page
    // has no history.
    backButton = createButton("mbappss_page_back_none.png", 1, 1);
    lLayout.addView(backButton);
    forwardButton = createButton("mbappss_page_forward_none.png", 1, 2);
    lLayout.addView(forwardButton);
    refreshButton = createButton("mbappss_page_refresh.png", 1, 3);
    lLayout.addView(refreshButton);
    closeButton = createButton("mbappss_page_close.png", 0, 4);
    lLayout.addView(closeButton);
    layout.addView(lLayout);
    setContentView(layout);
    
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    // The page load starts before the spinner animation is set up. The spinner turns 0 to 359
    // degrees about its own center every 500 ms at a linear rate, repeating without end.
    webView.loadUrl(url);
    loadingAnimation = new RotateAnimation(0.0F, 359.0F, 
      Animation.RELATIVE_TO_SELF, 0.5F, 
      Animation.RELATIVE_TO_SELF, 0.5F);
    loadingAnimation.setDuration(500L);
    loadingAnimation.setRepeatCount(Animation.INFINITE);
    loadingAnimation.setInterpolator(new LinearInterpolator());
    if (loadingAnimation != null) {
      loadingIcon.startAnimation(loadingAnimation);
    }
    // The client and listeners are attached only after every view field is assigned, because each
    // one receives this activity.
    webView.setWebViewClient(new PageClient(this));
    backButton.setOnTouchListener(new WebBackTouchListener(this));
    forwardButton.setOnTouchListener(new WebForwardTouchListener(this));
    refreshButton.setOnTouchListener(new WebReloadTouchListener(this));
    closeButton.setOnTouchListener(new WebCloseTouchListener(this));
  }
  
  // Swaps the back/forward icons to match the WebView's history state.
  static void updateNavigation(Webview webview)
  {
    // Reads backIcon and forwardIcon, which createButton assigns, so this must only run after
    // setupLayout.
    if (!webview.webView.canGoBack()) {
      webview.backIcon.setImageDrawable(BlockItem.loadDrawable(webview, "mbappss_page_back_none.png"));
    } else {
      webview.backIcon.setImageDrawable(BlockItem.loadDrawable(webview, "mbappss_page_back_ok.png"));
    }
    if (webview.webView.canGoForward()) {
      webview.forwardIcon.setImageDrawable(BlockItem.loadDrawable(webview, "mbappss_page_forward_ok.png"));
    } else {
      webview.forwardIcon.setImageDrawable(BlockItem.loadDrawable(webview, "mbappss_page_forward_none.png"));
    }
  }
  
  /**
   * Rebuilding the layout here creates a new WebView that loads url again, so the previous page's
   * history and state are not carried over.
   */
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    setupLayout();
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // When AppState says the activity cannot show, it finishes before any view is built. Otherwise
    // it is marked as shown before the layout is created.
    if (!AppState.getInstance().canShow())
    {
      finish();
      return;
    }
    AppState.getInstance().markShown();
    
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    density = getResources().getDisplayMetrics().density;
    Bundle extras = getIntent().getExtras();
    // The url must be read before setupLayout, because setupLayout loads it straight away.
    url = extras.getString("url");
    
    setupLayout();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key is always consumed. It steps back through WebView history when possible and
    // closes the activity only when there is nothing to go back to.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
