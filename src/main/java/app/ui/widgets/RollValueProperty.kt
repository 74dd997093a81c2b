/*
 * Exposes a NumberRollView's roll progress as an animatable Float property, reading and writing it
 * through NumberRollView's static getter and setter, for example for ObjectAnimator.
 */
package app.ui.widgets

import android.util.Property
import com.belvinex.music.views.NumberRollView

class RollValueProperty(type: Class<Float>?, name: String?) :
    Property<NumberRollView, Float>(type, name) {
    override fun get(view: NumberRollView): Float {
        return NumberRollView.getRollProgress(view)
    }

    override fun set(view: NumberRollView, value: Float) {
        NumberRollView.setRollProgress(view, value)
    }
}
