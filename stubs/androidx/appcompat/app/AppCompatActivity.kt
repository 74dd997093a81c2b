// Stand-in for androidx AppCompatActivity.
package androidx.appcompat.app

open class AppCompatActivity : androidx.fragment.app.FragmentActivity()
