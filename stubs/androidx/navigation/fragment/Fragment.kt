// Stand-in for androidx navigation FragmentKt.
@file:JvmName("FragmentKt")
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.*

fun Fragment.findNavController(): NavController = generateSequence(this) { it.takeIf { it.isAdded }?.parentFragmentManager?.mParent }.firstNotNullOfOrNull { f -> f.takeIf { it.isAdded }?.let { NavController.forManager(it.parentFragmentManager) } }
    ?: view?.findNavController() ?: throw IllegalStateException("Fragment $this does not have a NavController set")
