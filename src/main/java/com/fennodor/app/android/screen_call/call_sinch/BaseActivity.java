/*
 * Subclasses only implement the two abstract hooks, which run after the binder field has been set
 * or cleared. The binding is made again when a permission request returns with audio or camera
 * granted.
 */
package com.fennodor.app.android.screen_call.call_sinch;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for the call screens. It binds SinchService when the activity is created, unbinds it when
 * the activity is destroyed and gives subclasses the binder. getSinchService() is null until the
 * service connects and again after it disconnects.
 */
public abstract class BaseActivity extends AppCompatActivity implements  ServiceConnection {

  private SinchService.SinchServiceBinder sinchService;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindSinchService();
  }

  @Override
  protected void onDestroy() {
    // Binding is made on the application context, so unbinding has to use that same context.
    getApplicationContext().unbindService(this);
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Only request code 1111 is handled. Any other code falls through to the superclass alone.
    if (requestCode == 1111) {
      boolean audioAccepted = false;
      boolean videoAccepted = false;
      // Permissions and results are matched by index. If either one is granted, the service is
      // bound again.
      for (int i = 0; i < permissions.length; ++i){
        if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_GRANTED) audioAccepted = true;
        if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) videoAccepted = true;
      }

      if (videoAccepted || audioAccepted) bindSinchService();
    }
  }

  private void bindSinchService() {
    Intent sinchServiceIntent = new Intent(this, SinchService.class);
    // BIND_AUTO_CREATE starts the service if it is not already running.
    getApplicationContext().bindService(sinchServiceIntent, BaseActivity.this, BIND_AUTO_CREATE);
  }

  @Override
  public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    // Connections for any other component are ignored.
    if (SinchService.class.getName().equals(componentName.getClassName())) {
      sinchService = (SinchService.SinchServiceBinder) iBinder;
      onSinchServiceConnected();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    if (SinchService.class.getName().equals(componentName.getClassName())) {
      sinchService = null;
      onSinchServiceDisconnected();
    }
  }

  protected abstract void onSinchServiceConnected();

  protected abstract void onSinchServiceDisconnected();

  protected SinchService.SinchServiceBinder getSinchService() {
    return sinchService;
  }
}
