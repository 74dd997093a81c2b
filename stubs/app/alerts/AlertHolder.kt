// Stand-in for Alerter's Alerter (made-up package): owner of an alert view.
package app.alerts

import android.view.View

class AlertHolder(val alert: View)
