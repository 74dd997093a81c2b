/*
 * Connects the genres list fragment to a component when it attaches. An l context is made from the
 * host context, one h_2 is created lazily under a lock, and d() fetches the component from it.
 * getContext and onGetLayoutInflater return l objects built around this fragment, and the
 * view-model factory is d.a applied to the default one. The injected flag and componentManager are
 * shared by both onAttach overloads, so the setup runs once.
 */
package com.belvinex.music.fragments.genres;

import P4.m;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.music.fragments.base.AbsRecyclerViewFragment;

import genreinjection.GenresFragmentInjector;

import p4.d;

import q4.h_2;
import q4.l;

import s4.b;

public abstract class Hilt_GenresFragment<A extends RecyclerView.Adapter<?>, LM extends RecyclerView.LayoutManager>
        extends AbsRecyclerViewFragment<A, LM> implements b {
  public l componentManager;
  public boolean contextInjected;
  /**
   * volatile plus the lock give double-checked creation: concurrent first calls to d() still build
   * just one h_2.
   */
  public volatile h_2 generatedComponentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  @Override
  public final Object d() {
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
    // If the host context is gone but contextInjected was set to true, the existing l is still
    // returned instead of null.
    if (super
        .getContext() == null && !contextInjected) {
      return null;
    }
    initComponentContext();
    return componentManager;
  }

  public final void initComponentContext() {
    if (componentManager == null) {
      componentManager = new l(super.getContext(), this);
      // The flag stores v5.l.B of the host context, taken once when the l is first built.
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
      GenresFragmentInjector injector = (GenresFragmentInjector) d();
      injector.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new l(inflater, this));
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // The first attach passes because no l exists yet. Later attaches must give an activity equal
    // to h_2.b of the existing l.
    m.h(componentManager == null
        || h_2.b(componentManager)
        == activity, "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initComponentContext();
    if (!injected) {
      injected = true;
      GenresFragmentInjector injector = (GenresFragmentInjector) d();
      injector.getClass();
    }
  }

}
