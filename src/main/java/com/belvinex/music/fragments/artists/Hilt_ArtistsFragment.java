/*
 * Connects the artists grid fragment to a component on attach. It builds an l context from the
 * host context, creates one h_2 lazily under a lock, and fetches the component through d().
 * getContext and the layout inflater hand out l objects built around this fragment rather than the
 * host context. Both onAttach overloads share the injected flag and componentManager, so the
 * component is fetched only once, by whichever runs first.
 */
package com.belvinex.music.fragments.artists;

import artistinjection.ArtistsFragmentInjector;

import P4.m;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.music.fragments.base.AbsRecyclerViewCustomGridSizeFragment;

import p4.d;

import q4.h_2;
import q4.l;

import s4.b;

public abstract class Hilt_ArtistsFragment<A extends RecyclerView.Adapter<?>, LM extends RecyclerView.LayoutManager>
        extends AbsRecyclerViewCustomGridSizeFragment<A, LM> implements b {
  public l componentManager;
  public boolean contextInjected;
  /**
   * The field is volatile so the unlocked null check in d() sees a fully built instance, and
   * componentLock makes sure only one h_2 is ever created.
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
    // This returns null only when there is no host context and contextInjected is false. Otherwise
    // it creates the l on demand and returns it in place of the host context.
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
      ArtistsFragmentInjector injector = (ArtistsFragmentInjector) d();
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
    // A first attach passes because componentManager is still null. A later attach compares h_2.b
    // of the existing l with the new activity.
    m.h(componentManager == null
        || h_2.b(componentManager)
        == activity, "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initComponentContext();
    if (!injected) {
      injected = true;
      ArtistsFragmentInjector injector = (ArtistsFragmentInjector) d();
      injector.getClass();
    }
  }

}
