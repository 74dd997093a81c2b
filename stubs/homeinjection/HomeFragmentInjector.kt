// Stand-in for Hilt's generated HomeFragment injector.
package homeinjection

interface HomeFragmentInjector
