// Stand-in for Alerter's Alert view.
package com.tapadoo.alerter

import android.content.Context
import android.widget.FrameLayout

class Alert(context: Context) : FrameLayout(context)
