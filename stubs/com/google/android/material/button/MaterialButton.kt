// Stand-in for material's MaterialButton.
package com.google.android.material.button

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

/**
 * A platform Button here; Material's extends AppCompatButton.
 */
open class MaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle) :
    Button(context, attrs, defStyleAttr)
