/*
 * Connects the Flurry ad SDK to MoPub's custom banner contract. loadBanner makes a full-size
 * FrameLayout container, registers this object as the Flurry ad listener and fetches an ad for the
 * space named in the server settings. Flurry callbacks then become MoPub listener events: a
 * received ad is displayed into the container and reported as loaded, fetch and render failures
 * become NO_FILL or UNSPECIFIED, and clicks and app exits are passed on. onInvalidate removes the
 * ad from its space. The activity is held only through a weak reference.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.project.common.tool.Loger;

public class FlurryBannerCustomEvent extends CustomEventBanner
  implements FlurryAdListener
{
  private FrameLayout mBanner;
  private CustomEventBanner.CustomEventBannerListener mBannerListener;
  private WeakReference<Activity> mContext;
  private String mBannerSpace = "";
  
  protected void loadBanner(Context paramContext, CustomEventBanner.CustomEventBannerListener paramCustomEventBannerListener, Map<String, Object> paramMap, Map<String, String> paramAdSettings)
  {
    Activity localActivity = null;
    if ((paramContext instanceof Activity)) {
      localActivity = (Activity)paramContext;
    }
    // Flurry is given an Activity here, so a context of any other kind fails at once with a null
    // error code.
    if (localActivity == null)
    {
      if (paramCustomEventBannerListener != null) {
        paramCustomEventBannerListener.onBannerFailed(null);
      }
      return;
    }
    mContext = new WeakReference<Activity>(localActivity);
    mBanner = new FrameLayout(localActivity);
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
    mBanner.setLayoutParams(localLayoutParams);
    FlurryAds.setAdListener(this);
    mBannerListener = paramCustomEventBannerListener;
    Log.e("SPACE TWO ", "" + mBannerSpace);
    // With no adSpaceName key, nothing is fetched and the banner fails as an adapter configuration
    // error.
    if (paramAdSettings.containsKey("adSpaceName"))
    {
      mBannerSpace = paramAdSettings.get("adSpaceName");
      Log.e("SPACE", "" + mBannerSpace);
      FlurryAds.fetchAd(paramContext, mBannerSpace, mBanner, FlurryAdSize.BANNER_BOTTOM);
    }
    else
    {
      mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
    }
  }
  
  public void onAdClicked(String paramString)
  {
    if (mBannerListener != null) {
      mBannerListener.onBannerClicked();
    }
  }
  
  public void onAdClosed(String paramString) {}
  
  public void onAdOpened(String paramString) {}
  
  public void onApplicationExit(String paramString)
  {
    if (mBannerListener != null) {
      mBannerListener.onLeaveApplication();
    }
  }
  
  protected void onInvalidate()
  {
    try
    {
      Log.e("spaceDidReceiveAd", "onInvalidate");
      // mContext is still null if loadBanner returned early; the exception that follows is caught
      // and logged.
      FlurryAds.removeAd(mContext.get(), mBannerSpace, mBanner);
    }
    catch (Exception localException)
    {
      Loger.Print(localException);
    }
  }
  
  public void onRenderFailed(String paramString)
  {
    if (mBannerListener != null)
    {
      Log.e("onRenderFailed", "" + paramString);
      mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
    }
  }
  
  public void onRendered(String paramString)
  {
    Log.e("onRendered", "" + paramString);
  }
  
  public void onVideoCompleted(String paramString) {}
  
  public boolean shouldDisplayAd(String paramString, FlurryAdType paramFlurryAdType)
  {
    return true;
  }
  
  public void spaceDidFailToReceiveAd(String paramString)
  {
    if (mBannerListener != null)
    {
      Log.e("spaceDidFailToReceiveAd", "" + paramString);
      mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
    }
  }
  
  public void spaceDidReceiveAd(String paramString)
  {
    Log.e("spaceDidReceiveAd try ", "" + paramString);
    // The ad is shown only while the activity can still be reached. Otherwise the callback is
    // dropped and no loaded or failed event is sent.
    if ((mContext != null) && (mContext.get() != null))
    {
      Log.e("spaceDidReceiveAd", "" + paramString);
      FlurryAds.displayAd(mContext.get(), paramString, mBanner);
      mBannerListener.onBannerLoaded(mBanner);
    }
  }
}
