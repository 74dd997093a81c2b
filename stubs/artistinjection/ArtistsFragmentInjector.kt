// Stand-in for Hilt's generated ArtistsFragment injector.
package artistinjection

interface ArtistsFragmentInjector
