/*
 * Connects the home fragment, built on the home layout, to a component on attach. It lazily makes
 * an l context and a single h_2 under a lock, then fetches the component through d(). getContext
 * and the inflater return l objects in place of the host context, and the view-model factory comes
 * from d.a over the default one. Both onAttach overloads share the injected flag, so the component
 * is fetched only the first time.
 */
package com.belvinex.music.fragments.home;

import homeinjection.HomeFragmentInjector;

import P4.m;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.belvinex.music.R;
import com.belvinex.music.fragments.base.AbsMainActivityFragment;

import p4.d;

import q4.h_2;
import q4.l;

import s4.b;

public abstract class Hilt_HomeFragment extends AbsMainActivityFragment implements b{
  public l componentManager;
  public boolean contextInjected;
  public volatile h_2
      generatedComponentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public Hilt_HomeFragment() {
    // The base class receives the home layout resource.
    super(R.layout.fragment_home);
  }

  @Override
  public final Object d() {
    // The first unlocked check skips the lock once h_2 exists. The second check inside the lock
    // stops two threads from each building one.
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new h_2(this);
        }
      }
    }
    return generatedComponentManager.d();
  }

  @Override
  public Context getContext() {
    // Null is returned only with no host context and contextInjected false. In every other case
    // the l is built if needed and returned.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initComponentContext();
    return componentManager;
  }

  public final void initComponentContext() {
    if (componentManager == null) {
      componentManager = new l(super.getContext(), this);
      contextInjected = v5.l.B(super.getContext());
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return d.a(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    if (!injected) {
      injected = true;
      // Nothing to inject; the component is only checked.
      HomeFragmentInjector injector = (HomeFragmentInjector) d();
      injector.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new l(inflater, this));
  }

  @Override  // androidx.fragment.app.Fragment
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // With componentManager still null this passes. Otherwise the activity must equal h_2.b of the
    // l built on the earlier attach.
    m.h(componentManager == null
        || h_2.b(componentManager)
        == activity, "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initComponentContext();
    if (!injected) {
      injected = true;
      HomeFragmentInjector injector = (HomeFragmentInjector) d();
      injector.getClass();
    }
  }
}
