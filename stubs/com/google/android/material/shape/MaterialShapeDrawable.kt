// Stand-in for material's MaterialShapeDrawable: a shape with an elevation.
package com.google.android.material.shape

import android.graphics.drawable.GradientDrawable

open class MaterialShapeDrawable : GradientDrawable() {
    var elevation = 0f
        set(value) { field = value; invalidateSelf() }
}
