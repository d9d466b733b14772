/*
 * Receives the main activity's lifecycle, result, permission and focus events. HbSdk keeps a list
 * of implementations registered through setActivityCallback, without nulls or duplicates. Each of
 * HbSdk's forwarding methods calls the matching method here on every implementation, in
 * registration order, with the arguments unchanged. Because this is a plain interface, an
 * implementation must provide every method, even the ones it ignores.
 */
package com.tordaro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract interface MainActivityCallback
{
  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
  
  public abstract void onBackPressed();
  
  public abstract void onConfigurationChanged(Configuration newConfig);
  
  public abstract void onCreate(Activity activity, Bundle savedInstanceState);
  
  public abstract void onDestroy(Activity activity);
  
  public abstract void onNewIntent(Intent intent);
  
  public abstract void onPause(Activity activity);
  
  public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  
  public abstract void onRestart(Activity activity);
  
  public abstract void onResume(Activity activity);
  
  public abstract void onSaveInstanceState(Bundle outState);
  
  public abstract void onStart(Activity activity);
  
  public abstract void onStop(Activity activity);
  
  public abstract void onWindowFocusChanged(boolean hasFocus);
}
