// Stand-in for a relative pivot (made-up package).
package app.pivot

class PivotSpec(val pivotX: Float, val pivotY: Float)
