// Stand-in for the ad SDK's animated drawable (made-up package).
package drawable

abstract class DrawableHolder : android.graphics.drawable.Drawable()
